/*
 * Wizard panel with no logic of its own: its constructor, listener registration and
 * document-change callback are all empty.
 */
package com.alvitra.plugin.sf.wizards;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;

public class SyncManagerSvcWizardPanel1 extends IAbstractWizardConfigurationPanel<Object>
{
    public SyncManagerSvcWizardPanel1() throws WizardConfigurationException
    {
       
    }

    public void registerDocumentListeners()
    {
    }

    public void formDataChanged( DocumentEvent documentEvent )
    {
    }
        	
}
