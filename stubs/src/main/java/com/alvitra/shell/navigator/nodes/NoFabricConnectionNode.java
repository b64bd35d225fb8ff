// Stand-in for the host: the leaf a folder shows while the shell has no fabric connection.
package com.alvitra.shell.navigator.nodes;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

public class NoFabricConnectionNode extends AbstractNode {

    public static final String NO_FABRIC_CONNECTION = "No Fabric Connection";

    public NoFabricConnectionNode() {
        super(Children.LEAF);
        setName(NO_FABRIC_CONNECTION);
    }
}
