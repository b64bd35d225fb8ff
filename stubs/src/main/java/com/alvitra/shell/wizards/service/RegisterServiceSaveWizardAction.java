// Stand-in for the host: registers a service on a wizard's Finish (built only by code no job reaches).
package com.alvitra.shell.wizards.service;

import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.shell.wizards.SaveWizardAction;

public class RegisterServiceSaveWizardAction implements SaveWizardAction {

    public RegisterServiceSaveWizardAction(ServiceConfigurationObject sco, ServiceRegistrationInfo info) {
    }
}
