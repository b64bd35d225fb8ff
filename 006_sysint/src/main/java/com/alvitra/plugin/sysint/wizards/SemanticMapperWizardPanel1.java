/*
 * Declares a wizard configuration panel whose constructor and both
 * IAbstractWizardConfigurationPanel hooks have empty bodies, so it adds no widgets, listeners or
 * state of its own.
 */
package com.alvitra.plugin.sysint.wizards;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;

/**
 * Uses Object as the type argument of the base class.
 */
public class SemanticMapperWizardPanel1 extends IAbstractWizardConfigurationPanel<Object> {
    
    // -------------------------------------------------------------------------
    // Public Constructors
    // -------------------------------------------------------------------------
    /** 
     * Creates new SemanticMapperWizardPanel1
     * @throws com.alvitra.tools.mf.admin.wco.WizardConfigurationException
     */
    public SemanticMapperWizardPanel1() throws WizardConfigurationException {
    }   // end SemanticMapperWizardPanel1 constructor

    // -------------------------------------------------------------------------
    // IAbstractWizardConfigurationPanel Implementation
    // -------------------------------------------------------------------------
    public void registerDocumentListeners() {
    }

    /**
     * Empty body: document events passed here change nothing in this class.
     */
    public void formDataChanged(DocumentEvent e) {
    }
    
}   // end SemanticMapperWizardPanel1 class
