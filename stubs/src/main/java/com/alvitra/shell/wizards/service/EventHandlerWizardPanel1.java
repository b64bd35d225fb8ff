// Stand-in for the host: the service wizard's page that shows the service's request handler.
package com.alvitra.shell.wizards.service;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;

public class EventHandlerWizardPanel1 extends IAbstractWizardConfigurationPanel<Object> {

    /** Shared property: the name of the method that handles the service's requests. */
    public static final String EVENT_HANDLER_NAME = "EVENT_HANDLER_NAME";

    /** ServiceWizardFactory puts the handler name, saved or default, under EVENT_HANDLER_NAME before any page opens. */
    public EventHandlerWizardPanel1() throws WizardConfigurationException {
    }

    public void registerDocumentListeners() {
    }

    public void formDataChanged(DocumentEvent e) {
    }
}
