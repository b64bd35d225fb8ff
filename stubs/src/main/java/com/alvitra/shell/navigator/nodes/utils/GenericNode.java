// Stand-in for the host: a navigator node whose look and actions come from its strategy.
package com.alvitra.shell.navigator.nodes.utils;

import com.alvitra.shell.utils.StringUtils;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;

public class GenericNode extends AbstractNode {

    private final NodeStrategy strategy;

    public GenericNode(NodeStrategy strategy) {
        super(strategy.createChildren());
        this.strategy = strategy;
        setName(strategy.getName());
        setDisplayName(strategy.getDisplayName());
        if (strategy.getToolTip() != null) {
            setShortDescription(strategy.getToolTip());
        }
        if (!StringUtils.isNullOrEmpty(strategy.getIconPath())) {
            setIconBaseWithExtension(strategy.getIconPath());
        }
    }

    @Override
    public Action[] getActions(boolean context) {
        return strategy.getActions();
    }
}
