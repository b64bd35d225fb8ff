/*
 * Wizard panel type with an empty constructor whose document-listener registration and form-change
 * callback do nothing, so it adds no behaviour of its own.
 */
package com.alvitra.plugin.hadoop.wizards;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;

public class EVHSDaemonWizardPanel1 extends IAbstractWizardConfigurationPanel<Object> {

	public EVHSDaemonWizardPanel1() throws WizardConfigurationException {
	}

	public void registerDocumentListeners() {
	}

	public void formDataChanged(DocumentEvent e) {
	}

}
