// Stand-in for the host: lets the user choose one item of a list.
package com.alvitra.shell.dialogs;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import java.awt.BorderLayout;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.ImageUtilities;

public class PreparedListDialog {

    private final String title;
    private final String iconPath;

    public PreparedListDialog(String title, String iconPath) {
        this.title = title;
        this.iconPath = iconPath;
    }

    /** The item chosen; null when none is. */
    public String showDialog(List<String> items) {
        JTextField chosen = new JTextField();
        showDialog(items, new FillTextFieldDialogAction(chosen));
        return chosen.getText().isEmpty() ? null : chosen.getText();
    }

    /** The item chosen, also handed to the action; null when none is. */
    public String showDialog(List<String> items, FillTextFieldDialogAction action) {
        JList<String> list = new JList<>(items.toArray(new String[0]));
        JPanel panel = new JPanel(new BorderLayout(0, 6));
        panel.add(new JLabel(title, ImageUtilities.loadImageIcon(iconPath, false), JLabel.LEADING), BorderLayout.NORTH);
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        DialogDescriptor descriptor = new DialogDescriptor(panel, title, true, null);
        if (DialogDescriptor.OK_OPTION.equals(DialogDisplayer.getDefault().notify(descriptor)) && list.getSelectedValue() != null) {
            action.select(list.getSelectedValue());
            return list.getSelectedValue();
        }
        return null;
    }
}
