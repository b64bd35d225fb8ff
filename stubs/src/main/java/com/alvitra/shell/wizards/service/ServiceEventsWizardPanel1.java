// Stand-in for the host: the service wizard's page that shows the events the service acts on.
package com.alvitra.shell.wizards.service;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;

public class ServiceEventsWizardPanel1 extends IAbstractWizardConfigurationPanel<Object> {

    /** Shared property: the plug-in's UpdateServiceEventsAction, run on the service when this page opens. */
    public static final String UPDATE_SERVICE_EVENTS_ACTION = "UPDATE_SERVICE_EVENTS_ACTION";

    public ServiceEventsWizardPanel1() throws WizardConfigurationException {
    }

    public void registerDocumentListeners() {
    }

    public void formDataChanged(DocumentEvent e) {
    }
}
