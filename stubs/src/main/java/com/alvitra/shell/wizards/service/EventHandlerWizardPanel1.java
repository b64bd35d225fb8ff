// Stand-in for the host: the service wizard's page that shows the service's request handler.
package com.alvitra.shell.wizards.service;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;

public class EventHandlerWizardPanel1 extends IAbstractWizardConfigurationPanel<Object> {

    /** Shared property: the name of the method that handles the service's requests. */
    public static final String EVENT_HANDLER_NAME = "EVENT_HANDLER_NAME";
    /** Shared properties a plug-in's page sets for the handler: its request and response events and their semantic types. */
    public static final String INITIAL_REQUEST_EVENT_ID = "INITIAL_REQUEST_EVENT_ID";
    public static final String INITIAL_REQUEST_TYPE = "INITIAL_REQUEST_TYPE";
    public static final String INITIAL_RESPONSE_EVENT_ID = "INITIAL_RESPONSE_EVENT_ID";
    public static final String INITIAL_RESPONSE_TYPE = "INITIAL_RESPONSE_TYPE";
    /** Shared property: true when the handler takes no content path. */
    public static final String DISABLE_CONTENT_PATH = "DISABLE_CONTENT_PATH";

    /** ServiceWizardFactory puts the handler name, saved or default, under EVENT_HANDLER_NAME before any page opens. */
    public EventHandlerWizardPanel1() throws WizardConfigurationException {
    }

    public void registerDocumentListeners() {
    }

    public void formDataChanged(DocumentEvent e) {
    }
}
