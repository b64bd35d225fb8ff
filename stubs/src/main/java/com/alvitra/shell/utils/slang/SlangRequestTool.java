// Stand-in for the host: gives the plug-ins one fabric node's repository and server.
package com.alvitra.shell.utils.slang;

import com.alvitra.cli.ds.DataspaceType;
import com.alvitra.cli.tlp.FabricConnection;
import com.alvitra.cli.tlp.LocalFabricNode;
import com.alvitra.repository.cli.RepositoryAccessor;
import com.alvitra.sdo.operation.SLResponse;
import com.alvitra.slex.slang.SLSession;

public class SlangRequestTool {

    /** A command the server refused or could not run. */
    public static class SlangRequestException extends Exception {

        public SlangRequestException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /** A request failed for a reason other than the command. */
    public static class GenericException extends Exception {

        public GenericException(String message) {
            super(message);
        }
    }

    private static final long TIMEOUT = 30000;

    private final LocalFabricNode node;
    private final FabricConnection fabricConnection;

    public SlangRequestTool(LocalFabricNode node) {
        this.node = node;
        this.fabricConnection = new FabricConnection(node);
    }

    public LocalFabricNode getNode() {
        return node;
    }

    public RepositoryAccessor getRepositoryAccessor() {
        return node.getRepositoryAccessor();
    }

    public FabricConnection getFabricConnection() {
        return fabricConnection;
    }

    public String getNodeName() {
        return node.getName();
    }

    /** The stand-in's shell stays connected to its one local node. */
    public boolean isConnectionOpened() {
        return true;
    }

    public SLResponse runtimeSlangRequest(String command) throws SlangRequestException {
        return runtimeSlangRequest(command, null);
    }

    /** Runs a command in a new session on the node; the progress sequence names what the host's progress bar shows. */
    public SLResponse runtimeSlangRequest(String command, String progressSequence) throws SlangRequestException {
        SLSession session = fabricConnection.createSLSession(node.getName());
        try {
            return session.slangRequest(command, TIMEOUT);
        } catch (RuntimeException ex) {
            throw new SlangRequestException(ex.getMessage(), ex);
        } finally {
            session.close();
        }
    }

    public SLResponse dataspaceSlangRequest(DataspaceType type, String dataspace, String command) throws SlangRequestException {
        return dataspaceSlangRequest(type, dataspace, command, null);
    }

    /** Runs a command inside one dataspace of the node. */
    public SLResponse dataspaceSlangRequest(DataspaceType type, String dataspace, String command, String progressSequence)
            throws SlangRequestException {
        try {
            return new SLResponse(node.dataspaceRequest(type, dataspace, command));
        } catch (RuntimeException ex) {
            throw new SlangRequestException(ex.getMessage(), ex);
        }
    }
}
