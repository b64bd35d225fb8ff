// Stand-in for the host: saves a new service on a wizard's Finish (only its type is used here).
package com.alvitra.shell.wizards.service;

import com.alvitra.shell.wizards.SaveWizardAction;

public abstract class AbstractCreateServiceAction implements SaveWizardAction {
}
