/*
 * Shows each mail index as a leaf in the navigator tree, labelled with its archive name and
 * offering edit, remove and truncate actions. The nested Root folder node gets its children from
 * MailIndexChildFactory and offers create and refresh actions. One request tool passes from Root
 * through the factory into each leaf, and from there into every action the nodes build.
 */
package com.alvitra.plugin.sysint.node;

import com.alvitra.plugin.sysint.actions.CreateMailIndexAction;
import com.alvitra.plugin.sysint.actions.EditMailIndexAction;
import com.alvitra.plugin.sysint.actions.RemoveMailIndexAction;
import com.alvitra.plugin.sysint.actions.TruncateCollectionsAction;
import com.alvitra.sdo.utils.MailIndex;
import com.alvitra.shell.navigator.nodes.FixedNamedNode;
import com.alvitra.shell.navigator.nodes.FixedNamedRefreshNode;
import com.alvitra.shell.navigator.nodes.actions.RefreshNodeAction;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import javax.swing.Action;

import org.openide.nodes.Children;

public class MailIndexNode extends FixedNamedNode
{
    private SlangRequestTool invoker;
    private MailIndex mailIndex;
    
    public MailIndexNode(SlangRequestTool invoker, MailIndex mailIndex)
    {
        // Children.LEAF makes the node non-expandable.
        super(Children.LEAF);
        setDisplayName(mailIndex.getArchiveName());
        setIconBaseWithExtension("com/alvitra/shell/images/page_code.png");
        
        this.invoker = invoker;
        this.mailIndex = mailIndex;
    }
    
    @Override
    public Action[] getActions(boolean context)
    {
        // Actions are built anew on each call, so they see the current mail index and parent. Edit
        // and remove also receive the parent node. The null entry is the separator between them
        // and truncate.
        return new Action[]
        {
            new EditMailIndexAction(invoker, mailIndex, mailIndex.getArchiveName(), getParentNode()),
            new RemoveMailIndexAction(invoker, mailIndex, getParentNode()),
            null,
            new TruncateCollectionsAction(invoker, mailIndex)
        };
    }
    
    /**
     * Folder node above the index leaves; its children come from a MailIndexChildFactory built
     * with the same invoker.
     */
    public static class Root extends FixedNamedRefreshNode
    {
        private SlangRequestTool invoker;

        public Root(SlangRequestTool invoker)
        {
            super(new MailIndexChildFactory(invoker));
            setDisplayName("Mail Index");
            setIconBaseWithExtension("com/alvitra/shell/images/folder.png");
            this.invoker = invoker;
        }

        @Override
        public Action[] getActions(boolean context)
        {
            // Both the create action and the refresh action receive this node itself.
            return new Action[]
            {
                new CreateMailIndexAction(invoker, this),
                null,
                RefreshNodeAction.createInstance(this)
            };
        }
    }
}
