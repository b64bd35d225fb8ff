// Stand-in for the host: runs the plug-in's UpdateServiceEventsAction and lists the service's actionable events.
package com.alvitra.shell.wizards.service;

import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class ServiceEventsWizardPanel1_Form extends IAbstractWizardConfigurationForm<ServiceConfigurationObject> {

    private final JList<String> eventsList = new JList<>();

    public ServiceEventsWizardPanel1_Form() {
        setLayout(new BorderLayout(0, 6));
        add(new JLabel("Actionable Events:"), BorderLayout.NORTH);
        add(new JScrollPane(eventsList), BorderLayout.CENTER);
    }

    @Override
    public void initForm(ServiceConfigurationObject sco) throws ServiceConfigurationException {
        UpdateServiceEventsAction action = (UpdateServiceEventsAction) getSharedProperty(ServiceEventsWizardPanel1.UPDATE_SERVICE_EVENTS_ACTION);
        if (action != null) {
            action.performAction(sco);
        }
        eventsList.setListData(sco.listActionableEvents().toArray(new String[0]));
    }

    @Override
    public void saveForm(ServiceConfigurationObject sco) throws ServiceConfigurationException {
    }
}
