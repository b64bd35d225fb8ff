// Stand-in for the host: the wizard that edits a client factory.
package com.alvitra.shell.navigator.nodes.utils;

import com.alvitra.service.osf.clients.ClientFactory;
import com.alvitra.service.ui.wizards.BaseWizard;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationObject;

import java.util.HashMap;

public class ClientFactoryWizard extends BaseWizard<ClientFactory> {

    public ClientFactoryWizard(WizardConfigurationObject wco, ClientFactory cfo, HashMap<String, Object> properties) {
        super(wco, cfo, properties);
    }
}
