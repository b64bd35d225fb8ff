// Stand-in for the host: the service editors' dialogs.
package com.alvitra.service.ui.dialogs;

import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JComponent;

public class DialogFactory {

    public static MessageViewDialog showMessageDialog(Window parent, String message, String title, boolean modal, int messageType,
            int optionType, Icon icon, String id) {
        return com.alvitra.shell.dialogs.DialogFactory.showMessageDialog(parent, message, title, modal, messageType, optionType, icon, id);
    }

    public static PanelDialog createPanelDialog(Window owner, String title, boolean modal, String header, JComponent content,
            DialogListener listener, boolean resizable, ActionListener extraListener, String extraLabel) {
        return new PanelDialog(title, modal, content, listener, extraListener, extraLabel);
    }
}
