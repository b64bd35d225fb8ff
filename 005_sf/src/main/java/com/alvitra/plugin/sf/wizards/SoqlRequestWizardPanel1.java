/*
 * Declares a wizard configuration panel for a SOQL request whose constructor does nothing and
 * whose document-listener registration and form-change callback are both empty overrides, so the
 * panel reacts to no edits.
 */
package com.alvitra.plugin.sf.wizards;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;

public class SoqlRequestWizardPanel1 extends IAbstractWizardConfigurationPanel<Object> {
    
    /**
     * Creates new form SoqlRequestWizardPanel1
     */
    public SoqlRequestWizardPanel1() throws WizardConfigurationException {
    }

    @Override
    public void registerDocumentListeners() {
    }

    @Override
    public void formDataChanged(DocumentEvent e) {
    }

}
