// Stand-in for the host: the service wizard's page for the service's advanced properties (built only by code no job reaches).
package com.alvitra.shell.wizards.service;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;

public class ServiceAdvancedPropertiesWizardPanel1 extends IAbstractWizardConfigurationPanel<Object> {

    public ServiceAdvancedPropertiesWizardPanel1() throws WizardConfigurationException {
    }

    public void registerDocumentListeners() {
    }

    public void formDataChanged(DocumentEvent e) {
    }
}
