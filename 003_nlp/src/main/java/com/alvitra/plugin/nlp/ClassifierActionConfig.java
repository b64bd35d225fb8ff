/*
 * Builds the modal setup wizard for the text classifier service and tells the listener registered
 * for it that something changed. createWizardDescriptor adds default dataspace entries to the
 * caller's properties and wraps two required editor panels. It passes them to ServiceWizardFactory
 * with a CreateServiceAction, then attaches every panel of the result to a ServiceWizard. The name
 * given to the constructor is shared by that action and by refresh, so both reach the same stored
 * change listener.
 */
package com.alvitra.plugin.nlp;

import com.alvitra.plugin.nlp.wizards.ClassifierWizardPanel1;
import com.alvitra.plugin.nlp.wizards.ClassifierWizardPanel2;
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
 * Class which implements abstract ServiceActionConfig and creates the configuration wizard for
 * the text classifier service
 * @see AbstractServiceActionConfig
 */
public class ClassifierActionConfig extends AbstractServiceActionConfig {

    public static final String feature_generators = "feature.generators";
    public static final String model_name = "model.name";
    public static final String validation_set_collection = "validation.set.collection";
    public static final String stop_words_collection = "stop.words.collection";
    public static final String training_set_collection = "training.set.collection";
    public static final String training_parameters_map = "training.parameters.map";
    public static final String printMessages = "PrintMessages";
    public static final String algorithm = "Algorithm";
    public static final String iterations = "Iterations";
    public static final String cutoff = "Cutoff";
    public static final String categories_map = "categories.map";
    public static final String positive = "positive";
    public static final String negative = "negative";
    public static final String neutral = "neutral";

    /**
     * The initializer on the field below runs before this body, so the empty default only survives
     * if null is passed.
     */
    public ClassifierActionConfig(String changeListenerName) {
        this.changeListenerName = changeListenerName;
    }

    /* (non-Javadoc)
    * @see com.alvitra.shell.navigator.nodes.utils.AbstractServiceActionConfig#createWizardDescriptor(ServiceConfigurationObject, HashMap)
    */
    @Override
    public WizardDescriptor createWizardDescriptor(ServiceConfigurationObject sco, HashMap<String , Object> properties) throws WizardConfigurationException {

        // These entries are written into the caller's own map before the factory and the
        // ServiceWizard receive it, so both see them and the caller keeps them afterwards; a null
        // map fails here.
        properties.put("DefaultDataspaceGlobalVariablePool", "NLP" );
        properties.put("DefaultDataspaceGlobalVariable", "TextClassifiersDefaultDataspace");

       String iconPath = "com/alvitra/shell/images/wizards/Classifier-Wizard_2.png";
       // The classifier's own pages: model and trainer collections, then training parameters and
       // categories. The panels iterated below are these with the factory's pages around them.
       WizardConfigurationPanelDescriptor mainPanel1 = WizardConfigurationFactory.makeEditorPanelDescriptor(new ClassifierWizardPanel1());
       mainPanel1.setDescription("Classifier Settings");
       mainPanel1.setSubtitle("Specify Operating Model, Feature Generator and Trainer Collections.");
       mainPanel1.setImagePath(iconPath);
       // Marked required, like the second panel, so the user cannot skip these pages.
       mainPanel1.setOptional(false);
       WizardConfigurationPanelDescriptor mainPanel2 = WizardConfigurationFactory.makeEditorPanelDescriptor(new ClassifierWizardPanel2());
       mainPanel2.setDescription("Training Parameters");
       mainPanel2.setSubtitle("Specify Training Parameters and Categories Map.");
       mainPanel2.setImagePath(iconPath);
       mainPanel2.setOptional(false);
       // Arrays.asList gives a fixed-size list whose order sets the page order, with classifier
       // settings before training parameters.
       List<WizardConfigurationPanelDescriptor> mainConfigPanels = Arrays.asList(mainPanel1, mainPanel2);

       // The same changeListenerName goes into CreateServiceAction that refresh later uses, so
       // both act on one listener.
       WizardConfigurationObject wco = ServiceWizardFactory.createServiceWizard(mainConfigPanels, sco,
                                   properties, new CreateServiceAction(sco, changeListenerName), "*", iconPath);


       ServiceWizard wizard = new ServiceWizard(wco, sco, properties);

       // Panels are bound only after the ServiceWizard exists, since each needs it as its
       // container descriptor; an unbound panel would have no wizard to work with.
       for (Iterator<IWizardConfigurationPanel> it = wco.getPanels().iterator(); it.hasNext();) {
           IWizardConfigurationPanel panel = it.next();
           panel.setContainerWizardDescriptor(wizard);
       }

       // With the NetBeans wizard title format, a pattern of only {0} shows the plain title below
       // and leaves out the current step name.
       wizard.setTitleFormat(new MessageFormat("{0}"));
       wizard.setTitle("Classifier Configuration");
       wizard.setModal(true);
       return wizard;
   }




    /* (non-Javadoc)
     * @see com.alvitra.shell.navigator.nodes.utils.AbstractServiceActionConfig#refresh()
     */
    @Override
    public void refresh() {
        // Looks up the listener by the name given to the constructor and fires a ChangeEvent whose
        // source is the string "changed".
        ChangeListenersStorage.getChangeListener(changeListenerName).stateChanged(new ChangeEvent("changed"));
    }

    /**
     * Declared after its uses, which is legal Java; it is set only by the constructor.
     */
    private String changeListenerName = "";
}
