/*
 * Wizard panel type for a later connection wizard step with an empty constructor and no-op
 * document-listener and form-change methods, adding no behaviour.
 */
package com.alvitra.plugin.hadoop.wizards;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;

public class HadoopConnectionWizardPanel2 extends IAbstractWizardConfigurationPanel<Object> {

	public HadoopConnectionWizardPanel2() throws WizardConfigurationException {
	}

	public void registerDocumentListeners() {
	}

	public void formDataChanged(DocumentEvent e) {
	}

}
