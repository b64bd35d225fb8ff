/*
 * Lets the user create event tables through a wizard and, on finish, passes the entries it
 * gathered to the collection-creation helper with the Table type. It mirrors the queue action but
 * reads the TABLE_DATA shared property from an EventTableWizard. Its popup item is enabled only if
 * the runtime context was initialized when the item was built.
 */
package com.alvitra.plugin.sf.actions;

import com.alvitra.plugin.sf.utils.EventQueueTableUtils;
import com.alvitra.plugin.sf.wizards.EventTableWizard;
import com.alvitra.plugin.sf.wizards.SalesForceWizardFactory;
import com.alvitra.runtime.RuntimeContext;
import com.alvitra.shell.images.ImagesUtils;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.util.Exceptions;
import org.openide.util.actions.Presenter;

/**
 * Action for creating event tables
 *
 */
public class CreateTableAction extends AbstractAction implements Presenter.Popup {

    public CreateTableAction() {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            HashMap<String, Object> props = new HashMap();

            // No properties are seeded before the wizard runs; the result comes back through the
            // wizard's shared properties instead.
            WizardDescriptor wizardDescriptor = SalesForceWizardFactory.createEventTableWizard(new SalesForceWizardFactory(), props);
            Dialog dialog = DialogDisplayer.getDefault().createDialog(wizardDescriptor);
            dialog.setVisible(true);
            dialog.toFront();
            Integer rc = (Integer) wizardDescriptor.getValue();
            // 0 is treated as finish and 2 as cancel; other codes are only printed.
            if (rc == 0) {//finish
                // The cast needs the factory to have returned an EventTableWizard, otherwise a
                // ClassCastException is thrown.
                ArrayList<String> collectionArrList = (ArrayList<String>) ((EventTableWizard) wizardDescriptor).getSharedProperty("TABLE_DATA");
                EventQueueTableUtils.createCollections(EventQueueTableUtils.CollectionType.Table, collectionArrList);
            } else if (rc == 2) { // Cancel
                System.out.println("Create new Table canceled");
            } else {
                System.out.println("Create new Table: unknown return code");
            }

        } catch (WizardConfigurationException ex) {
            // Only WizardConfigurationException is caught; other exceptions propagate out of
            // actionPerformed.
            Exceptions.printStackTrace(ex);
        }

    }

    public JMenuItem getPopupPresenter() {
        JMenuItem menuItem = new JMenuItem("Create Table");
        menuItem.addActionListener(this);
        menuItem.setIcon(ImagesUtils.createImageIcon("evt_table_new.png"));

        if (RuntimeContext.isInitialized()) {
            menuItem.setEnabled(true);
        } else {
            menuItem.setEnabled(false);
        }
        return menuItem;
    }
}
