// Stand-in for the host: a wizard page that knows the wizard it is in.
package com.alvitra.service.ui.panels;

import org.openide.WizardDescriptor;

public interface IWizardConfigurationPanel {

    void setContainerWizardDescriptor(WizardDescriptor descriptor);

    /** The page's form. */
    @SuppressWarnings("rawtypes")
    IAbstractWizardConfigurationForm getForm();
}
