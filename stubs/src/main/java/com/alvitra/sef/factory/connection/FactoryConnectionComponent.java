// Stand-in for the host: the fabric component that hosts one client connection's service.
package com.alvitra.sef.factory.connection;

import com.alvitra.cli.tlp.LocalFabricNode;
import com.alvitra.sef.FabricComponent;

public class FactoryConnectionComponent extends FabricComponent {

    private final FactoryConnectionService factoryService;

    public FactoryConnectionComponent(LocalFabricNode node, FactoryConnectionService factoryService) {
        super(node, factoryService.getClass().getClassLoader());
        this.factoryService = factoryService;
    }

    public FactoryConnectionService getFactoryService() {
        return factoryService;
    }
}
