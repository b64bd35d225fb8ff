/*
 * Builds the modal two-step NLP plugin install wizard and defines the config holder that its first
 * step edits. createInstallPluginWizard adds the Slang request tool to the caller's property map.
 * It then adds an InstallNLPPluginWizardPanel1 step followed by an InstallFRMPluginWizardPanel2
 * step, wraps them in a BaseObjectWizard with that map, and gives each panel the wizard as its
 * container. PluginInstallConfig loads its four default dataspace names from NLP global variables
 * through a request tool.
 */
package com.alvitra.plugin.nlp.wizards;

import com.alvitra.service.ui.panels.IWizardConfigurationPanel;
import com.alvitra.shell.utils.GlobalVariablesUtils;
import com.alvitra.shell.utils.Trace;
import com.alvitra.shell.utils.slang.SlangRequestTool;
import com.alvitra.shell.wizards.BaseObjectWizard;
import com.alvitra.shell.wizards.InstallFRMPluginWizardPanel2;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationFactory;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationObject;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationPanelDescriptor;

import java.text.MessageFormat;
import java.util.HashMap;

import org.openide.WizardDescriptor;

/**
 * Installation Plugin Wizard Factory for NLP Module.
 * 
 */
public class NLPWizardFactory {


    //--------------------------------------------------------------------------
    ///
    /// PluginInstallConfig (Data holder)
    ///
    
    /**
     * Holds information about NLP installation artifact.
     */
    public static class PluginInstallConfig {

        /**
         * Stays null if an earlier lookup in the constructor throws; the install form then shows
         * its built-in fallback name instead.
         */
        public String dataClustersDefaultDataspace;
        public String textClassifiersDefaultDataspace;
        public String sentimentAnalysisDefaultDataspace;
        public String semanticGraphsDefaultDataspace;
        /**
         * Never loaded from a global variable; it stays false until the form's saveForm copies the
         * checkbox state in.
         */
        public boolean overwriteOldInstallation;

        /**
         * The lookups run in order inside one try block, so the first exception stops the rest.
         * For example, if the text classifiers lookup throws, data clusters keeps its value and
         * the other three names stay null. The exception is logged and not rethrown, so
         * construction itself never fails because of a lookup.
         */
        public PluginInstallConfig(SlangRequestTool invoker) {
            try {
                dataClustersDefaultDataspace = GlobalVariablesUtils.getGlobalVariable(invoker, "NLP", "DataClustersDefaultDataspace");
                textClassifiersDefaultDataspace = GlobalVariablesUtils.getGlobalVariable(invoker, "NLP", "TextClassifiersDefaultDataspace");
                sentimentAnalysisDefaultDataspace = GlobalVariablesUtils.getGlobalVariable(invoker, "NLP", "SentimentAnalysisDefaultDataspace");
                semanticGraphsDefaultDataspace = GlobalVariablesUtils.getGlobalVariable(invoker, "NLP", "SemanticGraphsDefaultDataspace");
            } catch (Exception ex) {
                Trace.logException(getClass(), ex);
            }
        }

    }
    

    //--------------------------------------------------------------------------
    ///
    /// Factory methods.
    ///
    
    /**
     * Creates wizard for installation plugin modules.
     *
     * @param invoker Slang request tool.
     * @param target Target object.
     * @param properties Configuration property used by the wizard/descriptors.
     * @return Wizard descriptor.
     * @throws WizardConfigurationException Thrown in case of exception.
     */
    public static WizardDescriptor createInstallPluginWizard(SlangRequestTool invoker, Object target, HashMap<String, Object> properties) throws WizardConfigurationException {
        final WizardConfigurationObject wco = WizardConfigurationFactory.createUserConfigurationObject(true);
        
        // Changes the caller's map, so properties must not be null. The install form reads this
        // entry as its request tool.
        properties.put("SLANG_REQUEST_TOOL_PROP", invoker);
        // Steps appear in the order they are added: this one first, then the Install Artifacts
        // step.
        WizardConfigurationPanelDescriptor panelDescr = WizardConfigurationFactory.makeEditorPanelDescriptor(new InstallNLPPluginWizardPanel1());
        panelDescr.setDescription("Choose Resource Module");
        panelDescr.setSubtitle("Choose Resource Module File.");
        panelDescr.setOptional(false);
        panelDescr.setImagePath("com/alvitra/shell/images/Environment-Cfg-Wizard.png");
        wco.addPanel(panelDescr);
        
        panelDescr = WizardConfigurationFactory.makeEditorPanelDescriptor(new InstallFRMPluginWizardPanel2());
        panelDescr.setDescription("Install Artifacts");
        panelDescr.setSubtitle("Installing Necessary Archives, Packages, etc.");
        panelDescr.setOptional(false);
        panelDescr.setImagePath("com/alvitra/shell/images/Environment-Cfg-Wizard.png");
        wco.addPanel(panelDescr);
        
        // Built after both panels are added and before the loop below, which hands it to each
        // panel as its container descriptor.
        BaseObjectWizard wiz = new BaseObjectWizard(wco, target, properties);
        
        for (IWizardConfigurationPanel panel : wco.getPanels()) {
            panel.setContainerWizardDescriptor(wiz);
        }
        wiz.setTitleFormat(new MessageFormat("{0}"));
        wiz.setTitle("Plugin Artifacts Installation");
        wiz.setModal(true);
        return wiz;
    }
    
}
