// Stand-in for the host: requests to one dataspace of a fabric node.
package com.alvitra.cli.ds;

import com.alvitra.cli.tlp.FabricConnectionException;
import com.alvitra.cli.tlp.LocalFabricNode;
import com.alvitra.sdo.operation.SLResponse;
import com.alvitra.sef.accessor.FabricComponentAccessorException;
import com.alvitra.sef.dataspace.DataspaceComponentException;

public class DataspaceAccessor {

    private final LocalFabricNode node;
    private final DataspaceType type;
    private final String name;

    public DataspaceAccessor(LocalFabricNode node, DataspaceType type, String name) {
        this.node = node;
        this.type = type;
        this.name = name;
    }

    /** The collection's name, or null when the dataspace has no such collection. */
    public Object lookupCollection(String collection) throws DataspaceComponentException {
        return node.existsCollection(name, collection) ? collection : null;
    }

    public void dropCollection(String collection) throws DataspaceComponentException {
        try {
            node.dropCollection(name, collection);
        } catch (IllegalStateException ex) {
            throw new DataspaceComponentException(ex.getMessage(), ex);
        }
    }

    public SLResponse invokeLanguageRequest(String slang) throws FabricComponentAccessorException {
        try {
            return new SLResponse(node.dataspaceRequest(type, name, slang));
        } catch (RuntimeException ex) {
            throw new FabricComponentAccessorException(ex.getMessage(), ex);
        }
    }

    public void close() throws FabricConnectionException {
    }
}
