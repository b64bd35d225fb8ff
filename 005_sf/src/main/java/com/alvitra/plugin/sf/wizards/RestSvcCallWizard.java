/*
 * Wizard that keeps its WizardConfigurationObject and answers shared-property lookups by reading
 * them from the form of its panel at index 1.
 */
package com.alvitra.plugin.sf.wizards;

import com.alvitra.service.ui.wizards.BaseWizard;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationObject;

import java.util.HashMap;

public class RestSvcCallWizard extends BaseWizard<Object> {
  
  public static final String RESTSVC_OBJ="RESTSVC_OBJ";
  
  protected WizardConfigurationObject wco=null;
  
  protected RestSvcCallWizard(WizardConfigurationObject wco, 
                              Object data,
                              HashMap<String, Object> sharedProperties) throws WizardConfigurationException {
    super(wco, data, sharedProperties);
    
    this.wco = wco;
  }
  
  /**
   * Reads the property through the panel at index 1, so that panel and its form must exist when
   * this is called.
   */
  public Object getSharedProperty(String prop) throws WizardConfigurationException {
    return wco.getPanelAt(1).getForm().getSharedProperty(prop);
  }
}
