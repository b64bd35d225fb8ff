/*
 * Wizard panel whose constructor, registerDocumentListeners and formDataChanged all have empty
 * bodies, so it registers nothing and ignores document events.
 */
package com.alvitra.plugin.sysint.wizards;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;

/**
 * Mail Sender Wizard Panel 2.
 */
public class MailSenderWizardPanel2 extends IAbstractWizardConfigurationPanel<Object> {

    /**
     * Creates new form.
     */
    public MailSenderWizardPanel2() throws WizardConfigurationException {
    }

    public void registerDocumentListeners() {
    }

    public void formDataChanged(DocumentEvent e) {
    }
}
