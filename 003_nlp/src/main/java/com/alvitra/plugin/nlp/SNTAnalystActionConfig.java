/*
 * Builds the modal setup wizard for a sentiment analyst service and publishes key and label
 * constants. createWizardDescriptor first writes the NLP pool and the name of the global variable
 * that holds its default dataspace into the shared wizard properties. It then builds two required
 * editor pages, hands them with the service configuration object to ServiceWizardFactory, and
 * wraps the result in a ServiceWizard. Every panel the factory reports is pointed back at that
 * wizard before the title and modality are set. The listener name given to the constructor is used
 * by both the create action and refresh, which notifies that listener.
 */
package com.alvitra.plugin.nlp;

import com.alvitra.plugin.nlp.wizards.SNTAnalystWizardPanel1;
import com.alvitra.plugin.nlp.wizards.SNTAnalystWizardPanel2;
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

public class SNTAnalystActionConfig extends AbstractServiceActionConfig {
    // -----------------------------------------

    public SNTAnalystActionConfig(String changeListenerName) {
        this.changeListenerName = changeListenerName;
    }

    // <editor-fold defaultstate="collapsed" desc=" Wizard analyst_configuration_keys">   
    // list of configuration keys
    public final static String feature_generators           = "feature.generators";
    public final static String model_name                   = "model.name";
    public final static String validation_set_collection    = "validation.set.collection";
    public final static String stop_words_collection        = "stop.words.collection";
    public final static String training_set_collection      = "training.set.collection";
    public final static String training_parameters_map      = "training.parameters.map";
    public final static String printMessages                = "PrintMessages";
    public final static String algorithm                    = "Algorithm";
    public final static String iterations                   = "Iterations";
    public final static String cutoff                       = "Cutoff";
    public final static String categories_map               = "categories.map";

    /**
     * Lowercase label values, unlike the dotted and capitalised keys above; any code comparing
     * against them depends on this exact spelling.
     */
    public final static String positive     = "positive";                       
    public final static String negative     = "negative";
    public final static String neutral      = "neutral";
    // </editor-fold>  
    
    
    //------------------------------------------------------------------------------------
    @Override
    public WizardDescriptor createWizardDescriptor(ServiceConfigurationObject sco, HashMap<String, Object> wizardProperties) throws WizardConfigurationException {
        // The caller's map is changed in place before the factory sees it; the variable name is
        // one of the four that the setup package action reads from the NLP pool.
        wizardProperties.put("DefaultDataspaceGlobalVariablePool", "NLP");
        wizardProperties.put("DefaultDataspaceGlobalVariable", "SentimentAnalysisDefaultDataspace");
        
        String iconPath = "com/alvitra/shell/images/wizards/SentimentAnalyst-Wizard.png";
        
        List<WizardConfigurationPanelDescriptor> mainConfigPanels = new ArrayList<WizardConfigurationPanelDescriptor>();
        // The analyst's own pages: model and trainer collections, then training parameters and
        // categories.
        WizardConfigurationPanelDescriptor mainPanel1 = WizardConfigurationFactory.makeEditorPanelDescriptor(new SNTAnalystWizardPanel1());
        mainPanel1.setDescription("Sentiment Analyst Settings");
        mainPanel1.setSubtitle("Specify Operating Model, Feature Generator and Trainer Collections.");
        mainPanel1.setImagePath(iconPath);
        // Marked not optional; the same icon path is reused for both pages and for the wizard.
        mainPanel1.setOptional(false);
        mainConfigPanels.add(mainPanel1);
        WizardConfigurationPanelDescriptor mainPanel2 = WizardConfigurationFactory.makeEditorPanelDescriptor(new SNTAnalystWizardPanel2());
        mainPanel2.setDescription("Training Parameters");
        mainPanel2.setSubtitle("Specify Training Parameters and Categories Map.");
        mainPanel2.setImagePath(iconPath);
        mainPanel2.setOptional(false);
        mainConfigPanels.add(mainPanel2);
        // The create action receives the same listener name that refresh later looks up.
        WizardConfigurationObject wco = ServiceWizardFactory.createServiceWizard(mainConfigPanels, sco, wizardProperties, new CreateServiceAction(sco, changeListenerName), "*", iconPath);
        ServiceWizard wizard = new ServiceWizard(wco, sco, wizardProperties);
        
        // Panels are taken from the configuration object, not from mainConfigPanels, and each one
        // is given the finished ServiceWizard as its container; this has to follow the
        // ServiceWizard constructor because it needs that instance.
        Iterator<IWizardConfigurationPanel> panels = wco.getPanels().iterator();
        while (panels.hasNext()) {
            IWizardConfigurationPanel panel = panels.next();
            panel.setContainerWizardDescriptor(wizard);
        }
        
        // With only {0} in the pattern, the wizard frame shows the plain title without the current
        // step name, which WizardDescriptor can add as a second argument.
        wizard.setTitleFormat(new MessageFormat("{0}"));
        wizard.setTitle("SNTAnalys Configuration");        
        wizard.setModal(true);
        
        return wizard;
    }    
    
    @Override
    public void refresh() {
        // Looks up the listener registered under the constructor's name and fires one change event
        // whose source is the string "changed".
        ChangeListener listener = ChangeListenersStorage.getChangeListener(changeListenerName);
        listener.stateChanged(new ChangeEvent("changed"));
    }
    
    // -----------------------------------------    
    private String changeListenerName = "";
}
