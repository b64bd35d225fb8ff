/*
 * Builds the modal wizard used to create or edit a MongoDB client factory, and fires the change
 * notification that goes with it. The wizard has three pages, in this order: connection settings,
 * connection properties, and a connection test. Each page is wrapped in a descriptor and added to
 * one configuration object, and that object is handed to a ClientFactoryWizard with the factory
 * and its properties. Each panel must then be linked back to that wizard, so the link is made only
 * after the wizard exists. refresh uses the listener name passed to the constructor to find a
 * stored listener and send it a change event.
 */
package com.alvitra.plugin.mongodb;

import com.alvitra.plugin.mongodb.wizards.MongoConnectionWizardPanel1;
import com.alvitra.plugin.mongodb.wizards.MongoConnectionWizardPanel2;
import com.alvitra.plugin.mongodb.wizards.MongoConnectionWizardPanel3;
import com.alvitra.service.osf.clients.ClientFactory;
import com.alvitra.service.ui.panels.IWizardConfigurationPanel;
import com.alvitra.shell.navigator.nodes.utils.ChangeListenersStorage;
import com.alvitra.shell.navigator.nodes.utils.ClientFactoryActionConfig;
import com.alvitra.shell.navigator.nodes.utils.ClientFactoryWizard;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationFactory;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationObject;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationPanelDescriptor;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.event.ChangeEvent;

import org.openide.WizardDescriptor;

public class MongoConnectionActionConfig implements ClientFactoryActionConfig {

    /**
     * The name is only stored here; refresh later uses it as the lookup key in
     * ChangeListenersStorage.
     */
    public MongoConnectionActionConfig(String changeListenerName) {
        this.changeListenerName = changeListenerName;
    }

    @Override
    public WizardDescriptor createWizardDescriptor(ClientFactory cfo, HashMap<String, Object> properties) throws WizardConfigurationException {

        // Collects the three page descriptors built below; the wizard is created from it only
        // after all three have been added.
        WizardConfigurationObject wco = WizardConfigurationFactory.createUserConfigurationObject(true);

        final WizardConfigurationPanelDescriptor mongoConnectionInfojpanelDescriptor = WizardConfigurationFactory.makeEditorPanelDescriptor(new MongoConnectionWizardPanel1());
        mongoConnectionInfojpanelDescriptor.setDescription("Mongo Connection Settings");
        mongoConnectionInfojpanelDescriptor.setSubtitle("Define Connection Configuration.");
        mongoConnectionInfojpanelDescriptor.setImagePath("com/alvitra/plugin/mongodb/images/mongoDBFactory-Wizard.png");
        // Each of the three pages is marked not optional, and all three share the same banner
        // image.
        mongoConnectionInfojpanelDescriptor.setOptional(false);

        wco.addPanel(mongoConnectionInfojpanelDescriptor);

        final WizardConfigurationPanelDescriptor mongoConnectionPropsjpanelDescriptor = WizardConfigurationFactory.makeEditorPanelDescriptor(new MongoConnectionWizardPanel2());
        mongoConnectionPropsjpanelDescriptor.setDescription("Mongo Connection Properties");
        mongoConnectionPropsjpanelDescriptor.setSubtitle("Define Connection Properties.");
        mongoConnectionPropsjpanelDescriptor.setImagePath("com/alvitra/plugin/mongodb/images/mongoDBFactory-Wizard.png");
        mongoConnectionPropsjpanelDescriptor.setOptional(false);

        wco.addPanel(mongoConnectionPropsjpanelDescriptor);

        final WizardConfigurationPanelDescriptor mongoConnectiontestjpanelDescriptor = WizardConfigurationFactory.makeEditorPanelDescriptor(new MongoConnectionWizardPanel3());
        mongoConnectiontestjpanelDescriptor.setDescription("Test Connection");
        mongoConnectiontestjpanelDescriptor.setSubtitle("Test Connection Configuration.");
        mongoConnectiontestjpanelDescriptor.setImagePath("com/alvitra/plugin/mongodb/images/mongoDBFactory-Wizard.png");
        mongoConnectiontestjpanelDescriptor.setOptional(false);

        wco.addPanel(mongoConnectiontestjpanelDescriptor);
        // Create a wizard for the specific client factory
        ClientFactoryWizard wizard = new ClientFactoryWizard(wco, cfo, properties); // the wizard instance
        // The wizard must be constructed before this loop runs, because each panel is given a
        // reference back to it.
        Iterator<IWizardConfigurationPanel> panels = wco.getPanels().iterator();
        while (panels.hasNext()) {
            IWizardConfigurationPanel panel = panels.next();
            panel.setContainerWizardDescriptor(wizard);
        }
        // With the pattern "{0}", the formatted title is just the first argument, so the title set
        // next appears as it is.
        wizard.setTitleFormat(new MessageFormat("{0}"));
        wizard.setTitle("MongoDB Connection Factory");
        // Modal, so while the wizard dialog is open it blocks input to the rest of the
        // application.
        wizard.setModal(true);

        return wizard;
    }

    @Override
    public void refresh() {
        // Fires a ChangeEvent whose source is the string "changed" at whatever listener is stored
        // under changeListenerName.
        ChangeListenersStorage.getChangeListener(changeListenerName).stateChanged(new ChangeEvent("changed"));
    }
    /**
     * The empty-string default is replaced in every case, because the only constructor assigns
     * this field.
     */
    private String changeListenerName = "";
}
