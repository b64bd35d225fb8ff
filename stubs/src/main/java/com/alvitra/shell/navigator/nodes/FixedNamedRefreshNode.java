// Stand-in for the host: a fixed-named folder whose children its factory lists again on refresh.
package com.alvitra.shell.navigator.nodes;

import com.alvitra.shell.navigator.nodes.utils.RefreshListenerChildFactory;

import org.openide.nodes.Children;

public class FixedNamedRefreshNode extends FixedNamedNode {

    private final RefreshListenerChildFactory factory;

    public FixedNamedRefreshNode(RefreshListenerChildFactory factory) {
        super(Children.create(factory, false));
        this.factory = factory;
    }

    public void refresh() {
        factory.refresh();
    }
}
