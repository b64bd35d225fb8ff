// Stand-in for the host: what a plug-in gives for a folder of services.
package com.alvitra.shell.navigator.nodes.utils;

import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import java.util.HashMap;

import org.openide.WizardDescriptor;

public abstract class AbstractServiceActionConfig {

    public abstract WizardDescriptor createWizardDescriptor(ServiceConfigurationObject sco, HashMap<String, Object> properties)
            throws WizardConfigurationException;

    public abstract void refresh();
}
