/*
 * Builds the child nodes of the mail index folder. If the repository holds the mail index
 * reference context, it lists each MailIndex object name in that context, loads each object, and
 * wraps it in a MailIndexNode that shares the same request tool.
 */
package com.alvitra.plugin.sysint.node;

import com.alvitra.sdo.utils.MailIndex;
import com.alvitra.shell.navigator.nodes.utils.RefreshListenerChildFactory;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.util.List;

import org.openide.nodes.AbstractNode;

public class MailIndexChildFactory extends RefreshListenerChildFactory
{
    private SlangRequestTool invoker;
    
    public MailIndexChildFactory(SlangRequestTool invoker)
    {
        this.invoker = invoker;
    }
    
    @Override
    protected boolean createKeys(List<AbstractNode> list)
    {
        try
        {
            // If the namespace context is absent, no nodes are added and the folder stays empty
            // without any error.
            if (invoker.getRepositoryAccessor().existsReferenceContext(MailIndex.MAIL_INDEX_NAMESPACE))
            {
                List<String> names = invoker.getRepositoryAccessor().listObjectNames(invoker.getRepositoryAccessor().lookupReferenceContext(MailIndex.MAIL_INDEX_NAMESPACE), MailIndex.class.getSimpleName());
                for (String name : names)
                {
                    // The context is looked up again for each name before the object is loaded.
                    MailIndex mailIndex = (MailIndex) invoker.getRepositoryAccessor().lookupObject(invoker.getRepositoryAccessor().lookupReferenceContext(MailIndex.MAIL_INDEX_NAMESPACE), name);
                    list.add(new com.alvitra.plugin.sysint.node.MailIndexNode(invoker, mailIndex));
                }
            }
        }
        catch (Exception ex)
        {
            // Any lookup or load failure shows a dialog, and nodes added before the failure stay
            // in the list.
            UiUtils.showExceptionDialog(this.getClass(), ex, "Text Index Utilities List error.");
        }
        // True is returned even after an error.
        return true;
    }
}
