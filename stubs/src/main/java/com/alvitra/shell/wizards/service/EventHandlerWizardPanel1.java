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
    /** Shared property: what the plug-in's page tells of the request the handler takes, an AdditionalHandlerInfo. */
    public static final String ADDITIONAL_INFO = "ADDITIONAL_INFO";

    /** The type of what the handler takes, as the plug-in's page chose it. */
    public static class AdditionalHandlerInfo {

        private final String info;

        public AdditionalHandlerInfo(String info) {
            this.info = info;
        }

        @Override
        public String toString() {
            return info;
        }
    }

    /** ServiceWizardFactory puts the handler name, saved or default, under EVENT_HANDLER_NAME before any page opens. */
    public EventHandlerWizardPanel1() throws WizardConfigurationException {
    }

    /** The handler's name is put under EVENT_HANDLER_NAME by the wizard's builder. */
    public EventHandlerWizardPanel1(String handlerName) throws WizardConfigurationException {
    }

    public void registerDocumentListeners() {
    }

    public void formDataChanged(DocumentEvent e) {
    }
}
