/*
 * Builds the modal wizard that sets up an Order Processing service and tells the navigator when to
 * refresh. createWizardDescriptor puts a converter for eight service method names into the shared
 * properties map. It then wraps one required settings panel and passes both to the service wizard
 * factory, along with a create action that carries the listener name. The resulting panels are
 * bound to a ServiceWizard built from the same configuration object, sco and properties. refresh
 * reaches the listener by the same name, so the constructor argument ties the create action to
 * later refreshes.
 */
package com.alvitra.plugin.pershing;

import com.alvitra.plugin.pershing.wizards.PershingServiceWizardPanel1;
import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.service.ui.panels.IWizardConfigurationPanel;
import com.alvitra.shell.navigator.nodes.utils.AbstractServiceActionConfig;
import com.alvitra.shell.navigator.nodes.utils.ChangeListenersStorage;
import com.alvitra.shell.navigator.nodes.utils.CreateServiceAction;
import com.alvitra.shell.navigator.nodes.utils.ServiceWizard;
import com.alvitra.shell.utils.ValueConverter;
import com.alvitra.shell.wizards.service.ServiceWizardFactory;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationFactory;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationObject;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationPanelDescriptor;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.event.ChangeEvent;

import org.openide.WizardDescriptor;

public class OrderProcessingServiceActionConfig extends AbstractServiceActionConfig {
    /**
     * Key into ChangeListenersStorage; the constructor always replaces the empty default, and the
     * same value reaches both CreateServiceAction and refresh.
     */
    private String changeListenerName = "";

    public OrderProcessingServiceActionConfig(String changeListenerName) {
        this.changeListenerName = changeListenerName;
    }

    /*
         This Method overrides AbstractServiceActionConfig method.
         The method creates wizard descriptor with appropriate name of service.
         Wizard descriptor will be used to show "Order Processing Service" wizard.
     */
    @Override
    public WizardDescriptor createWizardDescriptor(ServiceConfigurationObject sco,
            HashMap<String, Object> properties) throws WizardConfigurationException {
        String imagePath = "com/alvitra/plugin/pershing/images/HTTP-Event-Sink.png";
        // The constructor takes the first name-label pair and putRule adds the other seven, giving
        // a display label for each service method name.
        ValueConverter serviceMethodConverter = new ValueConverter("newMutualFund", "New Mutual Fund");
        serviceMethodConverter.putRule("newEquityOption", "New Equity Option");
        serviceMethodConverter.putRule("cancelReplaceEquityOption", "Cancel Replace Equity");
        serviceMethodConverter.putRule("newMFRebalance", "New MF Rebalance");
        serviceMethodConverter.putRule("fundAvailableInquiry", "Fund Available Inquiry");
        serviceMethodConverter.putRule("cancelMutualFund", "Cancel Mutual Fund");
        serviceMethodConverter.putRule("cancelEquityOption", "Cancel Equity Option");
        serviceMethodConverter.putRule("newEORebalance", "New EO Rebalance");
        // The converter is stored before the map reaches the factory and the wizard, so anything
        // that reads it from the map while they are built already finds it.
        properties.put(PershingPluginConfig.MethodsValueConverter, serviceMethodConverter);
        WizardConfigurationPanelDescriptor mainPanel = WizardConfigurationFactory.makeEditorPanelDescriptor(new PershingServiceWizardPanel1());
        mainPanel.setDescription("Order Processing Settings");
        mainPanel.setSubtitle("Specify Order Processing Service Settings.");
        mainPanel.setImagePath(imagePath);
        mainPanel.setOptional(false);
        List<WizardConfigurationPanelDescriptor> mainConfigPanels = Arrays.asList(mainPanel);
        WizardConfigurationObject wco = ServiceWizardFactory.createServiceWizard(mainConfigPanels, sco, properties,
                new CreateServiceAction(sco, changeListenerName), "newMutualFund", imagePath);
        ServiceWizard wizard = new ServiceWizard(wco, sco, properties);
        // Each panel gets a reference back to the wizard, which exists only after the
        // configuration object is built, so this binding must follow both constructions.
        for (IWizardConfigurationPanel panel : wco.getPanels()) {
            panel.setContainerWizardDescriptor(wizard);
        }
        // With a bare "{0}" pattern the window title is just the text set on the next line.
        wizard.setTitleFormat(new MessageFormat("{0}"));
        wizard.setTitle("Order Processing Service");
        wizard.setModal(true);
        return wizard;
    }

    /*
     *   This Method overrides AbstractServiceActionConfig method.
     */
    @Override
    public void refresh() {
        // Looks up the listener by the stored name and fires a ChangeEvent whose source is the
        // string "changed".
        ChangeListenersStorage.getChangeListener(changeListenerName).stateChanged(new ChangeEvent("changed"));
    }
}
