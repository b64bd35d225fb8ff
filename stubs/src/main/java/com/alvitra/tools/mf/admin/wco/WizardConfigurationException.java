// Stand-in for the host: failure while building a wizard.
package com.alvitra.tools.mf.admin.wco;

public class WizardConfigurationException extends Exception {

    public WizardConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
