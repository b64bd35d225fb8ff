/*
 * A wizard configuration panel typed on Object, whose constructor, listener registration and
 * form-change handler all have empty bodies.
 */
package com.alvitra.plugin.hadoop.wizards;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;

public class HadoopConnectionWizardPanel3 extends IAbstractWizardConfigurationPanel<Object> {

    public HadoopConnectionWizardPanel3() throws WizardConfigurationException {
    }

    public void registerDocumentListeners() {
    }

    /**
     * Receives a Swing document event, but the empty body reacts to no edit.
     */
    public void formDataChanged(DocumentEvent e) {
    }
}
