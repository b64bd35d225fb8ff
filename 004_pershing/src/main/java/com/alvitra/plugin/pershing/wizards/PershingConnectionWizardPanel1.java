/*
 * Wizard panel over IAbstractWizardConfigurationPanel with Object data. The constructor,
 * registerDocumentListeners and formDataChanged all have empty bodies, so it adds no listeners and
 * takes no action on document changes.
 */
package com.alvitra.plugin.pershing.wizards;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;

public class PershingConnectionWizardPanel1 extends IAbstractWizardConfigurationPanel<Object> {
    /**
     * Create the wizard panel descriptor.
     */
    public PershingConnectionWizardPanel1() throws WizardConfigurationException {
    }   
    @Override
    public void registerDocumentListeners() {
    }
    @Override
    public void formDataChanged(DocumentEvent e) {
    }
}
