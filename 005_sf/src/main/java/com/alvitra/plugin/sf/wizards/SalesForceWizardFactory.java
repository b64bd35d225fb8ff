/*
 * Builds NetBeans wizard dialogs for the Salesforce plugin by placing configuration panels into a
 * WizardConfigurationObject and wrapping it in a wizard descriptor. Each public factory follows
 * the same sequence. It creates the configuration object, wraps each panel in a descriptor with
 * its step description, subtitle, image and non-optional flag, and adds the descriptors in step
 * order. It then constructs the wizard from the finished object, links every panel back to that
 * wizard, and sets a plain title and modality. A private helper instead fills a configuration
 * object with a fixed run of service panels around one supplied panel. It also seeds the shared
 * properties map with registration info, save actions, the wizard mode and the handler name.
 */
package com.alvitra.plugin.sf.wizards;

import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.service.ui.panels.IWizardConfigurationPanel;
import com.alvitra.shell.navigator.nodes.utils.ServiceWizard;
import com.alvitra.shell.wizards.SaveWizardAction;
import com.alvitra.shell.wizards.WizardsUtils;
import com.alvitra.shell.wizards.service.AbstractCreateServiceAction;
import com.alvitra.shell.wizards.service.DefaultServiceEventTriggerSaveWizardAction;
import com.alvitra.shell.wizards.service.EventHandlerWizardPanel1;
import com.alvitra.shell.wizards.service.RegisterServiceSaveWizardAction;
import com.alvitra.shell.wizards.service.RegisterServiceWizardPanel1;
import com.alvitra.shell.wizards.service.ServiceAdvancedPropertiesWizardPanel1;
import com.alvitra.shell.wizards.service.ServiceEventsWizardPanel1;
import com.alvitra.shell.wizards.service.ServiceInstanceWizardPanel1;
import com.alvitra.shell.wizards.service.ServiceRegistrationInfo;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationFactory;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationObject;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationPanelDescriptor;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.openide.WizardDescriptor;

/**
 * Holds only static factory methods and one key constant, so no state survives between calls and
 * every call builds fresh panels and a fresh wizard.
 */
public class SalesForceWizardFactory {
    
    /**
     * Property key whose value is the same text as its name.
     */
    public static final String INITIAL_NAME_PROPERTY = "INITIAL_NAME_PROPERTY";
    
    /**
     * Three-step import: pick a connection, choose objects, then import them. The data and
     * properties arguments are passed unchanged to the ImportObjectsWizard constructor, and this
     * method reads neither. Any WizardConfigurationException from the factory calls propagates, so
     * no partly built wizard is returned.
     */
    public static WizardDescriptor createImportObjectsWizard(Object data, HashMap<String, Object> properties) throws WizardConfigurationException {
        WizardConfigurationObject wco = WizardConfigurationFactory.createUserConfigurationObject(true);
        // One descriptor variable is reused. Each descriptor is fully configured and added to wco
        // before the variable is reassigned, so later assignments leave already added steps as
        // they were.
        WizardConfigurationPanelDescriptor descriptor = WizardConfigurationFactory.makeEditorPanelDescriptor(new ImportObjectsWizardPanel1());
        descriptor.setDescription("Choose a Connection");
        descriptor.setSubtitle("Choose a SalesForce Connection to Use.");
        descriptor.setOptional(false);
        descriptor.setImagePath("com/alvitra/plugin/sf/images/SF-Obj-Import-Wizard.png");
        wco.addPanel(descriptor);
        descriptor = WizardConfigurationFactory.makeEditorPanelDescriptor(new ImportObjectsWizardPanel2());
        descriptor.setDescription("Inspect SalesForce Objects");
        descriptor.setSubtitle("Select Objects to Import.");
        descriptor.setOptional(false);
        descriptor.setImagePath("com/alvitra/plugin/sf/images/SF-Obj-Import-Wizard.png");
        wco.addPanel(descriptor);
        descriptor = WizardConfigurationFactory.makeEditorPanelDescriptor(new ImportObjectsWizardPanel3());
        descriptor.setDescription("Import Objects");
        descriptor.setSubtitle("Importing Salesforce Objects as Semantic Types.");
        descriptor.setOptional(false);
        descriptor.setImagePath("com/alvitra/plugin/sf/images/SF-Obj-Import-Wizard.png");
        wco.addPanel(descriptor);
        // The wizard is constructed only after all three panels are in wco, so it is given the
        // complete step list.
        ImportObjectsWizard wizard = new ImportObjectsWizard(wco, data, properties);
        // The panels exist before the wizard does, so each one can only be linked to its
        // containing wizard here, after construction.
        for (IWizardConfigurationPanel panel : wco.getPanels()) {
            panel.setContainerWizardDescriptor(wizard);
        }
        // NetBeans passes the wizard title as the first format argument and the current step's
        // name as the second. With only {0} in the pattern, the title bar shows just the text from
        // setTitle below.
        wizard.setTitleFormat(new MessageFormat("{0}"));
        wizard.setTitle("SalesForce Object Import");
        // Modal, so the dialog blocks input to other windows while it is open.
        wizard.setModal(true);
        return wizard;
    }
    
    /**
     * Single-panel variant of the same sequence, so the loop below links exactly one panel.
     */
    public static WizardDescriptor createEventQueueWizard(Object data, HashMap<String, Object> properties) throws WizardConfigurationException {
        WizardConfigurationObject wco = WizardConfigurationFactory.createUserConfigurationObject(true);
        WizardConfigurationPanelDescriptor descriptor = WizardConfigurationFactory.makeEditorPanelDescriptor(new EventQueueWizardPanel1());
        descriptor.setDescription("Event Queue");
        descriptor.setSubtitle("Choose SalesForce Objects.");
        descriptor.setOptional(false);
        descriptor.setImagePath("com/alvitra/plugin/sf/wizards/SF-EQueue-Wizard.png");
        wco.addPanel(descriptor);
        EventQueueWizard wizard = new EventQueueWizard(wco, data, properties);
        for (IWizardConfigurationPanel panel : wco.getPanels()) {
            panel.setContainerWizardDescriptor(wizard);
        }
        wizard.setTitleFormat(new MessageFormat("{0}"));
        wizard.setTitle("Event Queue");
        wizard.setModal(true);
        return wizard;
    }
    
    /**
     * Same shape as the event-queue factory. Here the image path is set before the optional flag,
     * which does not change the resulting descriptor.
     */
    public static WizardDescriptor createEventTableWizard(Object data, HashMap<String, Object> properties) throws WizardConfigurationException {
        WizardConfigurationObject wco = WizardConfigurationFactory.createUserConfigurationObject(true);
        WizardConfigurationPanelDescriptor descriptor = WizardConfigurationFactory.makeEditorPanelDescriptor(new EventTableWizardPanel1());
        descriptor.setDescription("Event Table");
        descriptor.setSubtitle("Choose SalesForce Objects.");
        descriptor.setImagePath("com/alvitra/plugin/sf/wizards/SF-ETable-Wizard.png");
        descriptor.setOptional(false);
        wco.addPanel(descriptor);
        EventTableWizard wizard = new EventTableWizard(wco, data, properties);
        for (IWizardConfigurationPanel panel : wco.getPanels()) {
            panel.setContainerWizardDescriptor(wizard);
        }
        wizard.setTitleFormat(new MessageFormat("{0}"));
        wizard.setTitle("Event Table");
        wizard.setModal(true);
        return wizard;
    }
    
    /**
     * Takes a ServiceConfigurationObject rather than arbitrary data and wraps its one panel in the
     * generic ServiceWizard, passing sco and properties through.
     */
    public static WizardDescriptor configureSyncManagerSvcWizard(ServiceConfigurationObject sco, HashMap<String, Object> properties) throws WizardConfigurationException {
        WizardConfigurationObject wco = WizardConfigurationFactory.createUserConfigurationObject(true);
        WizardConfigurationPanelDescriptor descriptor = WizardConfigurationFactory.makeEditorPanelDescriptor(new SyncManagerSvcWizardPanel1());
        descriptor.setDescription("Sync Manager Service");
        descriptor.setSubtitle("Configure Sync Manager Service.");
        descriptor.setOptional(false);
        descriptor.setImagePath("com/alvitra/plugin/sf/wizards/SF-Activ-Sync-Wizard.png");
        wco.addPanel(descriptor);
        ServiceWizard wizard = new ServiceWizard(wco, sco, properties);
        for (IWizardConfigurationPanel panel : wco.getPanels()) {
            panel.setContainerWizardDescriptor(wizard);
        }
        wizard.setTitleFormat(new MessageFormat("{0}"));
        wizard.setTitle("Sync Manager Service");
        wizard.setModal(true);
        return wizard;
    }
    
    /**
     * Four steps: connection setup, deploy service pack, AlviTra URL for the call-out, and
     * upload of the call-out info. The first two steps share one image and the last two share
     * another.
     */
    public static WizardDescriptor createSalesForceDeployWizard(Object data, HashMap<String, Object> properties) throws WizardConfigurationException {
        WizardConfigurationObject wco = WizardConfigurationFactory.createUserConfigurationObject(true);
        WizardConfigurationPanelDescriptor descriptor = WizardConfigurationFactory.makeEditorPanelDescriptor(new SalesForceDeployWizardPanel1());
        descriptor.setDescription("Connection Setup");
        descriptor.setSubtitle("Specify Salesforce Connection Information and Credentials.");
        descriptor.setOptional(false);
        descriptor.setImagePath("com/alvitra/plugin/sf/wizards/SF-Deploy-Package-Wizard.png");
        wco.addPanel(descriptor);
        descriptor = WizardConfigurationFactory.makeEditorPanelDescriptor(new SalesForceDeployWizardPanel2());
        descriptor.setDescription("Deploy Service Pack");
        descriptor.setSubtitle("Deploying APEX Classes, Triggers and Custom Objects.");
        descriptor.setOptional(false);
        descriptor.setImagePath("com/alvitra/plugin/sf/wizards/SF-Deploy-Package-Wizard.png");
        wco.addPanel(descriptor);
        descriptor = WizardConfigurationFactory.makeEditorPanelDescriptor(new SalesForceDeployWizardPanel3());
        descriptor.setDescription("Sysplex Connection");
        descriptor.setSubtitle("Specify the AlviTra URL to be used for APEX Event Trigger Call-Out.");
        descriptor.setOptional(false);
        descriptor.setImagePath("com/alvitra/plugin/sf/wizards/SF-Deploy-Credential-Wizard.png");
        wco.addPanel(descriptor);
        descriptor = WizardConfigurationFactory.makeEditorPanelDescriptor(new SalesForceDeployWizardPanel4());
        descriptor.setDescription("Setup Call-Out Connection");
        descriptor.setSubtitle("Upload AlviTraInfo to Salesforce.");
        descriptor.setOptional(false);
        descriptor.setImagePath("com/alvitra/plugin/sf/wizards/SF-Deploy-Credential-Wizard.png");
        wco.addPanel(descriptor);
        // As in the other factories, data and properties reach the wizard untouched.
        SalesForceDeployWizard wizard = new SalesForceDeployWizard(wco, data, properties);
        for (IWizardConfigurationPanel panel : wco.getPanels()) {
            panel.setContainerWizardDescriptor(wizard);
        }
        wizard.setTitleFormat(new MessageFormat("{0}"));
        wizard.setTitle("SalesForce Deploy Package");
        wizard.setModal(true);
        return wizard;
    }
    
    /**
     * Appends six steps to wco in this order: service settings, the caller's mainPanel, advanced
     * properties, event handler, service events, register service. It writes four entries into
     * properties, so properties must be non-null and mutable, and existing values under those keys
     * are replaced. It neither constructs a wizard nor links panels to one, and it leaves
     * mainPanel's description, subtitle and image as the caller set them.
     */
    private static void fillDefaultServiceWizard(WizardConfigurationObject wco, WizardConfigurationPanelDescriptor mainPanel, ServiceConfigurationObject sco, HashMap<String, Object> properties, WizardsUtils.WizardMode wizardMode, AbstractCreateServiceAction sfCreateSvcAction, String handlerName, String handlerStepName, String imagePath) throws WizardConfigurationException {
        /*
         * Create and populate the WCO
         */
        ServiceRegistrationInfo serviceRegistrationInfo = new ServiceRegistrationInfo();
        // The same ServiceRegistrationInfo instance is stored here and handed to the
        // RegisterServiceSaveWizardAction below, so whatever is written into it through this entry
        // is what that action holds.
        properties.put("REGISTER_SERVICE_INFO", serviceRegistrationInfo);
        // Maps each wizard type to its save actions, and each list built here holds exactly one
        // action.
        HashMap<SaveWizardAction.WizardType, List<SaveWizardAction>> actionsMap = new HashMap<SaveWizardAction.WizardType, List<SaveWizardAction>>();
        // These lists are fixed-size, so any attempt to add actions to them later throws
        // UnsupportedOperationException.
        actionsMap.put(SaveWizardAction.WizardType.EventHandlerWizard, Arrays.asList(sfCreateSvcAction));
        actionsMap.put(SaveWizardAction.WizardType.RegisterServiceWizard, Arrays.asList(new RegisterServiceSaveWizardAction(sco, serviceRegistrationInfo)));
        // handlerName is used three times in this method: by this save action, as the
        // EVENT_HANDLER_NAME property, and by the event-handler panel.
        actionsMap.put(SaveWizardAction.WizardType.ServiceEventTriggerWizard, Arrays.asList(new DefaultServiceEventTriggerSaveWizardAction(sco, handlerName)));
        properties.put("ACTIONS_MAP", actionsMap);
        properties.put("WIZARD_MODE", wizardMode);
        WizardConfigurationPanelDescriptor descriptor = WizardConfigurationFactory.makeEditorPanelDescriptor(new ServiceInstanceWizardPanel1());
        descriptor.setDescription("Service Settings");
        descriptor.setSubtitle("Define service configuration.");
        // All five built-in steps share this one imagePath, while mainPanel keeps whatever image
        // its caller gave it.
        descriptor.setImagePath(imagePath);
        descriptor.setOptional(false);
        wco.addPanel(descriptor);

        // mainPanel is inserted second, so it directly follows the service settings step.
        wco.addPanel(mainPanel);

        descriptor = WizardConfigurationFactory.makeEditorPanelDescriptor(new ServiceAdvancedPropertiesWizardPanel1());
        descriptor.setDescription("Advanced Properties");
        descriptor.setSubtitle("Service Advanced Properties.");
        descriptor.setImagePath(imagePath);
        descriptor.setOptional(false);
        wco.addPanel(descriptor);

        // The name is stored in properties before the panel is built, and the panel also receives
        // it through its constructor.
        properties.put(EventHandlerWizardPanel1.EVENT_HANDLER_NAME, handlerName);
        descriptor = WizardConfigurationFactory.makeEditorPanelDescriptor(new EventHandlerWizardPanel1(handlerName));
        descriptor.setDescription("Event Handler");
        // The caller-supplied handlerStepName becomes this step's subtitle, while the description
        // stays fixed.
        descriptor.setSubtitle(handlerStepName);
        descriptor.setOptional(false);
        descriptor.setImagePath(imagePath);
        wco.addPanel(descriptor);

        descriptor = WizardConfigurationFactory.makeEditorPanelDescriptor(new ServiceEventsWizardPanel1());
        descriptor.setDescription("Service Events");
        descriptor.setSubtitle("Events produced by this service.");
        descriptor.setImagePath(imagePath);
        descriptor.setOptional(false);
        wco.addPanel(descriptor);

        descriptor = WizardConfigurationFactory.makeEditorPanelDescriptor(new RegisterServiceWizardPanel1());
        descriptor.setDescription("Register Service");
        descriptor.setSubtitle("Specify Service Registration Information.");
        descriptor.setOptional(false);
        descriptor.setImagePath(imagePath);
        wco.addPanel(descriptor);
    }

    
    
}
