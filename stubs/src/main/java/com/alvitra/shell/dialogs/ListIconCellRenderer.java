// Stand-in for the host: draws each list item with one icon.
package com.alvitra.shell.dialogs;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;

import org.openide.util.ImageUtilities;

public class ListIconCellRenderer extends DefaultListCellRenderer {

    private final Icon icon;

    public ListIconCellRenderer(String iconPath) {
        this.icon = iconPath == null ? null : ImageUtilities.loadImageIcon(iconPath, false);
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean hasFocus) {
        JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
        if (icon != null) {
            label.setIcon(icon);
        }
        return label;
    }
}
