/*
 * Starts the Salesforce object import wizard, handing it the request tool under
 * SLANG_REQUEST_TOOL_PROP. Nothing follows the dialog in actionPerformed, so the wizard's return
 * value is not used here. Any exception while building or showing the wizard is reported in a
 * dialog whose parent is the window that holds the navigator component.
 */
package com.alvitra.plugin.sf.actions;

import com.alvitra.plugin.sf.images.ImagesUtils;
import com.alvitra.plugin.sf.wizards.SalesForceWizardFactory;
import com.alvitra.shell.dialogs.DialogFactory;
import com.alvitra.shell.navigator.NavigatorTopComponent;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.util.actions.Presenter;

/**
 * Action for Salesforce Object Import
 *
 */
public class ImportObjectsAction extends AbstractAction implements Presenter.Popup {

    public ImportObjectsAction(SlangRequestTool invoker) {
        this.invoker = invoker;
    }

    public void actionPerformed(ActionEvent e) {
        try {

            HashMap<String, Object> props = new HashMap<String, Object>();
            props.put("SLANG_REQUEST_TOOL_PROP", invoker);

            // A new factory instance and a new property map are created on each invocation, so
            // nothing carries over between runs.
            WizardDescriptor wizardDescriptor = SalesForceWizardFactory.createImportObjectsWizard(new SalesForceWizardFactory(), props);
            Dialog dialog = DialogDisplayer.getDefault().createDialog(wizardDescriptor);
            dialog.setVisible(true);
            dialog.toFront();
        } catch (Exception ex) {
            // getWindowAncestor finds the window containing the navigator, so the error dialog is
            // placed over it.
            DialogFactory.showExceptionDialog(SwingUtilities.getWindowAncestor(NavigatorTopComponent.getDefault()),
                                            " Import Objects Error", "importObjStackTrace", ex);
        }

    }

    /**
     * Always enabled; clicking the item runs this action with the invoker given at construction.
     */
    public JMenuItem getPopupPresenter() {
        JMenuItem menuItem = new JMenuItem("Import Objects");
        menuItem.addActionListener(this);
        menuItem.setIcon(ImagesUtils.createImageIcon("bean_sdo_into.png"));
        menuItem.setEnabled(true);

        return menuItem;
    }
    private SlangRequestTool invoker;
}
