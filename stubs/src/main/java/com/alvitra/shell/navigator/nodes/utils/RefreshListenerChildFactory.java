// Stand-in for the host: a folder's children, the nodes its createKeys lists; listed again on refresh.
package com.alvitra.shell.navigator.nodes.utils;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.ChildFactory;
import org.openide.nodes.Node;

public abstract class RefreshListenerChildFactory extends ChildFactory<AbstractNode> {

    @Override
    protected Node createNodeForKey(AbstractNode key) {
        return key;
    }

    public void refresh() {
        refresh(true);
    }
}
