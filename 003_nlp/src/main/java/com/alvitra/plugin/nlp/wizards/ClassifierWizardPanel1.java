/*
 * Wizard configuration panel over Object whose constructor, listener registration and form-change
 * handler all have empty bodies, so this class adds no behaviour of its own.
 */
package com.alvitra.plugin.nlp.wizards;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;

public class ClassifierWizardPanel1 extends IAbstractWizardConfigurationPanel<Object>
{
    public ClassifierWizardPanel1() throws WizardConfigurationException {

    }

    @Override
    public void registerDocumentListeners()
    {
    }

    @Override
    public void formDataChanged(DocumentEvent event)
    {
    }
}
