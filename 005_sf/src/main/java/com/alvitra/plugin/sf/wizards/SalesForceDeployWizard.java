/*
 * Deploy wizard built on the base wizard that keeps its own reference to the configuration object,
 * so shared properties can be read back through a panel's form.
 */
package com.alvitra.plugin.sf.wizards;

import com.alvitra.service.ui.wizards.BaseWizard;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationObject;

import java.util.HashMap;

public class SalesForceDeployWizard extends BaseWizard<Object>
{
    public static final String SFD_OBJ = "SFD_OBJ";
    public static final String SFD_CRED = "SFD_CRED";
    public static final String PACKAGE_PATH_SUFFIX = "\\plugin\\sf"; //NOI18N

    protected WizardConfigurationObject wco = null;


    protected SalesForceDeployWizard(WizardConfigurationObject wco, Object data, HashMap<String, Object> wprop) throws WizardConfigurationException {
        super(wco, data, wprop);
        this.wco = wco;
    }

    public Object getSharedProperty(String propertyName) throws WizardConfigurationException {
        // Every lookup goes to the form of the panel at index 1, not to the current panel.
        return wco.getPanelAt(1).getForm().getSharedProperty(propertyName);
    }
    
}
