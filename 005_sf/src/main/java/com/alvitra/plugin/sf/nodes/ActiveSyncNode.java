/*
 * Builds leaf navigator nodes for the active-sync folder, and the folder node itself. The name
 * given to a leaf is matched against SYNC_MANAGER and SYNC_AUDITOR to pick both its icon and its
 * context menu, so a leaf's behaviour is fixed when it is built. The nested Root node gets its
 * children from ActiveSyncChildFactory, which hands its request tool down to each leaf.
 */
package com.alvitra.plugin.sf.nodes;

import com.alvitra.plugin.sf.actions.ConfigureSyncManagerAction;
import com.alvitra.shell.navigator.nodes.FixedNamedRefreshNode;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import javax.swing.Action;

import org.openide.nodes.Children;

public class ActiveSyncNode extends FixedNamedRefreshNode {
    // Service parameters
    public static final String SYNC_MANAGER_SVC_TYPE = "SFActiveSyncManager";
    public static final String SYNC_MANAGER_SVC_NAME = "Main";
    public static final String SYNC_AUDITOR_SVC_TYPE = "SFActiveSyncAuditor";
    public static final String SYNC_AUDITOR_SVC_NAME = "Main";
    // Node names
    public static final String SYNC_MANAGER = "Sync Manager";
    public static final String SYNC_AUDITOR = "Sync Auditor";
    
    private SlangRequestTool invoker;
    private String name;
    
    /**
     * A name other than the two node-name constants leaves the icon unset, and getActions then
     * returns an empty menu; the name is still shown as the display name.
     */
    public ActiveSyncNode(SlangRequestTool invoker, String name) {
        super(Children.LEAF);
        this.setDisplayName(name);
        this.invoker = invoker;
        this.name = name;
        if (name.equals(SYNC_MANAGER)) {
            this.setIconBaseWithExtension("com/alvitra/plugin/sf/images/manager.png");
        } else if (name.equals(SYNC_AUDITOR)) {
            this.setIconBaseWithExtension("com/alvitra/plugin/sf/images/auditor.png");
        }
    }

    @Override
    public Action[] getActions(boolean context) {
        if (name.equals(SYNC_MANAGER)) {
            return getSyncManagerActions();
        } else if (name.equals(SYNC_AUDITOR)) {
            return getSyncAuditorActions();
        }
        return new Action[0];
    }
    
    /**
     * Only the manager leaf has an action, and that action is handed the same request tool the
     * node holds.
     */
    private Action[] getSyncManagerActions() {
        Action[] actions = {
            new ConfigureSyncManagerAction(invoker)
        };
        return actions;
    }
    
    private Action[] getSyncAuditorActions() {
        Action[] actions = {};
        return actions;
    }
    
    public static class Root extends FixedNamedRefreshNode {

        public Root(SlangRequestTool invoker) {
            super(new ActiveSyncChildFactory(invoker));
            // Same text as RootNode.ACTIVE_SYNC_TITLE, but written literally, so changing one does
            // not change the other.
            this.setDisplayName("SF Active Sync");
            this.setIconBaseWithExtension("com/alvitra/plugin/sf/images/folderActSync.png");
        }
    } 

}
