/*
 * A mail reader wizard panel whose constructor, registerDocumentListeners and formDataChanged all
 * have empty bodies, so it adds no behaviour of its own.
 */
package com.alvitra.plugin.sysint.wizards;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;

public class MailReaderWizardPanel1 extends IAbstractWizardConfigurationPanel<Object> {

    public MailReaderWizardPanel1() throws WizardConfigurationException {
    }

    public void registerDocumentListeners() {
    }

    public void formDataChanged(DocumentEvent e) {
    }

}
