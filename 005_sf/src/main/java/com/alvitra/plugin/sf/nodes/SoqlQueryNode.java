/*
 * Builds leaf nodes for stored SOQL queries, and the Root folder that lists them through
 * SoqlQueryChildFactory. Each leaf's menu can create a new query, edit this one in the /sf/soql
 * repository context, or remove it, all through the shared request tool. The folder offers create
 * and refresh.
 */
package com.alvitra.plugin.sf.nodes;

import com.alvitra.plugin.sf.actions.CreateSoqlQueryAction;
import com.alvitra.plugin.sf.actions.RemoveSoqlQueryAction;
import com.alvitra.repository.object.ReferenceContext;
import com.alvitra.shell.images.ImagesUtils;
import com.alvitra.shell.navigator.nodes.FixedNamedRefreshNode;
import com.alvitra.shell.navigator.nodes.actions.EditSoqlQueryAction;
import com.alvitra.shell.navigator.nodes.actions.RefreshNodeAction;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import javax.swing.Action;

import org.openide.nodes.Children;

public class SoqlQueryNode extends FixedNamedRefreshNode {
    private SlangRequestTool invoker;
    /**
     * Repository object name of the query; it is shown as the display name and used to address the
     * query when editing or removing it.
     */
    private String name;
    
    public SoqlQueryNode(SlangRequestTool invoker, String name) {
        super(Children.LEAF);
        this.invoker = invoker;
        this.name = name;
        this.setDisplayName(this.name);
        this.setIconBaseWithExtension("com/alvitra/shell/images/SQLQuery.png");
    }

    @Override
    public Action[] getActions(boolean context) {
        try {
            // The edit action must use the same /sf/soql context that SoqlQueryChildFactory lists
            // from, or it would address a different object.
            return new Action[]{
                       new CreateSoqlQueryAction(invoker),
                       new EditSoqlQueryAction(
                               invoker,
                               name,
                               new ReferenceContext(ReferenceContext.ROOT, "/sf/soql"),
                               "Edit SOQL Query",
                               ImagesUtils.createImageIcon("SQLQuery_edit.png")),
                       new RemoveSoqlQueryAction(invoker, name)
                   };
        } catch (Exception ex) {
            // If building any action throws, the dialog is shown and the menu falls back to an
            // empty array.
            UiUtils.showExceptionDialog(getClass(), ex, "SOQL Queries Actions error.");
        }        
        return new Action[0];
    }
    
    public static class Root extends FixedNamedRefreshNode {
        private SlangRequestTool invoker;
        
        public Root(SlangRequestTool invoker) {
            super(new SoqlQueryChildFactory(invoker));
            this.invoker = invoker;
            // Same text as RootNode.SOQL_QUERIES, but written literally.
            this.setDisplayName("SOQL Queries");
            this.setIconBaseWithExtension("com/alvitra/shell/navigator/nodes/folderSQL.png");
        }

        @Override
        public Action[] getActions(boolean context) {
            return new Action[]{
                       new CreateSoqlQueryAction(this.invoker),
                       null,
                       RefreshNodeAction.createInstance(this)
                   };
        }
        
    }
    
}
