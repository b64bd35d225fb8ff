package com.alvitra.plugin.sf.wizards;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;

/**
 * Rest API Call Wizard Panel1.
 */
public class RestAPICallWizardPanel1 extends IAbstractWizardConfigurationPanel<Object> {

    /**
     * Constructor.
     */
    public RestAPICallWizardPanel1() throws WizardConfigurationException {
    }

    /**
     * This panel registers no document listeners.
     */
    public void registerDocumentListeners() {
    }

    /** 
     * Form data changes need no handling on this panel.
     */
    public void formDataChanged(DocumentEvent e) {
    }
    
}
