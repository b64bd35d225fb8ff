// Stand-in for the host: the service wizard's page that names the service.
package com.alvitra.shell.wizards.service;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;

public class ServiceNameWizardPanel extends IAbstractWizardConfigurationPanel<Object> {

    public ServiceNameWizardPanel() throws WizardConfigurationException {
    }

    public void registerDocumentListeners() {
    }

    public void formDataChanged(DocumentEvent e) {
    }
}
