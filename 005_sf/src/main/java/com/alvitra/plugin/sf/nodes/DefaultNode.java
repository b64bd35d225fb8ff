/*
 * Shows an entry's title as a plain leaf with an empty context menu; RootChildFactory falls back
 * to it for every title it does not map to a folder node.
 */
package com.alvitra.plugin.sf.nodes;

import com.alvitra.plugin.sf.Entry;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

public class DefaultNode extends AbstractNode {
    
    public DefaultNode(Entry key) {
        super(Children.LEAF);
        this.setDisplayName(key.getTitle());
    }
    
    @Override
    public Action[] getActions(boolean context) {
        return new Action[0];
    }    
    
}
