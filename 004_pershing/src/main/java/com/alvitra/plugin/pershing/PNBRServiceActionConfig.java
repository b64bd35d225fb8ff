/*
 * Builds the modal wizard that sets up a PNBR service and tells the navigator when to refresh.
 * createWizardDescriptor puts a method-name converter into the shared properties map, wraps one
 * required settings panel and passes both to the service wizard factory with a create action that
 * carries the listener name. The panels that come back are bound to a ServiceWizard built from the
 * same configuration object, sco and properties. refresh reaches the listener by that same name,
 * so the constructor argument links creation with later refreshes.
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

public class PNBRServiceActionConfig extends AbstractServiceActionConfig {
    /**
     * Key into ChangeListenersStorage; the constructor always sets it, and both
     * CreateServiceAction and refresh use it.
     */
    private String changeListenerName = "";

    public PNBRServiceActionConfig(String changeListenerName) {
        this.changeListenerName = changeListenerName;
    }

    /*
         This Method overrides AbstractServiceActionConfig method.
         The method creates wizard descriptor with appropriate name of service.
         Wizard descriptor will be used to show "PNBR Service" wizard.
     */
    @Override
    public WizardDescriptor createWizardDescriptor(ServiceConfigurationObject sco,
            HashMap<String, Object> properties) throws WizardConfigurationException {
        String imagePath = "com/alvitra/plugin/pershing/images/HTTP-Event-Sink.png";
        // Pairs each PNBR method name with the label shown for it; fundAvailableInquiry also
        // appears in the Order Processing converter with the same label.
        ValueConverter serviceMethodConverter = new ValueConverter("accountTrade", "Account Trade");
        serviceMethodConverter.putRule("accountTrade", "Account Trade");
        serviceMethodConverter.putRule("balanceDetail", "Balance Detail");
        serviceMethodConverter.putRule("fundAvailableInquiry", "Fund Available Inquiry");
        serviceMethodConverter.putRule("rtmService", "RTM Service");
        serviceMethodConverter.putRule("accountBalance", "Account Balance");
        serviceMethodConverter.putRule("accountPosition", "Account Position");
        serviceMethodConverter.putRule("prevDayBalance", "Prev Day Balance");
        serviceMethodConverter.putRule("accountBookkeeping", "Account Bookkeeping");
        // The converter is stored before the map is handed to the factory and the wizard, so it is
        // already present while they are built.
        properties.put(PershingPluginConfig.MethodsValueConverter, serviceMethodConverter);
        WizardConfigurationPanelDescriptor mainPanel = WizardConfigurationFactory.makeEditorPanelDescriptor(new PershingServiceWizardPanel1());
        mainPanel.setDescription("PNBR Service Settings");
        mainPanel.setSubtitle("Specify PNBR Service Settings.");
        mainPanel.setImagePath(imagePath);
        mainPanel.setOptional(false);
        List<WizardConfigurationPanelDescriptor> mainConfigPanels = Arrays.asList(mainPanel);
        WizardConfigurationObject wco = ServiceWizardFactory.createServiceWizard(mainConfigPanels, sco, properties,
                new CreateServiceAction(sco, changeListenerName), "accountTrade", imagePath);
        ServiceWizard wizard = new ServiceWizard(wco, sco, properties);
        // The binding needs the finished wizard, which is built from the configuration object, so
        // it runs after both constructions.
        for (IWizardConfigurationPanel panel : wco.getPanels()) {
            panel.setContainerWizardDescriptor(wizard);
        }
        // A bare "{0}" pattern makes the window title exactly the text set below.
        wizard.setTitleFormat(new MessageFormat("{0}"));
        wizard.setTitle("PNBR Service");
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
