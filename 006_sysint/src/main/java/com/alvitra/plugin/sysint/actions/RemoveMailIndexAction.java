/*
 * Deletes a mail index and its traces: the text index in its dataspace, the mail.index property of
 * each listed MailReader service, and the repository binding. The steps run in sequence inside one
 * try block, so the first failure stops the rest and shows an error dialog.
 */
package com.alvitra.plugin.sysint.actions;

import com.alvitra.cli.ds.DataspaceType;
import com.alvitra.repository.object.ReferenceContext;
import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.sdo.utils.MailIndex;
import com.alvitra.shell.images.ImagesUtils;
import com.alvitra.shell.navigator.nodes.actions.RefreshNodeAction;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.RepositoryUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import org.openide.nodes.Node;
import org.openide.util.actions.Presenter;

public class RemoveMailIndexAction extends AbstractAction implements Presenter.Popup {
    private SlangRequestTool invoker;
    private MailIndex mailIndex;
    private Node node;

    public RemoveMailIndexAction(SlangRequestTool invoker, MailIndex mailIndex, Node node) {
        this.invoker = invoker;
        this.mailIndex = mailIndex;
        this.node = node;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // The text index is dropped first. If this request throws, no service or repository
            // entry is changed.
            invoker.dataspaceSlangRequest(DataspaceType.TSPACE, mailIndex.getDataspaceName(), "drop text index [" + mailIndex.getTextIndexName() + "]");
            // The services come from the object passed at construction, not from a fresh
            // repository lookup.
            for( String service : mailIndex.getServices() ) {
                ServiceConfigurationObject sco = 
                    invoker.getRepositoryAccessor().loadServiceConfiguration(service, "MailReader");
                // Remove only 'mail.index' property
                sco.removeProperty("mail.index");
                invoker.getRepositoryAccessor().saveServiceConfiguration(sco);
            }
            ReferenceContext ctx = new ReferenceContext(ReferenceContext.ROOT, MailIndex.MAIL_INDEX_NAMESPACE);
            // Unbinding comes last, so the index entry remains in the repository if any service
            // update fails.
            RepositoryUtils.unbindObject(invoker.getRepositoryAccessor(), ctx, mailIndex.getArchiveName());
            RefreshNodeAction.refreshNode(node);
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(this.getClass(), ex, "Remove Mail Index error.");
        }
    }

    @Override
    public JMenuItem getPopupPresenter() {
        JMenuItem menuItem = new JMenuItem("Drop Mail Index");
        menuItem.setIcon(ImagesUtils.createImageIcon("page_code_delete.png"));
        menuItem.addActionListener(this);
        menuItem.setEnabled(true);
        return menuItem;
    }    
}
