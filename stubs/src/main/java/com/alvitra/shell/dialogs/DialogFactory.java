// Stand-in for the host: the shell's message dialogs, shown through the DialogDisplayer.
package com.alvitra.shell.dialogs;

import com.alvitra.service.ui.dialogs.MessageViewDialog;
import com.alvitra.shell.utils.Trace;

import java.awt.Window;

import javax.swing.Icon;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

public class DialogFactory {

    public static void showExceptionDialog(Window parent, String title, String id, Exception ex) {
        Trace.logException(DialogFactory.class, ex);
        NotifyDescriptor message = new NotifyDescriptor.Message(ex.getMessage(), NotifyDescriptor.ERROR_MESSAGE);
        message.setTitle(title.trim());
        DialogDisplayer.getDefault().notify(message);
    }

    /** messageType and optionType as JOptionPane numbers them; the dialog returned holds the chosen option. */
    public static MessageViewDialog showMessageDialog(Window parent, String message, String title, boolean modal, int messageType,
            int optionType, Icon icon, String id) {
        NotifyDescriptor descriptor = new NotifyDescriptor(message, title, optionType, messageType, null, null);
        return new MessageViewDialog(parent, title, DialogDisplayer.getDefault().notify(descriptor));
    }
}
