/*
 * Empties the archive and attachments collections linked to a mail index and then rebuilds its
 * text index, after asking the user to confirm. actionPerformed shows a warning dialog with OK and
 * Cancel and continues only on OK. It then sends three requests in order to the index's text-space
 * dataspace.
 */
package com.alvitra.plugin.sysint.actions;

import com.alvitra.cli.ds.DataspaceType;
import com.alvitra.sdo.utils.MailIndex;
import com.alvitra.service.ui.dialogs.MessageViewDialog;
import com.alvitra.shell.dialogs.DialogFactory;
import com.alvitra.shell.images.ImagesUtils;
import com.alvitra.shell.navigator.NavigatorTopComponent;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.actions.Presenter;

public class TruncateCollectionsAction extends AbstractAction implements Presenter.Popup {
    private SlangRequestTool invoker;
    private MailIndex mailIndex;

    public TruncateCollectionsAction(SlangRequestTool invoker, MailIndex mailIndex) {
        this.invoker = invoker;
        this.mailIndex = mailIndex;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            MessageViewDialog dialog = 
                DialogFactory.showMessageDialog(SwingUtilities.getWindowAncestor(NavigatorTopComponent.getDefault()), 
                                                "Truncate collections assotiated with '" + mailIndex.getArchiveName() + "' mail index?", 
                                                "Confirm Truncate Operation", true, 
                                                JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION,
                                                null, "confirmRemove");
            // The chosen value is still read from the dialog after dispose.
            dialog.dispose();
            // Only "0", the OK choice, continues. Cancel or any other choice returns without
            // sending a request.
            if( !dialog.getValue().toString().equals("0") ) {
                return;
            }
            // The three requests run in this order, and an exception from any of them skips the
            // rest and shows the error dialog.
            invoker.dataspaceSlangRequest(DataspaceType.TSPACE, mailIndex.getDataspaceName(), "truncate collection [" + mailIndex.getArchiveCollection() + "]", 
                                          "USUAL_PROGRESS_SEQ");
            invoker.dataspaceSlangRequest(DataspaceType.TSPACE, mailIndex.getDataspaceName(), "truncate collection [" + mailIndex.getAttachmentsCollection() + "]", 
                                          "USUAL_PROGRESS_SEQ");
            // Reindexing after both truncations rebuilds the text index over the emptied
            // collections.
            invoker.dataspaceSlangRequest(DataspaceType.TSPACE, mailIndex.getDataspaceName(), "reindex text [" + mailIndex.getTextIndexName() + "]", 
                                          "USUAL_PROGRESS_SEQ");
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(this.getClass(), ex, "Truncate Collection error.");
        }
    }

    @Override
    public JMenuItem getPopupPresenter() {
        JMenuItem menuItem = new JMenuItem("Truncate Collections");
        menuItem.setIcon(ImagesUtils.createImageIcon("table_truncate.png"));
        menuItem.addActionListener(this);
        menuItem.setEnabled(true);
        return menuItem;
    }    
}
