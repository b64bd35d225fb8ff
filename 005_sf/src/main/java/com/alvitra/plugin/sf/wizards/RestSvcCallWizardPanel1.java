/*
 * Wizard panel whose document-listener registration and data-change hooks are both empty, so it
 * reacts to no edits in any form.
 */
package com.alvitra.plugin.sf.wizards;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;

public class RestSvcCallWizardPanel1 extends IAbstractWizardConfigurationPanel<Object> {

  public RestSvcCallWizardPanel1() throws WizardConfigurationException {
  }

  public void registerDocumentListeners() { } 

  public void formDataChanged(DocumentEvent e) { }
}
