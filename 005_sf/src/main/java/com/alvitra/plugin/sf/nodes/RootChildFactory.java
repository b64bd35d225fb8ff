/*
 * Supplies the fixed first-level entries of the SalesForce tree, which appear in the order they
 * are added here, and decides which node type shows each one. Only the event-queue and event-table
 * titles become folders with their own children; every other title, including the plugin
 * environment entry, becomes a DefaultNode leaf with no actions.
 */
package com.alvitra.plugin.sf.nodes;

import com.alvitra.plugin.sf.Entry;
import com.alvitra.shell.navigator.nodes.properties.PluginEnvironmentNode;

import java.util.List;

import org.openide.nodes.ChildFactory;
import org.openide.nodes.Node;

public class RootChildFactory extends ChildFactory<Entry> {

    @Override
    protected boolean createKeys(List<Entry> list) {
        list.add(new Entry(PluginEnvironmentNode.PLUGIN_ENVIRONMENT_NODE));
        list.add(new Entry(RootNode.CONN_TITLE));
        list.add(new Entry(RootNode.IMPORT_OBJ_TITLE));
        list.add(new Entry(RootNode.API_CALLS_TITLE));
        list.add(new Entry(RootNode.SVC_CALLS_TITLE));
        list.add(new Entry(RootNode.SOQL_CALLS_TITLE));
        list.add(new Entry(RootNode.SOQL_QUERIES));
        list.add(new Entry(RootNode.ACTIVE_SYNC_TITLE));
        list.add(new Entry(RootNode.EVENT_QUEUES_TITLE));
        list.add(new Entry(RootNode.EVENT_TABLES_TITLE));        
        return true;
    }

    @Override
    protected Node createNodeForKey(Entry key) {
        // Matching is by exact title text, and both sides use the RootNode constants, so renaming
        // a constant changes the key and the match together.
        if (key.getTitle().equals(RootNode.EVENT_QUEUES_TITLE)) {
            return new EventQueueNode(key);
        }
        if (key.getTitle().equals(RootNode.EVENT_TABLES_TITLE)) {
            return new EventTableNode(key);
        }
        
        return new DefaultNode(key);
    }

}
