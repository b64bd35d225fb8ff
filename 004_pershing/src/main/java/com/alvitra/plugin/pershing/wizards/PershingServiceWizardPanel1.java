/*
 * Wizard configuration panel over Object whose constructor only runs the superclass setup and
 * whose document-change hooks have empty bodies.
 */
package com.alvitra.plugin.pershing.wizards;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;

public class PershingServiceWizardPanel1
extends IAbstractWizardConfigurationPanel<Object> {
    // Constructors:
    public PershingServiceWizardPanel1() throws WizardConfigurationException {
        super();
    }

    /**
     * Empty body, so text edits reported through DocumentEvent cause no update in this panel.
     */
    public void formDataChanged(DocumentEvent e) {
    }

    public void registerDocumentListeners() {
    // Is not used.
    }
}
