// Stand-in for the host: a message dialog that keeps the index of the option the user chose.
package com.alvitra.service.ui.dialogs;

import java.awt.Window;

import javax.swing.JDialog;

public class MessageViewDialog extends JDialog {

    private final Object value;

    public MessageViewDialog(Window parent, String title, Object value) {
        super(parent, title);
        this.value = value;
    }

    /** 0 for OK or Yes, as JOptionPane numbers the options. */
    public Object getValue() {
        return value;
    }
}
