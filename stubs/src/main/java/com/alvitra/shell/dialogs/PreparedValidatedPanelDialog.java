// Stand-in for the host: shows a panel in an OK / Cancel dialog whose OK is enabled only while the panel shows no error.
package com.alvitra.shell.dialogs;

import com.alvitra.shell.utils.panels.AbstractMessagePanel;
import com.alvitra.shell.wizards.panels.RepositoryObjectNamePanel;

import javax.swing.JOptionPane;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;

public class PreparedValidatedPanelDialog {

    /** JOptionPane.OK_OPTION when the user pressed OK. */
    public static int displayDialog(final AbstractMessagePanel panel, String title, boolean modal, boolean resizable) {
        final DialogDescriptor descriptor = new DialogDescriptor(panel, title, modal, null);
        descriptor.createNotificationLineSupport();
        panel.addPropertyChangeListener("message", e -> show(descriptor, panel.getMessage()));
        panel.checkFields();
        show(descriptor, panel.getMessage());
        return DialogDescriptor.OK_OPTION.equals(DialogDisplayer.getDefault().notify(descriptor)) ? JOptionPane.OK_OPTION : JOptionPane.CANCEL_OPTION;
    }

    /** A repository object's name, asked for in a modal dialog: JOptionPane.OK_OPTION when the user pressed OK. */
    public static Integer displayDialog(RepositoryObjectNamePanel panel, String title) {
        DialogDescriptor descriptor = new DialogDescriptor(panel, title, true, null);
        panel.attachTo(descriptor);
        return DialogDescriptor.OK_OPTION.equals(DialogDisplayer.getDefault().notify(descriptor)) ? JOptionPane.OK_OPTION : JOptionPane.CANCEL_OPTION;
    }

    private static void show(DialogDescriptor descriptor, AbstractMessagePanel.Message message) {
        descriptor.setValid(message == null);
        descriptor.getNotificationLineSupport().setErrorMessage(message == null ? null : message.getText());
    }
}
