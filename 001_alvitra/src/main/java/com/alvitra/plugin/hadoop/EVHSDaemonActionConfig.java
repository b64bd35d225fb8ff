/*
 * Builds the modal wizard that creates or edits an EVHSDaemon service, and passes refresh requests
 * on to a named change listener. createWizardDescriptor first stores an update-events action in
 * the caller's properties map. It then wraps one required editor panel into a wizard configuration
 * object through ServiceWizardFactory, builds a ServiceWizard over that object, and sets the
 * wizard as container of every panel the object holds. refresh looks up a listener in
 * ChangeListenersStorage by the name given to the constructor and fires a change event on it.
 */
package com.alvitra.plugin.hadoop;

import com.alvitra.plugin.hadoop.wizards.EVHSDaemonWizardPanel1;
import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.ui.panels.IWizardConfigurationPanel;
import com.alvitra.shell.navigator.nodes.utils.AbstractServiceActionConfig;
import com.alvitra.shell.navigator.nodes.utils.ChangeListenersStorage;
import com.alvitra.shell.navigator.nodes.utils.CreateServiceAction;
import com.alvitra.shell.navigator.nodes.utils.ServiceWizard;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.wizards.service.ServiceEventsWizardPanel1;
import com.alvitra.shell.wizards.service.ServiceWizardFactory;
import com.alvitra.shell.wizards.service.UpdateServiceEventsAction;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationFactory;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationObject;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationPanelDescriptor;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeEvent;

import org.openide.WizardDescriptor;

/**
 * This action configuration is for Hadoop service.
 */
public class EVHSDaemonActionConfig extends AbstractServiceActionConfig {

    /**
     * The same name is passed to the CreateServiceAction built in createWizardDescriptor and is
     * the key refresh uses for its lookup.
     */
    public EVHSDaemonActionConfig(String changeListenerName) {
        this.changeListenerName = changeListenerName;
    }

    /**
     * Changes the caller's map in place: the update-events action is put in before the same map
     * goes to the factory and the wizard, so both see it.
     */
    public WizardDescriptor createWizardDescriptor(
            ServiceConfigurationObject sco,
            HashMap<String, Object> properties)
            throws WizardConfigurationException {

        // set update events action
        properties.put(
                ServiceEventsWizardPanel1.UPDATE_SERVICE_EVENTS_ACTION,
                new UpdateServiceEventsAction() {

                    // Adds the HDFS state-change event to the service's actionable events only
                    // when it is not already listed, so running this again leaves one entry.
                    @Override
                    public void performAction(
                            ServiceConfigurationObject sco) {
                        try {
                            if (!sco.listActionableEvents().contains("event.hdfsFile.StateChange")) {
                                sco.addActionableEvent("event.hdfsFile.StateChange");
                            }
                        } catch (ServiceConfigurationException ex) {
                            // A ServiceConfigurationException is shown in an error dialog and not
                            // rethrown, so the wizard flow carries on.
                            UiUtils.showExceptionDialog(getClass(), ex, "Update Actionable Events error.");
                        }
                    }
                });

        // One path serves both the main panel and the factory call, so the panel and the wizard
        // show the same image.
        String imagePath = "com/alvitra/plugin/hadoop/images/HDFS-Daemon-Wizard.png";

        // main panel
        WizardConfigurationPanelDescriptor mainPanel = WizardConfigurationFactory.makeEditorPanelDescriptor(new EVHSDaemonWizardPanel1());
        mainPanel.setDescription("EVHS Daemon Settings");
        mainPanel.setSubtitle("Specify EVHS Command Settings.");
        mainPanel.setImagePath(imagePath);
        // Marks the panel as required rather than one that may be skipped.
        mainPanel.setOptional(false);

        // 1-element list of main panels that hosts all main panels:
        List<WizardConfigurationPanelDescriptor> mainConfigPanels = Arrays.asList(mainPanel);

        // The create action gets the same listener name that refresh uses, and the factory
        // receives the map that already holds the update-events action.
        WizardConfigurationObject wco = ServiceWizardFactory.createServiceWizard(
                mainConfigPanels,
                sco,
                properties,
                new CreateServiceAction(sco, changeListenerName),
                imagePath);

        // The wizard has to exist before the loop below can give it to each panel.
        ServiceWizard wizard = new ServiceWizard(wco, sco, properties);

        // link all panels with wizard
        Iterator<IWizardConfigurationPanel> panels = wco.getPanels().iterator();

        // Iterates over every panel that wco holds, not just mainPanel, so each one gets this
        // wizard as its container.
        while (panels.hasNext()) {
            IWizardConfigurationPanel panel = panels.next();
            panel.setContainerWizardDescriptor(wizard);
        }

        // With the pattern "{0}" the window title is the title text alone, with no panel name
        // added.
        wizard.setTitleFormat(new MessageFormat("{0}"));
        wizard.setTitle("EVHSDaemon Service");
        wizard.setModal(true);

        return wizard;
    }

    /**
     * Fires a ChangeEvent whose source is the string "changed".
     */
    public void refresh() {
        ChangeListenersStorage.getChangeListener(changeListenerName).stateChanged(new ChangeEvent("changed"));
    }

    /**
     * The initializer runs before the constructor body, so the value given to the constructor
     * always replaces this empty default.
     */
    private String changeListenerName = "";
}
