// Stand-in for the host: wizard helpers (only the mode's type is used here).
package com.alvitra.shell.wizards;

public class WizardsUtils {

    public enum WizardMode {
        CREATE, EDIT
    }
}
