/*
 * Lists the table collections as child keys and turns each one into a table node. With no runtime
 * context it shows a single no-connection placeholder instead, so both keys and nodes depend on
 * RuntimeContext.isInitialized().
 */
package com.alvitra.plugin.sf.nodes;

import com.alvitra.plugin.sf.Entry;
import com.alvitra.plugin.sf.utils.EventQueueTableUtils;
import com.alvitra.runtime.RuntimeContext;
import com.alvitra.shell.navigator.nodes.NoFabricConnectionNode;

import java.util.List;

import org.openide.nodes.ChildFactory;
import org.openide.nodes.Node;

public class EventTableChildFactory extends ChildFactory<Entry> {
    
    @Override
    protected boolean createKeys(List<Entry> list) {
        if (!RuntimeContext.isInitialized()) {
            list.add(new Entry(NoFabricConnectionNode.NO_FABRIC_CONNECTION));
            return true;
        }
        
        EventQueueTableUtils.fillCollectionsList(list, EventQueueTableUtils.CollectionType.Table);
        
        return true;
    }

    @Override
    protected Node createNodeForKey(Entry key) {
        // Repeats the check from createKeys, so the placeholder key becomes a
        // NoFabricConnectionNode.
        if (RuntimeContext.isInitialized()) {
            return new EventTableChildNode(key);
        } else {
            return new NoFabricConnectionNode();
        }
    }
    
    /**
     * Public entry to the protected refresh; false asks for the keys to be recomputed without
     * blocking the caller.
     */
    public void refresh() {
        refresh(false);
    }
    
}
