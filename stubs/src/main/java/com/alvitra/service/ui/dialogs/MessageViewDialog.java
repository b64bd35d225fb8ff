// Stand-in for the host: a message dialog that keeps the index of the option the user chose. The
// DialogDisplayer has already shown and closed it, so it holds no window of its own and works headless.
package com.alvitra.service.ui.dialogs;

import java.awt.Window;

public class MessageViewDialog {

    private final Object value;

    public MessageViewDialog(Window parent, String title, Object value) {
        this.value = value;
    }

    /** 0 for OK or Yes, as JOptionPane numbers the options. */
    public Object getValue() {
        return value;
    }

    public void dispose() {
    }
}
