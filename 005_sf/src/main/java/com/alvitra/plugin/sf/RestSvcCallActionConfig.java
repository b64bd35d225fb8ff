/*
 * Builds the modal wizard for configuring a REST service call service registered under the handler
 * name objectAccessor, and fires a change event at a named listener on refresh. It follows the
 * same sequence as the REST API call config. One editor panel is built from
 * RestSvcCallWizardPanel1, and ServiceWizardFactory turns it into a configuration object that also
 * carries a CreateServiceAction. A ServiceWizard is then built around that object, and a loop
 * gives every panel the wizard as its container.
 */
package com.alvitra.plugin.sf;

import com.alvitra.plugin.sf.wizards.RestSvcCallWizardPanel1;
import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.service.ui.panels.IWizardConfigurationPanel;
import com.alvitra.shell.navigator.nodes.utils.AbstractServiceActionConfig;
import com.alvitra.shell.navigator.nodes.utils.ChangeListenersStorage;
import com.alvitra.shell.navigator.nodes.utils.CreateServiceAction;
import com.alvitra.shell.navigator.nodes.utils.ServiceWizard;
import com.alvitra.shell.wizards.service.ServiceWizardFactory;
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

public class RestSvcCallActionConfig extends AbstractServiceActionConfig {

    public static final String object_name = "objectName";
    public static final String connection_factory = "connection.factory";
    public static final String exclusion_list = "exclusionList";
    public static final String external_id_field = "externalIdField";

    /**
     * Set once by the constructor and read by both the CreateServiceAction and refresh, so both
     * refer to the same listener.
     */
    private String changeListenerName = "";

    public RestSvcCallActionConfig(String changeListenerName) {
        this.changeListenerName = changeListenerName;
    }
    public static final String handler_name = "objectAccessor";

    @Override
    public WizardDescriptor createWizardDescriptor(ServiceConfigurationObject sco, HashMap<String, Object> properties) throws WizardConfigurationException {

        WizardConfigurationPanelDescriptor panel1 = WizardConfigurationFactory.makeEditorPanelDescriptor(new RestSvcCallWizardPanel1());
        panel1.setDescription("REST Service Call Service");
        panel1.setSubtitle("Specify REST Service Call Information.");
        panel1.setOptional(false);
        panel1.setImagePath("com/alvitra/plugin/sf/images/SF-REST-Service-Wizard.png");

        List<WizardConfigurationPanelDescriptor> mainConfigPanels = Arrays.asList(panel1);

        // The wizard is built from the object the factory returns rather than from
        // mainConfigPanels directly, so the loop below links every panel that object reports,
        // including any the factory itself added.
        WizardConfigurationObject wco = ServiceWizardFactory.createServiceWizard(mainConfigPanels, sco, properties, new CreateServiceAction(sco, changeListenerName), handler_name, "");
        ServiceWizard wizard = new ServiceWizard(wco, sco, properties);

        Iterator<IWizardConfigurationPanel> panels = wco.getPanels().iterator();
        while (panels.hasNext()) {
            IWizardConfigurationPanel panel = panels.next();
            panel.setContainerWizardDescriptor(wizard);
        }
        wizard.setTitleFormat(new MessageFormat("{0}"));
        wizard.setTitle("REST Service Invoke Configuration");
        // Modal, so the wizard dialog blocks input to other windows while it is open.
        wizard.setModal(true);
        return wizard;
    }

    @Override
    public void refresh() {
        // Each call fetches the listener again by name; the event's source is just the string
        // "changed".
        ChangeListenersStorage.getChangeListener(changeListenerName).stateChanged(new ChangeEvent("changed"));
    }
}
