// Stand-in for the host: saves a service's event triggers on a wizard's Finish (built only by code no job reaches).
package com.alvitra.shell.wizards.service;

import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.shell.wizards.SaveWizardAction;

public class DefaultServiceEventTriggerSaveWizardAction implements SaveWizardAction {

    public DefaultServiceEventTriggerSaveWizardAction(ServiceConfigurationObject sco, String handlerName) {
    }
}
