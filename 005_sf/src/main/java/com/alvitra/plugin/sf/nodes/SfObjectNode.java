/*
 * Builds leaf nodes for imported Salesforce semantic types, each offering an inspect action for
 * its type name. It also builds the Root folder, which lists them through SfObjectChildFactory and
 * offers import and refresh.
 */
package com.alvitra.plugin.sf.nodes;

import com.alvitra.plugin.sf.actions.ImportObjectsAction;
import com.alvitra.shell.navigator.nodes.FixedNamedRefreshNode;
import com.alvitra.shell.navigator.nodes.actions.InspectObjectAction;
import com.alvitra.shell.navigator.nodes.actions.RefreshNodeAction;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import javax.swing.Action;

import org.openide.nodes.Children;

public class SfObjectNode extends FixedNamedRefreshNode {
    // Package name
    public static final String SF_OBJ_PACK = "com.alvitra.sf.sdo.";
    
    private SlangRequestTool invoker;
    private String sfTypeName;
    
    public SfObjectNode(SlangRequestTool invoker, String sfTypeName) {
        super(Children.LEAF);
        this.setDisplayName(sfTypeName);
        this.setIconBaseWithExtension("com/alvitra/plugin/sf/images/bean_sdo.png");
        this.invoker = invoker;
        this.sfTypeName = sfTypeName;
    }

    /**
     * A new action array is built on each call, bound to this node's type name and request tool.
     */
    @Override
    public Action[] getActions(boolean context) {
        return new Action[] {
            new InspectObjectAction(invoker, sfTypeName)
        };
    }
    
    public static class Root extends FixedNamedRefreshNode {
        private SlangRequestTool invoker;
        
        public Root(SlangRequestTool invoker) {
            super(new SfObjectChildFactory(invoker));
            // Same text as RootNode.IMPORT_OBJ_TITLE, but written literally.
            this.setDisplayName("Imported SObjects (Semantic Types)");
            this.setIconBaseWithExtension("com/alvitra/plugin/sf/images/folderObj.png");
            this.invoker = invoker;
        }

        @Override
        public Action[] getActions(boolean context) {
            // The null entry shows as a separator between import and refresh in the context menu.
            return new Action[]{
                new ImportObjectsAction(this.invoker),
                null,
                RefreshNodeAction.createInstance(this)
            };
        }
        
    } 
}
