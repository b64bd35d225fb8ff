/*
 * Wizard page for a MailIndex whose constructor and both listener hooks are empty, so it registers
 * no document listeners, ignores form edits, and adds nothing to
 * IAbstractWizardConfigurationPanel.
 */
package com.alvitra.plugin.sysint.wizards;

import com.alvitra.sdo.utils.MailIndex;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;

public class MailIndexWizardPanel1 extends IAbstractWizardConfigurationPanel<MailIndex>
{
    public  MailIndexWizardPanel1() throws WizardConfigurationException 
    {
    }

    @Override
    public void formDataChanged(DocumentEvent e)
    {
    }

    @Override
    public void registerDocumentListeners()
    {
    }
}
