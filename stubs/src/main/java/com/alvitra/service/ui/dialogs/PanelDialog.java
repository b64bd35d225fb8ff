// Stand-in for the host: a modal dialog around a panel; OK and Cancel close it and are told to its
// listener by action command, the extra button runs its own listener and leaves it open.
package com.alvitra.service.ui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;

public class PanelDialog {

    private final DialogDescriptor descriptor;
    private final DialogListener listener;

    PanelDialog(String title, boolean modal, JComponent content, DialogListener listener, ActionListener extraListener, String extraLabel) {
        this.listener = listener;
        JButton extra = new JButton(extraLabel);
        extra.addActionListener(extraListener);
        descriptor = new DialogDescriptor(content, title, modal, new Object[]{DialogDescriptor.OK_OPTION, DialogDescriptor.CANCEL_OPTION, extra},
                DialogDescriptor.OK_OPTION, DialogDescriptor.DEFAULT_ALIGN, null, null);
        descriptor.setClosingOptions(new Object[]{DialogDescriptor.OK_OPTION, DialogDescriptor.CANCEL_OPTION});
    }

    /** Shows the dialog until it is closed. */
    public void setVisible(boolean visible) {
        if (visible) {
            Object value = DialogDisplayer.getDefault().notify(descriptor);
            listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, DialogDescriptor.OK_OPTION.equals(value) ? "OK" : "Cancel"));
        }
    }
}
