// Stand-in for the host: creates wizard configurations and their page descriptors.
package com.alvitra.tools.mf.admin.wco;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;

public class WizardConfigurationFactory {

    public static WizardConfigurationObject createUserConfigurationObject(boolean user) {
        return new WizardConfigurationObject();
    }

    public static WizardConfigurationPanelDescriptor makeEditorPanelDescriptor(IAbstractWizardConfigurationPanel<?> panel) {
        return new WizardConfigurationPanelDescriptor(panel);
    }
}
