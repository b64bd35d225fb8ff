/*
 * Menu action that prepares the NLP plugin environment through an install wizard. It copies the
 * four default dataspace global variables from the NLP pool into the install config object kept in
 * the shared properties map. It then adds the plugin folder and artifacts and shows the wizard
 * built by NLPWizardFactory. If the config's overwrite flag is set afterwards, it warns that a
 * node restart is needed and stores the request time in the repository's view options. Any
 * exception along the way ends the action with an error dialog.
 */
package com.alvitra.plugin.nlp.actions;

import com.alvitra.plugin.nlp.wizards.NLPWizardFactory;
import com.alvitra.repository.globals.GlobalVariable;
import com.alvitra.service.ui.dialogs.MessageViewDialog;
import com.alvitra.shell.dialogs.DialogFactory;
import com.alvitra.shell.images.ImagesUtils;
import com.alvitra.shell.navigator.NavigatorTopComponent;
import com.alvitra.shell.navigator.nodes.properties.AbstractPluginConfig;
import com.alvitra.shell.navigator.nodes.properties.PluginEnvironmentNode;
import com.alvitra.shell.utils.GlobalVariablesUtils;
import com.alvitra.shell.utils.MaintenanceUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;
import com.alvitra.shell.utils.ui.UiUtils;

import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.WizardDescriptor;

public class NLPSetupPackageAction extends PluginEnvironmentNode.AbstractSetupPackageAction {

    private SlangRequestTool invoker;
    private AbstractPluginConfig pluginConfig;
    private HashMap<String, Object> properties;

    // ---------------------------------------------------------------------        
    // <editor-fold defaultstate="collapsed" desc="Constructors">
    public NLPSetupPackageAction(SlangRequestTool invoker, AbstractPluginConfig pluginConfig,
            HashMap<String, Object> properties) {
        // initialize component properties
        this.invoker = invoker;
        this.pluginConfig = pluginConfig;
        this.properties = properties;
    }

    // </editor-fold>
    // ---------------------------------------------------------------------        
    // <editor-fold defaultstate="collapsed" desc="Setup Package Action">
    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // The config object is shared through the properties map, so values set on it here are
            // visible to the wizard built from the same map.
            NLPWizardFactory.PluginInstallConfig pluginInstallConfig =
                    (NLPWizardFactory.PluginInstallConfig) properties.get("PluginInstallConfigProperty");
            
            List<GlobalVariable> gvars = GlobalVariablesUtils.getGlobalVariables(invoker, "NLP");
            for (GlobalVariable gvar : gvars) {
                // Names other than these four are ignored; if a name occurs twice, the later value
                // wins.
                switch (gvar.getName()) {
                    case "DataClustersDefaultDataspace":
                        pluginInstallConfig.dataClustersDefaultDataspace = gvar.getValue();
                        break;
                    case "TextClassifiersDefaultDataspace":
                        pluginInstallConfig.textClassifiersDefaultDataspace = gvar.getValue();
                        break;
                    case "SentimentAnalysisDefaultDataspace":
                        pluginInstallConfig.sentimentAnalysisDefaultDataspace = gvar.getValue();
                        break;
                    case "SemanticGraphsDefaultDataspace":
                        pluginInstallConfig.semanticGraphsDefaultDataspace = gvar.getValue();
                        break;
                }           
            }
            
            properties.put("PLUGIN_FOLDER", pluginConfig.getFolder());
            properties.put("PLUGIN_ARTIFACTS", pluginConfig.getArtifacts());
            
            WizardDescriptor wizardDescriptor = NLPWizardFactory.createInstallPluginWizard(invoker, new Object(), properties);
            UiUtils.showWizardDialog(wizardDescriptor);
            
            Boolean isArchiveUpdatedAtOneNode = Boolean.valueOf(String.valueOf(properties.get("OVERWRITE_OLD_INSTALLATION")));

            // This is read only after showWizardDialog returns, so the value the wizard leaves on
            // the shared config object decides whether the restart notice appears.
            if (pluginInstallConfig.overwriteOldInstallation) {
                MessageViewDialog dialog = DialogFactory.showMessageDialog(SwingUtilities.getWindowAncestor(NavigatorTopComponent.getDefault()),
                        "Archive 'stnlp.jar' was updated. Need to restart Node to apply changes.",
                        "Restart Needed",
                        true, JOptionPane.WARNING_MESSAGE,
                        JOptionPane.OK_CANCEL_OPTION, null,
                        "confirmUpdate");

                // The dialog's choice is not read; the restart request time is saved whenever the
                // flag is set.
                dialog.dispose();
                // save 'NLPRestartRequestDate' in view options
                Date date = new Date(System.currentTimeMillis());
                // The pattern gives year-month-day with 24-hour time to the second, in the default
                // time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dateStr = sdf.format(date);

                // Load, change one key, save: other view options are kept, and any earlier
                // NLPRestartRequestDate is overwritten.
                HashMap<String, String> props = MaintenanceUtils.loadViewOptions(invoker.getRepositoryAccessor());
                props.put("NLPRestartRequestDate", dateStr);
                MaintenanceUtils.saveViewOptions(invoker.getRepositoryAccessor(), props);
            }
        } catch (Exception ex) {
            // Catches failures from any step, including a bad cast of the install config entry, so
            // the remaining steps are skipped and the error does not leave the action.
            com.alvitra.shell.ui.UiUtils.showExceptionDialog(getClass(), ex, "Setup Package Action error.");
        }
    }

    /**
     * Each call makes a new menu item with this action as its listener, so choosing the item runs
     * actionPerformed.
     */
    public JMenuItem getPopupPresenter() {
        JMenuItem menuItem = new JMenuItem("Setup Environment");
        menuItem.addActionListener(this);
        menuItem.setIcon(ImagesUtils.createImageIcon("FRM_setup.png"));
        return menuItem;
    }
    // </editor-fold>
    // ---------------------------------------------------------------------        
}
