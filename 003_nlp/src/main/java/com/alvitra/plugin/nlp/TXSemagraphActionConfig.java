/*
 * Builds the modal setup wizard for a semantic graph service and exposes the model name key along
 * with a file extension constant. createWizardDescriptor writes the NLP pool and the semantic
 * graphs dataspace variable into the wizard properties. It adds one required page for the
 * operating model and lets ServiceWizardFactory combine it with the service configuration object.
 * The resulting panels are linked to the ServiceWizard, and refresh notifies the change listener
 * named in the constructor.
 */
package com.alvitra.plugin.nlp;

import com.alvitra.plugin.nlp.wizards.TXSemagraphWizardPanel1;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;

public class TXSemagraphActionConfig extends AbstractServiceActionConfig {

    // list of configuration keys
    public final static String model_name            = "model.name";
    /**
     * Includes the leading dot, so it can be appended directly to a base name.
     */
    public final static String model_extension       = ".w2v";

    // -----------------------------------------

    public TXSemagraphActionConfig(String changeListenerName) {
        this.changeListenerName = changeListenerName;
    }
    
    @Override
    public WizardDescriptor createWizardDescriptor(ServiceConfigurationObject sco, HashMap<String, Object> wizardProperties) throws WizardConfigurationException {
        wizardProperties.put("DefaultDataspaceGlobalVariablePool", "NLP");
        // Set in the caller's map before the factory is called; the name matches one that the
        // setup package action reads from the NLP pool.
        wizardProperties.put("DefaultDataspaceGlobalVariable", "SemanticGraphsDefaultDataspace");
        
        String iconPath = "com/alvitra/shell/images/wizards/SemanticGraph-Wizard.png";
        
        List<WizardConfigurationPanelDescriptor> mainConfigPanels = new ArrayList<WizardConfigurationPanelDescriptor>();
        // The semantic graph's own page: its operating model.
        WizardConfigurationPanelDescriptor mainPanel = WizardConfigurationFactory.makeEditorPanelDescriptor(new TXSemagraphWizardPanel1());
        mainPanel.setDescription("Semantic Graph Settings");
        mainPanel.setSubtitle("Specify Operating Model.");
        mainPanel.setImagePath(iconPath);
        mainPanel.setOptional(false);
        mainConfigPanels.add(mainPanel);
        // The create action carries the same listener name that refresh uses.
        WizardConfigurationObject wco = ServiceWizardFactory.createServiceWizard(mainConfigPanels, sco, wizardProperties, new CreateServiceAction(sco, changeListenerName), "*", iconPath);
        ServiceWizard wizard = new ServiceWizard(wco, sco, wizardProperties);
        
        // Links every panel from the configuration object, not only mainPanel, to the wizard
        // instance just created.
        Iterator<IWizardConfigurationPanel> panels = wco.getPanels().iterator();
        while (panels.hasNext()) {
            IWizardConfigurationPanel panel = panels.next();
            panel.setContainerWizardDescriptor(wizard);
        }
        
        // Using {0} alone keeps the step name out of the frame title.
        wizard.setTitleFormat(new MessageFormat("{0}"));
        wizard.setTitle("TXSemagraph Configuration");
        wizard.setModal(true);
        
        return wizard;
    }    
    
    @Override
    public void refresh() {
        ChangeListener listener = ChangeListenersStorage.getChangeListener(changeListenerName);
        listener.stateChanged(new ChangeEvent("changed"));
    }
    
    // -----------------------------------------    
    private String changeListenerName = "";
}
