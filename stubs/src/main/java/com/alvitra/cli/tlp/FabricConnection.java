// Stand-in for the host: the shell's connection to the fabric's nodes.
package com.alvitra.cli.tlp;

import com.alvitra.slex.slang.SLSession;

public class FabricConnection {

    private final LocalFabricNode node;

    public FabricConnection(LocalFabricNode node) {
        this.node = node;
    }

    public SLSession createSLSession(String nodeName) {
        if (!node.getName().equals(nodeName)) {
            throw new IllegalArgumentException("Unknown node: " + nodeName);
        }
        return new SLSession(node);
    }
}
