// Stand-in for the host: the shell's message dialogs, shown through the DialogDisplayer.
package com.alvitra.shell.dialogs;

import com.alvitra.service.ui.dialogs.MessageViewDialog;

import java.awt.Window;

import javax.swing.Icon;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

public class DialogFactory {

    /** messageType and optionType as JOptionPane numbers them; the dialog returned holds the chosen option. */
    public static MessageViewDialog showMessageDialog(Window parent, String message, String title, boolean modal, int messageType,
            int optionType, Icon icon, String id) {
        NotifyDescriptor descriptor = new NotifyDescriptor(message, title, optionType, messageType, null, null);
        return new MessageViewDialog(parent, title, DialogDisplayer.getDefault().notify(descriptor));
    }
}
