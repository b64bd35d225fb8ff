/*
 * Removes one named SOQL query from the /sf/soql repository context after the user confirms. Each
 * instance is bound at construction to a single query name and request tool. actionPerformed shows
 * a warning with OK and Cancel options. Only a dialog value whose text is "0" unbinds the name and
 * reports the removal on the status bar.
 */
package com.alvitra.plugin.sf.actions;

import com.alvitra.repository.cli.RepositoryAccessor;
import com.alvitra.repository.object.ReferenceContext;
import com.alvitra.service.ui.dialogs.MessageViewDialog;
import com.alvitra.shell.dialogs.DialogFactory;
import com.alvitra.shell.images.ImagesUtils;
import com.alvitra.shell.navigator.NavigatorTopComponent;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.RepositoryUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.awt.StatusDisplayer;
import org.openide.util.actions.Presenter;

/**
 * Action for deleting a SOQL query
 *
 */
public class RemoveSoqlQueryAction extends AbstractAction implements Presenter.Popup {

    /**
     * soqlQueryName must match the name under which the query is bound in /sf/soql, because it is
     * passed straight to unbindObject.
     */
    public RemoveSoqlQueryAction(SlangRequestTool invoker, String soqlQueryName) {
        this.invoker = invoker;
        this.soqlQueryName = soqlQueryName;
    }

    public void actionPerformed(ActionEvent e) {
        RepositoryAccessor repo = null;
        try {

            MessageViewDialog dialog = DialogFactory.showMessageDialog(
                                          SwingUtilities.getWindowAncestor(
                                                  NavigatorTopComponent.getDefault()),
                "Permanently Remove SOQL Query '" + soqlQueryName + "'?          ",
                " Confirm Remove Operation", true, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION,
                null,
                "confirmRemove");
            dialog.dispose();
            // The value is compared as text, so only a value whose toString is "0" counts as
            // confirmation; any other value does nothing.
            if (dialog.getValue().toString().equals("0")) {
                // This context path matches the one CreateSoqlQueryAction uses when it creates the
                // query.
                RepositoryUtils.unbindObject(invoker.getRepositoryAccessor(),
                                                new ReferenceContext(ReferenceContext.ROOT, "/sf/soql"), 
                                                soqlQueryName);
                StatusDisplayer.getDefault().setStatusText("SOQL Query '" + soqlQueryName + "' removed.");
            }


        } catch (Exception ex) {
            // Errors from the dialog or the unbind are caught here; the status text is set only
            // after unbindObject returns without throwing.
            UiUtils.showExceptionDialog(getClass(), ex, "Remove SOQL Query error.");
        }
    }

    public JMenuItem getPopupPresenter() {
        JMenuItem menuItem = new JMenuItem("Remove SOQL Query");
        menuItem.setIcon(ImagesUtils.createImageIcon("SQLQuery_delete.png"));
        menuItem.addActionListener(this);
        menuItem.setEnabled(true);
        return menuItem;
    }
    private SlangRequestTool invoker;
    private String soqlQueryName = null;
}
