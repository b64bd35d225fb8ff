/*
 * Opens a wizard to edit the stored SFActiveSyncManager service configuration in the Main group,
 * and saves it when the wizard finishes. actionPerformed loads that configuration and builds a
 * SyncManager from its connection factory and polling interval properties. It passes the
 * configuration, the SyncManager and the request tool to the wizard factory, the last two through
 * a property map. Only a return code of 0 leads to saving. getPopupPresenter wires its menu item
 * back to actionPerformed.
 */
package com.alvitra.plugin.sf.actions;

import com.alvitra.plugin.sf.images.ImagesUtils;
import com.alvitra.plugin.sf.utils.SyncManager;
import com.alvitra.plugin.sf.wizards.SalesForceWizardFactory;
import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.ServiceUtils;
import com.alvitra.shell.utils.Trace;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.awt.StatusDisplayer;
import org.openide.util.actions.Presenter;

/**
 * Action for configuring the SyncManager service
 *
 */
public class ConfigureSyncManagerAction extends AbstractAction implements Presenter.Popup {

    /**
     * The request tool supplies the repository accessor used both to load and to save the
     * configuration, and it is also handed on to the wizard.
     */
    public ConfigureSyncManagerAction(SlangRequestTool invoker) {
        this.invoker = invoker;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            HashMap<String, Object> props = new HashMap<String, Object>();

            props.put("SLANG_REQUEST_TOOL_PROP", invoker);
            // This same sco instance goes to the wizard and later to saveServiceConfiguration, so
            // whatever state it holds once the wizard closes is what gets stored.
            ServiceConfigurationObject sco = invoker.getRepositoryAccessor().loadServiceConfiguration("Main", "SFActiveSyncManager");

            SyncManager pollEventQueueService = new SyncManager();
            pollEventQueueService.setCfoName(sco.getProperty("connection.factory").getValue().toString());
            String pollingInterval = sco.getProperty("polling.interval").getValue().toString();
            // An empty interval becomes 0; otherwise the text is parsed, so "30" gives 30L, while
            // a non-numeric value throws NumberFormatException into the catch below and the wizard
            // never opens.
            pollEventQueueService.setPollingInterval(pollingInterval.isEmpty() ? 0 : Long.parseLong(pollingInterval));
            props.put("SYNCMANAGERSVC_OBJ", pollEventQueueService);

            WizardDescriptor wizardDescriptor = SalesForceWizardFactory.configureSyncManagerSvcWizard(sco, props);

            Dialog dialog = DialogDisplayer.getDefault().createDialog(wizardDescriptor);
            dialog.setVisible(true);
            dialog.toFront();
            // Code 0 is handled as finish and 2 as cancel; any other value is only logged.
            Integer rc = (Integer) wizardDescriptor.getValue();

            if (rc == 0) {
                invoker.getRepositoryAccessor().saveServiceConfiguration(sco);
                StatusDisplayer.getDefault().setStatusText("Service '" + ServiceUtils.getServiceFullName(sco) + "' updated.");
            } else if (rc == 2) { // Cancel
                Trace.logInfo(this.getClass(), "Create Edit Service canceled");
            } else {
                Trace.logInfo(this.getClass(), "Create Edit Service: unknown return code");
            }

        } catch (Exception ex) {
            // Any exception from loading, parsing, building the wizard or saving ends here, and
            // nothing is saved when it is thrown before the save call.
            UiUtils.showExceptionDialog(getClass(), ex, "Config Sync Manager error.");
        }
    }

    public JMenuItem getPopupPresenter() {
        JMenuItem menuItem = new JMenuItem("Configure Service");
        menuItem.addActionListener(this);
        menuItem.setIcon(ImagesUtils.createImageIcon("manager_config.png"));

        return menuItem;
    }
    private SlangRequestTool invoker;
}
