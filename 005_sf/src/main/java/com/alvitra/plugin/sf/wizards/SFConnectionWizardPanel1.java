/*
 * Wizard panel with no behaviour of its own: the constructor, listener registration and
 * form-change handler are all empty, so edits are neither watched nor checked.
 */
package com.alvitra.plugin.sf.wizards;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;

public class SFConnectionWizardPanel1
        extends IAbstractWizardConfigurationPanel<Object> {
    public SFConnectionWizardPanel1()
            throws WizardConfigurationException {
    }

    public void registerDocumentListeners() {
    }

    public void formDataChanged(DocumentEvent e) {
    }
   
    
}
