// Stand-in for the host: a wizard over any object, with properties its pages share.
package com.alvitra.shell.wizards;

import com.alvitra.service.ui.wizards.BaseWizard;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationObject;

import java.util.HashMap;

public class BaseObjectWizard extends BaseWizard<Object> {

    public BaseObjectWizard(WizardConfigurationObject wco, Object target, HashMap<String, Object> properties) {
        super(wco, target, properties);
    }
}
