// Stand-in for the host: shows a panel in an OK / Cancel dialog.
package com.alvitra.shell.dialogs;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;

public class PreparedPanelDialog {

    /** JOptionPane.OK_OPTION when the user pressed OK. */
    public static int displayDialog(JComponent panel, String title, boolean modal, boolean resizable) {
        DialogDescriptor descriptor = new DialogDescriptor(panel, title, modal, null);
        return DialogDescriptor.OK_OPTION.equals(DialogDisplayer.getDefault().notify(descriptor)) ? JOptionPane.OK_OPTION : JOptionPane.CANCEL_OPTION;
    }
}
