/*
 * Builds the modal single-panel wizard that configures a REST API call service, and lets callers
 * fire a change event at a named listener through refresh. createWizardDescriptor first wraps a
 * RestAPICallWizardPanel1 in a panel descriptor. It then hands that descriptor, with the caller's
 * ServiceConfigurationObject and property map, to ServiceWizardFactory, wraps the returned
 * configuration object in a ServiceWizard, and points each panel back at that wizard. The listener
 * name given at construction is used both by the CreateServiceAction passed to the factory and by
 * refresh.
 */
package com.alvitra.plugin.sf;

import com.alvitra.plugin.sf.wizards.RestAPICallWizardPanel1;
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

public class RestAPICallActionConfig extends AbstractServiceActionConfig {

    public static final String connection_factory = "connection.factory";
    public static final String http_verb = "HTTPVerb";
    public static final String uri = "URI";
    public static final String content_type = "ContentType";
    public static final String request_type = "RequestType";
    public static final String sematic_type = "SematicType";
    public static final String invoke = "invoke";
    
    public static final String apex_rest_uri_prefix = "/services/apexrest";

    /**
     * Starts empty, but the only constructor always overwrites it, even with null; refresh uses it
     * to look up its listener.
     */
    private String changeListenerName = "";

    public RestAPICallActionConfig(String changeListenerName) {
        this.changeListenerName = changeListenerName;
    }
    public static final String handler_name = "invokeHandler";

    @Override
    public WizardDescriptor createWizardDescriptor(ServiceConfigurationObject sco, HashMap<String, Object> properties) throws WizardConfigurationException {

        WizardConfigurationPanelDescriptor panel1 = WizardConfigurationFactory.makeEditorPanelDescriptor(new RestAPICallWizardPanel1());
        panel1.setDescription("REST API Call Service");
        panel1.setSubtitle("Specify REST API Call Information.");
        panel1.setOptional(false);
        panel1.setImagePath("com/alvitra/plugin/sf/images/SF-REST-API-Wizard.png");

        // Arrays.asList returns a fixed-size list, so adding a panel to it later would throw
        // UnsupportedOperationException.
        List<WizardConfigurationPanelDescriptor> mainConfigPanels = Arrays.asList(panel1);

        WizardConfigurationObject wco = ServiceWizardFactory.createServiceWizard(mainConfigPanels, sco, properties, new CreateServiceAction(sco, changeListenerName), handler_name, "");
        ServiceWizard wizard = new ServiceWizard(wco, sco, properties);

        // Panels can only be linked to their container once the ServiceWizard exists, which is why
        // this loop comes after its construction.
        Iterator<IWizardConfigurationPanel> panels = wco.getPanels().iterator();
        while (panels.hasNext()) {
            IWizardConfigurationPanel panel = panels.next();
            panel.setContainerWizardDescriptor(wizard);
        }
        // The format uses only argument {0}, so the title set next is shown on its own and any
        // further format arguments are ignored.
        wizard.setTitleFormat(new MessageFormat("{0}"));
        wizard.setTitle("REST API Calls Configuration");
        wizard.setModal(true);
        return wizard;
    }

    @Override
    public void refresh() {
        // Looks the listener up by name on each call rather than caching it, and fires a
        // ChangeEvent whose source is the string "changed".
        ChangeListenersStorage.getChangeListener(changeListenerName).stateChanged(new ChangeEvent("changed"));
    }
}
