/*
 * Wizard panel with no document listeners to register and no reaction to form changes; the
 * constructor adds nothing beyond what the superclass does.
 */
package com.alvitra.plugin.sf.wizards;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;

public class SalesForceDeployWizardPanel2 extends IAbstractWizardConfigurationPanel<Object> {

    public SalesForceDeployWizardPanel2() throws WizardConfigurationException {
    }

    @Override
    public void registerDocumentListeners() {
    }

    @Override
    public void formDataChanged(DocumentEvent e) {
    }
}
