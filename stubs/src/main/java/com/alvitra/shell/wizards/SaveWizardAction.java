// Stand-in for the host: what a wizard of the given kind does on Finish (only its types are used here).
package com.alvitra.shell.wizards;

public interface SaveWizardAction {

    enum WizardType {
        EventHandlerWizard, RegisterServiceWizard, ServiceEventTriggerWizard
    }
}
