// Stand-in for the host: the shell's navigator window, parent of the shell's dialogs.
package com.alvitra.shell.navigator;

import org.openide.windows.TopComponent;

public class NavigatorTopComponent extends TopComponent {

    private static NavigatorTopComponent instance;

    public static synchronized NavigatorTopComponent getDefault() {
        if (instance == null) {
            instance = new NavigatorTopComponent();
        }
        return instance;
    }
}
