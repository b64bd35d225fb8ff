package com.alvitra.plugin.nlp.wizards;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;

/**
 * NLP Sentiment Analysis Wizard Panel No.1
 * 
 */
public class SNTAnalystWizardPanel1 extends IAbstractWizardConfigurationPanel<Object> {

    //--------------------------------------------------------------------------
    ///
    /// Constructor
    ///
    
    /**
     * Constructor.
     * 
     * @throws WizardConfigurationException 
     */
    public SNTAnalystWizardPanel1() throws WizardConfigurationException {
    }

    
    //--------------------------------------------------------------------------
    ///
    /// Implementation of IAbstractWizardConfigurationPanel methods
    ///

    /**@{inheritDoc}*/
    @Override
    public void registerDocumentListeners() {
    }

    /**@{inheritDoc}*/
    @Override
    public void formDataChanged(DocumentEvent e) {
    }

}
