/*
 * Supplies a wizard page with no behaviour of its own: the constructor, registerDocumentListeners
 * and formDataChanged all have empty bodies, so the page reacts to no document edits.
 */
package com.alvitra.plugin.sf.wizards;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;

public class ImportObjectsWizardPanel3 extends IAbstractWizardConfigurationPanel<Object> {

    public ImportObjectsWizardPanel3() throws WizardConfigurationException {
    }

    public void registerDocumentListeners() {
    }

    public void formDataChanged(DocumentEvent e) {
    }
}
