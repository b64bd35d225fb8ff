// Stand-in for the host: gives the plug-ins one fabric node's repository and server.
package com.alvitra.shell.utils.slang;

import com.alvitra.cli.tlp.FabricConnection;
import com.alvitra.cli.tlp.LocalFabricNode;
import com.alvitra.repository.cli.RepositoryAccessor;

public class SlangRequestTool {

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
}
