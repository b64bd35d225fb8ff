// Stand-in for the host: a leaf node that only tells something.
package com.alvitra.shell.navigator.nodes.utils;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

public class DefaultNode extends AbstractNode {

    public static final String NO_FABRIC_CONNECTION_PLUGIN_TOOL = "No connection to a fabric node";

    public DefaultNode(String text) {
        super(Children.LEAF);
        setName(text);
    }
}
