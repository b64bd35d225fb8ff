/*
 * Wizard panel with no form-specific behaviour: it registers no document listeners and ignores
 * document change events, leaving only the inherited panel logic.
 */
package com.alvitra.plugin.nlp.wizards;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;

public class TXSemagraphWizardPanel1 extends IAbstractWizardConfigurationPanel<Object> {

    public TXSemagraphWizardPanel1() throws WizardConfigurationException {
        super();
    }

    @Override
    public void registerDocumentListeners() {
    }

    @Override
    public void formDataChanged(DocumentEvent e) {
    }
}
