/*
 * Defines the wizard for importing objects and the shared-property keys its forms use to pass
 * values between panels. It hands its configuration object, data and parameters to BaseWizard and
 * keeps the configuration object so that getSharedProperty can read a stored value by name.
 */
package com.alvitra.plugin.sf.wizards;

import com.alvitra.service.ui.wizards.BaseWizard;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationObject;

import java.util.HashMap;

public class ImportObjectsWizard extends BaseWizard<Object> {
    /**
     * Pushes connection credentials to next panel
     */
    public static final String IMPORT_CONN = "IMPORT_CONN";
    
    public static final String IMPORT_OBJ = "IMPORT_OBJ";
    
    public static final String IMPORT_MKSDO = "IMPORT_MKSDO";
    
    public static final String IMPORT_REPLACESDO = "IMPORT_REPLACESDO";
    
    protected WizardConfigurationObject wco = null;
    
    protected ImportObjectsWizard(WizardConfigurationObject wco, 
            Object data, 
            HashMap<String, Object> wizardParams) throws WizardConfigurationException {
        super(wco, data, wizardParams);
        this.wco = wco;
    }

    /**
     * Looks the name up on the form of the panel at index 1 of wco, not on this wizard; a
     * WizardConfigurationException from that lookup passes to the caller.
     */
    public Object getSharedProperty(String propertyName)
            throws WizardConfigurationException {
        return wco.getPanelAt(1).getForm().getSharedProperty(propertyName);
    }
}
