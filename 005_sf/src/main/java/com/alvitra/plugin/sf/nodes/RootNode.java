/*
 * Top of the SalesForce navigator tree, whose children come asynchronously from RootChildFactory.
 * It also holds the title constants that the factory uses as keys, which decide which child node
 * type is built.
 */
package com.alvitra.plugin.sf.nodes;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

public class RootNode extends AbstractNode {

    // FIRST LEVEL
    public static final String CONN_TITLE = "Connections";
    public static final String IMPORT_OBJ_TITLE = "Imported SObjects (Semantic Types)";
    public static final String API_CALLS_TITLE = "APEX REST API Calls";
    public static final String SVC_CALLS_TITLE = "APEX REST Service Calls";
    public static final String SOQL_CALLS_TITLE = "SOQL Query Calls";
    public static final String SOQL_QUERIES = "SOQL Queries";
    public static final String ACTIVE_SYNC_TITLE = "SF Active Sync";
    public static final String POLL_EVENT_QUEUE_TITLE = "SF Poll Event Queue";
    public static final String ACTIVE_SYNC_AUDITOR_TITLE = "SF Active Sync Auditor";
    public static final String EVENT_QUEUES_TITLE = "SF Event Queues";
    public static final String EVENT_TABLES_TITLE = "SF Event Tables";

    public RootNode() {
        super(Children.create(new RootChildFactory(), true));
        this.setDisplayName("SalesForce");
    }

}
