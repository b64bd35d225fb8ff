// Stand-in for the host: a service wizard: the service's name, the plug-in's pages, then the event handler.
package com.alvitra.shell.wizards.service;

import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.service.osf.evh.EventHandler;
import com.alvitra.shell.navigator.nodes.utils.CreateServiceAction;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationFactory;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationObject;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationPanelDescriptor;

import java.util.HashMap;
import java.util.List;

public class ServiceWizardFactory {

    /** The handler name is the new service's default; a saved service keeps its own. */
    public static WizardConfigurationObject createServiceWizard(List<WizardConfigurationPanelDescriptor> mainPanels, ServiceConfigurationObject sco,
            HashMap<String, Object> properties, CreateServiceAction finishAction, String handlerName, String imagePath)
            throws WizardConfigurationException {
        WizardConfigurationObject wco = WizardConfigurationFactory.createUserConfigurationObject(true);
        wco.addPanel(descriptor(new ServiceNameWizardPanel(), "Service Name", "Name the Service.", imagePath));
        for (WizardConfigurationPanelDescriptor panel : mainPanels) {
            wco.addPanel(panel);
        }
        wco.addPanel(descriptor(new EventHandlerWizardPanel1(), "Event Handler", "The Service's Request Handler.", imagePath));
        properties.put(EventHandlerWizardPanel1.EVENT_HANDLER_NAME, sco.getEventHandler() != null ? sco.getEventHandler() : handlerName);
        if (sco.getEventHandler(handlerName) == null) {
            sco.setEventHandler(handlerName, new EventHandler());
        }
        wco.setFinishAction(finishAction);
        return wco;
    }

    /** A service that acts on events: the service's name, the plug-in's pages, then its actionable events. */
    public static WizardConfigurationObject createServiceWizard(List<WizardConfigurationPanelDescriptor> mainPanels, ServiceConfigurationObject sco,
            HashMap<String, Object> properties, CreateServiceAction finishAction, String imagePath) throws WizardConfigurationException {
        WizardConfigurationObject wco = WizardConfigurationFactory.createUserConfigurationObject(true);
        wco.addPanel(descriptor(new ServiceNameWizardPanel(), "Service Name", "Name the Service.", imagePath));
        for (WizardConfigurationPanelDescriptor panel : mainPanels) {
            wco.addPanel(panel);
        }
        wco.addPanel(descriptor(new ServiceEventsWizardPanel1(), "Service Events", "The Events the Service acts on.", imagePath));
        wco.setFinishAction(finishAction);
        return wco;
    }

    private static WizardConfigurationPanelDescriptor descriptor(com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel<?> panel,
            String description, String subtitle, String imagePath) {
        WizardConfigurationPanelDescriptor d = WizardConfigurationFactory.makeEditorPanelDescriptor(panel);
        d.setDescription(description);
        d.setSubtitle(subtitle);
        d.setImagePath(imagePath);
        d.setOptional(false);
        return d;
    }
}
