/*
 * Wizard over a plain Object that keeps its wizard configuration object and reads shared
 * properties through the form of that configuration's panel at index 1.
 */
package com.alvitra.plugin.sf.wizards;

import com.alvitra.service.ui.wizards.BaseWizard;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationObject;

import java.util.HashMap;

public class SyncManagerSvcWizard extends BaseWizard<Object>
{
    public static final String SYNCMANAGERSVC_OBJ = "SYNCMANAGERSVC_OBJ";
    protected WizardConfigurationObject wco = null;
    protected SyncManagerSvcWizard( WizardConfigurationObject wco,
        Object	data,
        HashMap<String, Object> properties )
    throws WizardConfigurationException
    {
        super( wco,	data,properties );
        this.wco = wco; 	
    }

    public Object getSharedProperty( String propName ) throws WizardConfigurationException
    {
        // Reads only the form of the panel at index 1 of the configuration.
        return wco.getPanelAt( 1 ).getForm().getSharedProperty(propName);
    }
}
