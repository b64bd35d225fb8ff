/*
 * Defines the event queue wizard. It passes its configuration object, data and parameters to
 * BaseWizard and keeps the configuration object so that values one form stores can be read back by
 * name.
 */
package com.alvitra.plugin.sf.wizards;

import com.alvitra.service.ui.wizards.BaseWizard;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationObject;

import java.util.HashMap;

public class EventQueueWizard extends BaseWizard<Object> {
    
    /**
     * Key under which EventQueueWizardPanel1_Form.saveForm stores the table model's needed
     * collections.
     */
    public static final String QUEUE_DATA = "QUEUE_DATA";
    
    protected WizardConfigurationObject wco = null;
    
    protected EventQueueWizard(WizardConfigurationObject wco, 
            Object data, 
            HashMap<String, Object> wizardParams) throws WizardConfigurationException {
        super(wco, data, wizardParams);
        this.wco = wco;
    }

    /**
     * Looks the name up on the form of the panel at index 1 of wco, not on this wizard itself; a
     * WizardConfigurationException from that lookup passes to the caller.
     */
    public Object getSharedProperty(String propertyName)
            throws WizardConfigurationException {
        return wco.getPanelAt(1).getForm().getSharedProperty(propertyName);
    }
}
