// Stand-in for the host: a document listener that reacts the same way to every change.
package com.alvitra.shell.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class SimpleListener implements DocumentListener {

    public abstract void eventReceived();

    public void insertUpdate(DocumentEvent e) {
        eventReceived();
    }

    public void removeUpdate(DocumentEvent e) {
        eventReceived();
    }

    public void changedUpdate(DocumentEvent e) {
        eventReceived();
    }
}
