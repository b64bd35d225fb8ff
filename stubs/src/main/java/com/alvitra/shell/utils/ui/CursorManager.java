// Stand-in for the host: sets a window's cursor and puts the first one back.
package com.alvitra.shell.utils.ui;

import java.awt.Component;
import java.awt.Cursor;

public class CursorManager {

    private final Component root;
    private final Cursor initial;

    public CursorManager(Component root) {
        this.root = root;
        this.initial = root == null ? null : root.getCursor();
    }

    public void setCursor(Cursor cursor) {
        if (root != null) {
            root.setCursor(cursor);
        }
    }

    public void setInitialsCursors() {
        if (root != null) {
            root.setCursor(initial);
        }
    }
}
