package com.alvitra.plugin.nlp.wizards;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;

/**
 * NLP Sentiment Analysis Wizard Panel No.2
 * 
 */
public class SNTAnalystWizardPanel2 extends IAbstractWizardConfigurationPanel<Object> {

    
    //--------------------------------------------------------------------------
    ///
    /// Constructor
    ///

    /**
     * Constructor.
     * 
     * @throws WizardConfigurationException 
     */
    public SNTAnalystWizardPanel2() throws WizardConfigurationException {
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
