// Stand-in for the host: a fixed-named folder whose children its factory lists again on refresh.
package com.alvitra.shell.navigator.nodes;

import com.alvitra.shell.navigator.nodes.utils.RefreshListenerChildFactory;

import org.openide.nodes.Children;

public class FixedNamedRefreshNode extends FixedNamedNode {

    private final RefreshListenerChildFactory factory;

    /** A node whose children are fixed: refresh does nothing. */
    public FixedNamedRefreshNode(Children children) {
        super(children);
        this.factory = null;
    }

    public FixedNamedRefreshNode(RefreshListenerChildFactory factory) {
        super(Children.create(factory, false));
        this.factory = factory;
    }

    public void refresh() {
        if (factory != null) {
            factory.refresh();
        }
    }
}
