// Stand-in for the host: shows the handler that the plug-in's page chose, and gives the handler the
// request and response events that a plug-in's page published as INITIAL_* shared properties.
package com.alvitra.shell.wizards.service;

import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.osf.evh.EventHandler;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class EventHandlerWizardPanel1_Form extends IAbstractWizardConfigurationForm<ServiceConfigurationObject> {

    private final JTextField handlerTextField = new JTextField();
    private final JLabel eventsLabel = new JLabel();

    public EventHandlerWizardPanel1_Form() {
        JLabel handlerLabel = new JLabel("Event Handler:");
        handlerTextField.setEditable(false);
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        layout.setAutoCreateGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup().addGroup(layout.createSequentialGroup().addComponent(handlerLabel)
                .addComponent(handlerTextField)).addComponent(eventsLabel));
        layout.setVerticalGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(handlerLabel).addComponent(handlerTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE)).addComponent(eventsLabel));
    }

    @Override
    public void initForm(ServiceConfigurationObject sco) throws ServiceConfigurationException {
        String handlerName = String.valueOf(getSharedProperty(EventHandlerWizardPanel1.EVENT_HANDLER_NAME));
        handlerTextField.setText(handlerName);
        if (getSharedProperty(EventHandlerWizardPanel1.INITIAL_REQUEST_EVENT_ID) != null) {
            EventHandler handler = sco.getEventHandler(handlerName) != null ? sco.getEventHandler(handlerName) : new EventHandler();
            handler.setRequest(text(EventHandlerWizardPanel1.INITIAL_REQUEST_EVENT_ID), text(EventHandlerWizardPanel1.INITIAL_REQUEST_TYPE));
            handler.setResponse(text(EventHandlerWizardPanel1.INITIAL_RESPONSE_EVENT_ID), text(EventHandlerWizardPanel1.INITIAL_RESPONSE_TYPE));
            sco.setEventHandler(handlerName, handler);
            eventsLabel.setText("Request: " + handler.getRequestEventId() + " (" + handler.getRequestSemanticType() + "), Response: "
                    + handler.getResponseEventId() + " (" + handler.getResponseSemanticType() + ")");
        }
    }

    private String text(String key) {
        return getSharedProperty(key) == null ? "" : getSharedProperty(key).toString();
    }

    @Override
    public void saveForm(ServiceConfigurationObject sco) throws ServiceConfigurationException {
    }
}
