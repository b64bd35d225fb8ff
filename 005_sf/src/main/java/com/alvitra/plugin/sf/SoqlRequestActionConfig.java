/*
 * Builds the modal wizard used to configure a query service in the navigator tree, and tells the
 * tree's listener to refresh. createWizardDescriptor wraps SoqlRequestWizardPanel1 in a one-panel
 * wizard, attaches a CreateServiceAction carrying the stored change-listener name, and points each
 * panel back at the finished wizard. refresh fires a change event at the listener stored under
 * that same name.
 */
package com.alvitra.plugin.sf;

import com.alvitra.plugin.sf.wizards.SoqlRequestWizardPanel1;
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

public class SoqlRequestActionConfig extends AbstractServiceActionConfig {
    
    /**
     * Public string constants available to other classes; within this class only handler_name is
     * read.
     */
    public static final String connection_factory = "connection.factory";
    public static final String sf_version = "SFVersion";
    public static final String static_call = "StaticCall";
    public static final String soql_query = "SOQLQuery";
    public static final String static_soql_call = "staticSOQLCall";
    public static final String generic_soql_call = "genericSOQLCall";
    public static final String handler_name = "invokeHandler";    
    public SoqlRequestActionConfig(String changeListenerName){
        this.changeListenerName = changeListenerName;
    }

    @Override
    public WizardDescriptor createWizardDescriptor(ServiceConfigurationObject sco, HashMap<String, Object> properties) throws WizardConfigurationException {
        // setOptional(false) marks this single panel as required.
        WizardConfigurationPanelDescriptor panel1 = WizardConfigurationFactory.makeEditorPanelDescriptor(new SoqlRequestWizardPanel1());
        panel1.setDescription("Setup SOQL Request");
        panel1.setSubtitle("Specify SOQL Request Information.");
        panel1.setImagePath("com/alvitra/shell/images/SF-SOQL-Query-Wizard.jpg");
        panel1.setOptional(false);

        List<WizardConfigurationPanelDescriptor> mainConfigPanels = Arrays.asList(new WizardConfigurationPanelDescriptor [] {
            panel1
        });

        // handler_name is passed as the handler and an empty string as the last argument.
        // CreateServiceAction gets the same listener name that refresh() uses.
        WizardConfigurationObject wco = ServiceWizardFactory.createServiceWizard(
            mainConfigPanels,
            sco,
            properties,
            new CreateServiceAction(sco, changeListenerName),
            handler_name,
            ""
        );

        ServiceWizard wizard = new ServiceWizard(wco, sco, properties);

        // Panels get a back-reference to the wizard itself, so this loop can only run after
        // ServiceWizard has been constructed.
        Iterator<IWizardConfigurationPanel> it = wco.getPanels().iterator();
        while(it.hasNext()){
            IWizardConfigurationPanel panel = it.next();
            panel.setContainerWizardDescriptor(wizard);
        }

        // A bare {0} pattern makes the window title show only the title text set on the next line.
        wizard.setTitleFormat(new MessageFormat("{0}"));
        wizard.setTitle("SOQL Request Configuration");
        wizard.setModal(true);
        return wizard;
    }

    public void refresh(){
        // Fires an event whose source is the string "changed" at whichever listener
        // ChangeListenersStorage holds under the constructor's name.
        ChangeListenersStorage.getChangeListener(changeListenerName).stateChanged(new ChangeEvent("changed"));
    }
    /**
     * The initializer runs before the constructor body, so the constructor's assignment replaces
     * this empty default.
     */
    private String changeListenerName = "";
}
