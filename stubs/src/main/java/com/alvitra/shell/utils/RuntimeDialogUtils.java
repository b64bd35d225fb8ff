// Stand-in for the host: the runtime dialogs' panels.
package com.alvitra.shell.utils;

import javax.swing.JPanel;

public class RuntimeDialogUtils {

    public static class DefaultBasePanel extends JPanel {
    }
}
