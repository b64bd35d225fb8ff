/*
 * Defines a wizard configuration panel with no content of its own.
 */
package com.alvitra.plugin.sysint.wizards;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;

public class MailSenderWizardPanel1 extends IAbstractWizardConfigurationPanel<Object> {

  public MailSenderWizardPanel1() throws WizardConfigurationException {
  }
  
  /**
   * Empty, so this panel registers no document listeners.
   */
  public void registerDocumentListeners() {
  }

  /**
   * Document changes are ignored here.
   */
  public void formDataChanged(DocumentEvent e) {
    
  }
}
