/*
 * Builds the modal wizard that edits a connection client factory, and fires a change event at a
 * named listener on refresh. Unlike the service configs, it creates the WizardConfigurationObject
 * itself and adds its single SFConnectionWizardPanel1 panel. It then wraps that object, with the
 * ClientFactory and property map, in a ClientFactoryWizard. The public constants hold connection
 * property key strings.
 */
package com.alvitra.plugin.sf;

import com.alvitra.plugin.sf.wizards.SFConnectionWizardPanel1;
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

public class SFConnectionActionConfig implements ClientFactoryActionConfig {

    private String changeListenerName = "";
    public static final String TOKEN_URL_PROP = "tokenRequestUrl";
    public static final String SEC_TOKEN_PROP = "securityToken";
    public static final String CLIENT_ID_PROP = "Client_ID";
    public static final String CLIENT_SEC_PROP = "Client_Secret";
    public static final String RECOURSE_DIR_PROP = "recourseDirectory";

    public SFConnectionActionConfig(String changeListenerName) {
        this.changeListenerName = changeListenerName;
    }

    @Override
    public WizardDescriptor createWizardDescriptor(ClientFactory cfo, HashMap<String, Object> properties) throws WizardConfigurationException {

        // The configuration object starts without panels here, so the panel has to be added before
        // the wizard is built from it and before the container loop runs, or it would not be
        // linked.
        WizardConfigurationObject wco = WizardConfigurationFactory.createUserConfigurationObject(true);
        WizardConfigurationPanelDescriptor panel1 = WizardConfigurationFactory.makeEditorPanelDescriptor(new SFConnectionWizardPanel1());
        panel1.setDescription("SalesForce Connection Settings");
        panel1.setSubtitle("Define SalesForce Connection Properties.");
        panel1.setImagePath("com/alvitra/plugin/sf/images/SF-Conn-Wizard.png");
        panel1.setOptional(false);
         wco.addPanel(panel1);

        // The wizard receives the same cfo and properties the caller passed in.
        ClientFactoryWizard wizard = new ClientFactoryWizard(wco, cfo, properties);

        Iterator<IWizardConfigurationPanel> panels = wco.getPanels().iterator();
        while (panels.hasNext()) {
            IWizardConfigurationPanel panel = panels.next();
            panel.setContainerWizardDescriptor(wizard);
        }
        wizard.setTitleFormat(new MessageFormat("{0}"));
        wizard.setTitle("SalesForce Connection Factory");
        wizard.setModal(true);
        return wizard;
    }

    @Override
    public void refresh() {
        // Fetches the listener by the constructor's name on each call and notifies it with a
        // ChangeEvent sourced from "changed".
        ChangeListenersStorage.getChangeListener(changeListenerName).stateChanged(new ChangeEvent("changed"));
    }
}
