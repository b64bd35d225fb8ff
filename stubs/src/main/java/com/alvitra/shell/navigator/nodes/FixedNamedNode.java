// Stand-in for the host: a navigator node whose name the user cannot change.
package com.alvitra.shell.navigator.nodes;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

public class FixedNamedNode extends AbstractNode {

    public FixedNamedNode(Children children) {
        super(children);
    }

    @Override
    public boolean canRename() {
        return false;
    }
}
