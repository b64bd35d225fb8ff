/*
 * Builds the modal three-step wizard that defines a Hadoop connection client factory, and passes
 * refresh requests on to a named change listener. createWizardDescriptor adds three required
 * panels to a new configuration object in a fixed order (connection settings, connection
 * properties, then a connection test), all using the same image. It then wraps that object with
 * the client factory and properties in a ClientFactoryWizard and sets the wizard as container of
 * every panel. refresh fires a change event on the listener stored under the constructor's name.
 */
package com.alvitra.plugin.hadoop;

import com.alvitra.plugin.hadoop.wizards.HadoopConnectionWizardPanel1;
import com.alvitra.plugin.hadoop.wizards.HadoopConnectionWizardPanel2;
import com.alvitra.plugin.hadoop.wizards.HadoopConnectionWizardPanel3;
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

/**
 * This action configuration is for Hadoop (HDFS) connection.
 */
public class HadoopConnectionActionConfig implements ClientFactoryActionConfig {

    /**
     * refresh uses this name to look up the listener in ChangeListenersStorage.
     */
    public HadoopConnectionActionConfig(String changeListenerName) {
        this.changeListenerName = changeListenerName;
    }

    public WizardDescriptor createWizardDescriptor(ClientFactory cfo, HashMap<String, Object> properties)
            throws WizardConfigurationException {

        // The three panels below are added to this object one after another, and it is then handed
        // to the wizard.
        WizardConfigurationObject wco = WizardConfigurationFactory.createUserConfigurationObject(true);

        // panel1
        WizardConfigurationPanelDescriptor panel1 = WizardConfigurationFactory.makeEditorPanelDescriptor(new HadoopConnectionWizardPanel1());
        panel1.setDescription("Connection Settings");
        panel1.setSubtitle("Define Connection Configuration.");
        panel1.setImagePath("com/alvitra/plugin/hadoop/images/HadoopFactory-Wizard.png");
        // None of the three panels is optional, so each has setOptional(false).
        panel1.setOptional(false);
        wco.addPanel(panel1);

        // panel2
        WizardConfigurationPanelDescriptor panel2 = WizardConfigurationFactory.makeEditorPanelDescriptor(new HadoopConnectionWizardPanel2());
        panel2.setDescription("Connection Properties");
        panel2.setSubtitle("Define Connection Properties.");
        panel2.setImagePath("com/alvitra/plugin/hadoop/images/HadoopFactory-Wizard.png");
        panel2.setOptional(false);
        // Added after the settings panel and before the test panel.
        wco.addPanel(panel2);

         // panel3
        WizardConfigurationPanelDescriptor panel3 = WizardConfigurationFactory.makeEditorPanelDescriptor(new HadoopConnectionWizardPanel3());
        panel3.setDescription("Test Connection");
        panel3.setSubtitle("Test Connection Configuration.");
        panel3.setImagePath("com/alvitra/plugin/hadoop/images/HadoopFactory-Wizard.png");
        panel3.setOptional(false);
        // The test panel is added last, after both panels that define the connection.
        wco.addPanel(panel3);
        
        // The wizard is built only after all three panels are in wco, so the loop below reaches
        // each of them.
        ClientFactoryWizard wizard = new ClientFactoryWizard(wco, cfo, properties);

        // link all panels with wizard
        Iterator<IWizardConfigurationPanel> panels = wco.getPanels().iterator();

        // Each panel gets this wizard as its container descriptor.
        while (panels.hasNext()) {
            IWizardConfigurationPanel panel = panels.next();
            panel.setContainerWizardDescriptor(wizard);
        }

        // The pattern "{0}" makes the window title the title text alone.
        wizard.setTitleFormat(new MessageFormat("{0}"));
        wizard.setTitle("Hadoop Connection Factory");
        wizard.setModal(true);

        return wizard;
    }

    /**
     * Fires a ChangeEvent whose source is the string "changed" on the listener stored under
     * changeListenerName.
     */
    public void refresh() {
        ChangeListenersStorage.getChangeListener(changeListenerName).stateChanged(new ChangeEvent("changed"));
    }

    /**
     * The constructor body runs after this initializer, so the empty default is always replaced.
     */
    private String changeListenerName = "";
}
