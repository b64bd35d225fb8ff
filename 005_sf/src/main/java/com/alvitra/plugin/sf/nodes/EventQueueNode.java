/*
 * Folder node for the event queues. Its children are loaded on a background thread by
 * EventQueueChildFactory, its lookup holds the root entry it was built from, and its menu offers
 * only queue creation.
 */
package com.alvitra.plugin.sf.nodes;

import com.alvitra.plugin.sf.Entry;
import com.alvitra.plugin.sf.actions.CreateQueueAction;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.lookup.Lookups;

public class EventQueueNode extends AbstractNode {

    public EventQueueNode(Entry obj) {
        super(Children.create(new EventQueueChildFactory(), true), Lookups.singleton(obj));
        this.setDisplayName(obj.getTitle());
        this.setIconBaseWithExtension("com/alvitra/plugin/sf/nodes/folderDS.png");
    }

    @Override
    public Action[] getActions(boolean context) {
        return new Action[]{new CreateQueueAction()};
    }

}
