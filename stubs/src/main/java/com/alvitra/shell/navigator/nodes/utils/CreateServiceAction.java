// Stand-in for the host: on a service wizard's Finish, saves the service with its event handler and refreshes its folder.
package com.alvitra.shell.navigator.nodes.utils;

import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;
import com.alvitra.shell.wizards.service.EventHandlerWizardPanel1;

import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CreateServiceAction extends AbstractAction {

    private final ServiceConfigurationObject sco;
    private final String changeListenerName;

    public CreateServiceAction(ServiceConfigurationObject sco, String changeListenerName) {
        this.sco = sco;
        this.changeListenerName = changeListenerName;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            HashMap<String, Object> properties = ((ServiceWizard) e.getSource()).getProperties();
            if (properties.containsKey(EventHandlerWizardPanel1.EVENT_HANDLER_NAME)) {
                sco.setEventHandler(String.valueOf(properties.get(EventHandlerWizardPanel1.EVENT_HANDLER_NAME)));
            }
            ((SlangRequestTool) properties.get(NodesUtils.SLANG_REQUEST_TOOL_PROP)).getRepositoryAccessor().saveServiceConfiguration(sco);
            ChangeListener listener = ChangeListenersStorage.getChangeListener(changeListenerName);
            if (listener != null) {
                listener.stateChanged(new ChangeEvent(this));
            }
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "Create Service error.");
        }
    }
}
