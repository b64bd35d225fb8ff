// Stand-in for the host: shows the handler that the plug-in's page chose.
package com.alvitra.shell.wizards.service;

import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class EventHandlerWizardPanel1_Form extends IAbstractWizardConfigurationForm<ServiceConfigurationObject> {

    private final JTextField handlerTextField = new JTextField();

    public EventHandlerWizardPanel1_Form() {
        JLabel handlerLabel = new JLabel("Event Handler:");
        handlerTextField.setEditable(false);
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        layout.setAutoCreateGaps(true);
        layout.setHorizontalGroup(layout.createSequentialGroup().addComponent(handlerLabel).addComponent(handlerTextField));
        layout.setVerticalGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(handlerLabel).addComponent(handlerTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE)));
    }

    @Override
    public void initForm(ServiceConfigurationObject sco) throws ServiceConfigurationException {
        handlerTextField.setText(String.valueOf(getSharedProperty(EventHandlerWizardPanel1.EVENT_HANDLER_NAME)));
    }

    @Override
    public void saveForm(ServiceConfigurationObject sco) throws ServiceConfigurationException {
    }
}
