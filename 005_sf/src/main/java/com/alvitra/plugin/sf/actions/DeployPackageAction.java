/*
 * Starts the Salesforce deploy wizard for an environment, passing it the request tool through the
 * property map under SLANG_REQUEST_TOOL_PROP. The action shows the dialog and never reads the
 * wizard's return value, so no step here depends on how the wizard closes. Errors while building
 * or showing it go to an exception dialog.
 */
package com.alvitra.plugin.sf.actions;

import com.alvitra.plugin.sf.wizards.SalesForceWizardFactory;
import com.alvitra.shell.images.ImagesUtils;
import com.alvitra.shell.navigator.nodes.properties.PluginEnvironmentNode;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.JMenuItem;

import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;

/**
 * Action for deploying environment to Salesforce instance.
 *
 */
public class DeployPackageAction extends PluginEnvironmentNode.AbstractDeployPackageAction {

    /**
     * The invoker is stored only so it can be placed in the wizard's property map.
     */
    public DeployPackageAction(SlangRequestTool invoker) {
        this.invoker = invoker;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {

            HashMap<String, Object> props = new HashMap<String, Object>();
            props.put("SLANG_REQUEST_TOOL_PROP", invoker);

            WizardDescriptor wizardDescriptor = SalesForceWizardFactory.createSalesForceDeployWizard(new SalesForceWizardFactory(), props);
            Dialog dialog = DialogDisplayer.getDefault().createDialog(wizardDescriptor);
            dialog.setVisible(true);
            dialog.toFront();

        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "Salesforce Deploy error.");
        }
    }

    /**
     * The item is always enabled; unlike the queue and table actions, it checks no runtime state.
     */
    public JMenuItem getPopupPresenter() {
        JMenuItem menuItem = new JMenuItem("Deploy Enviroment");
        menuItem.addActionListener(this);
        menuItem.setIcon(ImagesUtils.createImageIcon("FRM_into.png"));
        menuItem.setEnabled(true);

        return menuItem;
    }
    private SlangRequestTool invoker;
}
