/*
 * Declares a second wizard configuration panel whose constructor and both base-class hooks are
 * empty, so it adds no widgets, listeners or state of its own.
 */
package com.alvitra.plugin.sysint.wizards;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;

public class SemanticMapperWizardPanel2 extends IAbstractWizardConfigurationPanel<Object> {
    
    // -------------------------------------------------------------------------
    // Constructors
    public SemanticMapperWizardPanel2() throws WizardConfigurationException {
    }

    // -------------------------------------------------------------------------
    // IAbstractWizardConfigurationPanel Implementation
    // -------------------------------------------------------------------------
    public void registerDocumentListeners() {
    }

    /**
     * Empty body, so document events reaching this panel have no effect here.
     */
    public void formDataChanged(DocumentEvent e) {
    }
    
}   // end SemanticMapperWizardPanel2 class
