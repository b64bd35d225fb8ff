// Stand-in for the host: the service wizard's page that shows the service's request handler.
package com.alvitra.shell.wizards.service;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.service.ui.wizards.BaseWizard;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;

import org.openide.WizardDescriptor;

public class EventHandlerWizardPanel1 extends IAbstractWizardConfigurationPanel<Object> {

    /** Shared property: the name of the method that handles the service's requests. */
    public static final String EVENT_HANDLER_NAME = "EVENT_HANDLER_NAME";

    private final String handlerName;

    public EventHandlerWizardPanel1(String handlerName) throws WizardConfigurationException {
        this.handlerName = handlerName;
    }

    @Override
    public void readSettings(WizardDescriptor wizard) {
        ((BaseWizard<?>) wizard).getProperties().putIfAbsent(EVENT_HANDLER_NAME, handlerName);
        super.readSettings(wizard);
    }

    public void registerDocumentListeners() {
    }

    public void formDataChanged(DocumentEvent e) {
    }
}
