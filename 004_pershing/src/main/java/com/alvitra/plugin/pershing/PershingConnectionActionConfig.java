/*
 * Builds the modal wizard that configures a Pershing client factory: a required connection
 * settings panel followed by a required test-connection panel. Both panels are added to a fresh
 * configuration object, wrapped in a ClientFactoryWizard together with the factory and the
 * properties map, and then given a reference back to that wizard. refresh notifies the change
 * listener registered under the name passed to the constructor.
 */
package com.alvitra.plugin.pershing;

import com.alvitra.plugin.pershing.wizards.PershingConnectionWizardPanel1;
import com.alvitra.plugin.pershing.wizards.PershingConnectionWizardPanel2;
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

import javax.swing.event.ChangeEvent;

import org.openide.WizardDescriptor;

/* Pershing Connection Action configuration object */
public class PershingConnectionActionConfig implements ClientFactoryActionConfig {
    /**
     * Public string constants, each holding a value equal to its own name.
     */
    public static final String corrId = "corrId";
    public static final String keyName = "keyName";
    public static final String keyStoreFile = "keyStoreFile";
    public static final String privateKeyAlias = "privateKeyAlias";
    public static final String keyStorePass = "keyStorePass";

    /**
     * Name under which refresh looks up its listener in ChangeListenersStorage; the constructor
     * always replaces the empty default.
     */
    private String changeListenerName = "";

    public PershingConnectionActionConfig(String changeListenerName) {
        this.changeListenerName = changeListenerName;
    }

     /*
     *  Factory creates Pershing ClientFactoryWizard
     *  The wizard has two panels, and after first full panel
     *  goes to test connection panel were user can check connection wit all param he previously gave
     */
    public WizardDescriptor createWizardDescriptor(ClientFactory cfo,
            HashMap<String, Object> properties) throws WizardConfigurationException {
        WizardConfigurationObject wco = WizardConfigurationFactory.createUserConfigurationObject(true);
        WizardConfigurationPanelDescriptor panel1 = WizardConfigurationFactory.makeEditorPanelDescriptor(new PershingConnectionWizardPanel1());
        panel1.setDescription("Pershing Connection");
        panel1.setSubtitle("Define Connection Configuration.");
        panel1.setImagePath("com/alvitra/plugin/pershing/images/Pershing-Connect-Wizard.png");
        panel1.setOptional(false);
        // The settings panel is added first and the test panel after it, matching the step order
        // the wizard shows.
        wco.addPanel(panel1);
        WizardConfigurationPanelDescriptor panel2 = WizardConfigurationFactory.makeEditorPanelDescriptor(new PershingConnectionWizardPanel2());
        panel2.setDescription("Test Connection");
        panel2.setSubtitle("Test Connection Configuration.");
        panel2.setImagePath("com/alvitra/plugin/pershing/images/Pershing-Connect-Wizard.png");
        panel2.setOptional(false);
        wco.addPanel(panel2);
        // The wizard wraps the configuration object after both panels are added, so it is built
        // with its full panel list.
        ClientFactoryWizard wizard = new ClientFactoryWizard(wco, cfo, properties);
        // Each panel needs the finished wizard as its container, so this loop must come after the
        // wizard is constructed.
        for (IWizardConfigurationPanel panel : wco.getPanels()) {
            panel.setContainerWizardDescriptor(wizard);
        }
        // A bare "{0}" pattern makes the window title exactly the text set on the next line.
        wizard.setTitleFormat(new MessageFormat("{0}"));
        wizard.setTitle("Pershing Connection Factory");
        wizard.setModal(true);
        return wizard;
    }

    @Override
    public void refresh() {
        // Fires a ChangeEvent with the string "changed" as source at the listener stored under
        // changeListenerName.
        ChangeListenersStorage.getChangeListener(changeListenerName).stateChanged(new ChangeEvent("changed"));
    }
}
