/*
 * A wizard panel class whose constructor and both document-listener hooks have empty bodies, so
 * all its behaviour comes from the inherited IAbstractWizardConfigurationPanel.
 */
package com.alvitra.plugin.mongodb.wizards;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;

public class MongoConnectionWizardPanel3 extends IAbstractWizardConfigurationPanel<Object> 
{
	public MongoConnectionWizardPanel3() throws WizardConfigurationException 
	{}

	public void registerDocumentListeners() 
	{}

	public void formDataChanged(DocumentEvent e) 
	{}
}
