/*
 * Builds the modal wizard that creates a Semantic Mapper service. Two required panels, mapper
 * configuration and then override properties, are passed with the MappingHandler name and a
 * CreateServiceAction to the wizard factory. The ServiceWizard built around the result is set as
 * the container of each panel the factory's object holds. refresh signals the change listener
 * registered under the constructor's name.
 */
package com.alvitra.plugin.sysint;

import com.alvitra.plugin.sysint.wizards.SemanticMapperWizardPanel1;
import com.alvitra.plugin.sysint.wizards.SemanticMapperWizardPanel2;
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

/**
 * Action configuration that builds the wizard for creating a Semantic Mapper service.
 */
public class SemanticMapperActionConfig extends AbstractServiceActionConfig {
    public static final String semantic_map = "semantic.map";
    /**
     * Passed to the factory in the same argument position that MailSenderActionConfig uses for
     * SendMailHandler.
     */
    public static final String MappingHandlerName = "MappingHandler";

    public SemanticMapperActionConfig(String changeListenerName) {
        super();
        this.changeListenerName = changeListenerName;
    }

    @Override
    public WizardDescriptor createWizardDescriptor(ServiceConfigurationObject sco, HashMap<String, Object> properties) throws WizardConfigurationException {
        // Unlike the two mail wizards, the image path is under this plugin's own package rather
        // than the shell's wizard images folder.
        String imagePath = "com/alvitra/plugin/sysint/images/Mapper-Wizard.png";

        WizardConfigurationPanelDescriptor semanticMapperPanel1 = WizardConfigurationFactory.makeEditorPanelDescriptor(new SemanticMapperWizardPanel1());
        semanticMapperPanel1.setDescription("Configure Mapper");
        semanticMapperPanel1.setSubtitle("Specify Semantic Mapper Configuration.");
        semanticMapperPanel1.setImagePath(imagePath);
        semanticMapperPanel1.setOptional(false);

        WizardConfigurationPanelDescriptor semanticMapperPanel2 = WizardConfigurationFactory.makeEditorPanelDescriptor(new SemanticMapperWizardPanel2());
        semanticMapperPanel2.setDescription("Customize Mapper");
        semanticMapperPanel2.setSubtitle("Specify Mapper Override Properties.");
        semanticMapperPanel2.setImagePath(imagePath);
        semanticMapperPanel2.setOptional(false);

        // Panel order in the list is configuration first, overrides second.
        List<WizardConfigurationPanelDescriptor> mainConfigPanels = Arrays.asList(new WizardConfigurationPanelDescriptor[]{semanticMapperPanel1, semanticMapperPanel2});

        // The CreateServiceAction receives the same listener name that refresh later looks up.
        WizardConfigurationObject wco = ServiceWizardFactory.createServiceWizard(mainConfigPanels, sco, properties, new CreateServiceAction(sco, this.changeListenerName), MappingHandlerName, imagePath);
        ServiceWizard wizard = new ServiceWizard(wco, sco, properties);
        // Runs after the ServiceWizard exists because that wizard is the container handed to each
        // panel.
        Iterator<IWizardConfigurationPanel> panels = wco.getPanels().iterator();
        while (panels.hasNext()) {
            IWizardConfigurationPanel panel = panels.next();
            panel.setContainerWizardDescriptor(wizard);
        }
        // Title shows only the first format argument, here together with a fixed title and modal
        // behaviour.
        wizard.setTitleFormat(new MessageFormat("{0}"));
        wizard.setTitle("Semantic Mapper Service");
        wizard.setModal(true);

        return wizard;
    }

    @Override
    public void refresh() {
        // Looks up the listener by the stored name and fires stateChanged with a ChangeEvent whose
        // source is the string changed.
        ChangeListenersStorage.getChangeListener(changeListenerName).stateChanged(new ChangeEvent("changed"));
    }

    private String changeListenerName = "";
}
