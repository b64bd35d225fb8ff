/*
 * Wizard panel that links its form's fields checker to document events: registerDocumentListeners
 * adds this panel as a listener to every document the checker lists, and each change re-runs
 * checkFields. getForm must return a SalesForceDeployWizardPanel3_Form, or both casts throw
 * ClassCastException.
 */
package com.alvitra.plugin.sf.wizards;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;

public class SalesForceDeployWizardPanel3 extends IAbstractWizardConfigurationPanel<Object> {

    public SalesForceDeployWizardPanel3() throws WizardConfigurationException {}

    @Override
    public void registerDocumentListeners() {
        for (Document doc : ((SalesForceDeployWizardPanel3_Form) this.getForm()).getFieldsChecker().listDocuments()) {
            doc.addDocumentListener(this);
        }
    }

    @Override
    public void formDataChanged(DocumentEvent e) {
        ((SalesForceDeployWizardPanel3_Form) this.getForm()).getFieldsChecker().checkFields();
    }
}
