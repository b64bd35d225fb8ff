/*
 * Wizard panel with no form behaviour of its own: the constructor and both overrides have empty
 * bodies, so it registers no document listeners and ignores form data changes.
 */
package com.alvitra.plugin.sf.wizards;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;

/**
 * Define wizard component. 
 * Extend com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel
 */
public class SalesForceDeployWizardPanel4 extends IAbstractWizardConfigurationPanel<Object> {

    /**
     * @throws WizardConfigurationException
     */
    public SalesForceDeployWizardPanel4() throws WizardConfigurationException {
    }

    @Override
    public void registerDocumentListeners() {
    }

    @Override
    public void formDataChanged(final DocumentEvent e) {
    }

}
