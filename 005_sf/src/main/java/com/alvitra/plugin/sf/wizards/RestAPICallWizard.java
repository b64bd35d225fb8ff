package com.alvitra.plugin.sf.wizards;

import com.alvitra.service.ui.wizards.BaseWizard;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationObject;

import java.util.HashMap;

/**
 * Rest API Call Wizard.
 */
public class RestAPICallWizard extends BaseWizard<Object> {
   
    public static final String RESTAPI_OBJ = "RESTAPI_OBJ";
    public static final String RESTAPI_ACTION = "RESTAPI_ACTION";

    protected WizardConfigurationObject wco = null; 
        
    /**
     * Constructor.
     * @param wco
     * @param data
     * @param initParamsMap
     * @throws WizardConfigurationException 
     */
    protected RestAPICallWizard(WizardConfigurationObject wco, Object data, HashMap<String, Object> initParamsMap) 
            throws WizardConfigurationException {
        super(wco, data, initParamsMap);
        // Kept so that getSharedProperty can reach the wizard's panels.
        this.wco = wco;
    }

    /** 
     * Returns a shared property from the form of the panel at index 1.
     */
    public Object getSharedProperty(String name) throws WizardConfigurationException {
        // Every shared property is read from the form of the second panel (index 1), whichever
        // panel asks for it.
        return wco.getPanelAt(1).getForm().getSharedProperty(name);
    } 
}
