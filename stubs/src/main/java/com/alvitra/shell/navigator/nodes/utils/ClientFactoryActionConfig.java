// Stand-in for the host: what a plug-in gives for its client factory folder.
package com.alvitra.shell.navigator.nodes.utils;

import com.alvitra.service.osf.clients.ClientFactory;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import java.util.HashMap;

import org.openide.WizardDescriptor;

public interface ClientFactoryActionConfig {

    WizardDescriptor createWizardDescriptor(ClientFactory cfo, HashMap<String, Object> properties) throws WizardConfigurationException;

    void refresh();
}
