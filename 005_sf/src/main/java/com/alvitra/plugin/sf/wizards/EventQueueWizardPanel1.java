/*
 * Wizard panel for the event queue wizard that adds no behaviour of its own to the base panel.
 */
package com.alvitra.plugin.sf.wizards;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;

/**
 * Both document-listener hooks have empty bodies, so this panel registers no listeners and ignores
 * edits to its form.
 */
public class EventQueueWizardPanel1 extends IAbstractWizardConfigurationPanel<Object> {
    public EventQueueWizardPanel1() throws WizardConfigurationException {
        super();
    }

    /**
     * {@inheritDoc}
     */
    public void registerDocumentListeners() {
    }

    /**
     * {@inheritDoc}
     */
    public void formDataChanged(DocumentEvent e) {
    }
}
