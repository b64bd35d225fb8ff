// Stand-in for the host: shows wizards through the shell's DialogDisplayer.
package com.alvitra.shell.utils.ui;

import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;

public class UiUtils {

    /** The option that closed the wizard, such as WizardDescriptor.FINISH_OPTION. */
    public static Object showWizardDialog(WizardDescriptor wizard) {
        return DialogDisplayer.getDefault().notify(wizard);
    }
}
