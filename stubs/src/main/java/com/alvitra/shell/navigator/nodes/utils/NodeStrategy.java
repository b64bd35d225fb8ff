// Stand-in for the host: what a GenericNode shows (name, icon, children, actions).
package com.alvitra.shell.navigator.nodes.utils;

import javax.swing.Action;

import org.openide.nodes.Children;

public abstract class NodeStrategy {

    public abstract String getName();

    public String getDisplayName() {
        return getName();
    }

    public String getIconPath() {
        return null;
    }

    public String getToolTip() {
        return null;
    }

    public Children createChildren() {
        return Children.LEAF;
    }

    public Action[] getActions() {
        return new Action[0];
    }
}
