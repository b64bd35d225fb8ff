// Stand-in for the host: small Swing helpers of the shell.
package com.alvitra.shell.ui;

import com.alvitra.shell.utils.Trace;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

public class UiUtils {

    public static void setupPasswordField(JPasswordField passwordField) {
        passwordField.setEchoChar('*');
    }

    public static void showExceptionDialog(Class<?> c, Exception ex, String title) {
        Trace.logException(c, ex);
        NotifyDescriptor message = new NotifyDescriptor.Message(title + "\n" + ex.getMessage(), NotifyDescriptor.ERROR_MESSAGE);
        message.setTitle(title);
        DialogDisplayer.getDefault().notify(message);
    }

    public static void setupComboBoxRendererMargin(JComboBox<?> comboBox) {
        comboBox.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean hasFocus) {
                JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
                label.setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 4));
                return label;
            }
        });
    }

    public static void initSpinnerNumberModel(JSpinner spinner, int value, int min, int max, int step, String format) {
        spinner.setModel(new SpinnerNumberModel(value, min, max, step));
        spinner.setEditor(new JSpinner.NumberEditor(spinner, format));
    }
}
