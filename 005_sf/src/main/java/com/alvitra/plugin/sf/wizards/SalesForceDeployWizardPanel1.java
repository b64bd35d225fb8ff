/*
 * Panel that hands field validation to its form's fields checker, listening to each document the
 * checker lists.
 */
package com.alvitra.plugin.sf.wizards;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;

public class SalesForceDeployWizardPanel1 extends IAbstractWizardConfigurationPanel<Object>
{
    public SalesForceDeployWizardPanel1() throws WizardConfigurationException {
    }

    public void registerDocumentListeners()
    {
        // The cast requires the form to be a SalesForceDeployWizardPanel1_Form, and edits are only
        // checked after this has run.
        for (Document doc : ((SalesForceDeployWizardPanel1_Form)getForm()).getFieldsChecker().listDocuments())
            doc.addDocumentListener(this);
    }

    public void formDataChanged(DocumentEvent e)
    {
        ((SalesForceDeployWizardPanel1_Form)getForm()).getFieldsChecker().checkFields();
    }
   
}
