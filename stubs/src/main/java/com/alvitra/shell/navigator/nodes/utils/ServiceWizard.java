// Stand-in for the host: the wizard that edits a service; runs its configuration's finish action on Finish.
package com.alvitra.shell.navigator.nodes.utils;

import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.service.ui.wizards.BaseWizard;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationObject;

import java.awt.event.ActionEvent;
import java.util.HashMap;

public class ServiceWizard extends BaseWizard<ServiceConfigurationObject> {

    public ServiceWizard(final WizardConfigurationObject wco, ServiceConfigurationObject sco, HashMap<String, Object> properties) {
        super(wco, sco, properties);
        addPropertyChangeListener(e -> {
            if (PROP_VALUE.equals(e.getPropertyName()) && FINISH_OPTION.equals(e.getNewValue()) && wco.getFinishAction() != null) {
                wco.getFinishAction().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Finish"));
            }
        });
    }
}
