// Stand-in for the host: small Swing helpers of the shell.
package com.alvitra.shell.ui;

import com.alvitra.lib.utils.Pair;
import com.alvitra.service.ui.dialogs.ListView;
import com.alvitra.shell.dialogs.ListIconCellRenderer;
import com.alvitra.shell.utils.Trace;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.JTextComponent;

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

    public static void initSpinnerNumberModel(JSpinner spinner, double value, double min, double max, double step, String format) {
        spinner.setModel(new SpinnerNumberModel(value, min, max, step));
        spinner.setEditor(new JSpinner.NumberEditor(spinner, format));
    }

    /** Enables or disables the container and what it holds; the text fields it holds become editable with it. */
    public static void setEnabled(Container container, boolean enabled) {
        container.setEnabled(enabled);
        setEnabled(container.getComponents(), enabled);
        for (Component component : container.getComponents()) {
            if (component instanceof JTextComponent) {
                ((JTextComponent) component).setEditable(enabled);
            }
        }
    }

    public static void setEnabled(Component[] components, boolean enabled) {
        for (Component component : components) {
            component.setEnabled(enabled);
        }
    }

    /** The table's popup menu, on its rows and on the empty area below them; Edit and Remove only while a row is selected. */
    public static void initScrollPaneTableMouseListener(JScrollPane scrollPane, final JTable table, JMenuItem addItem, final JMenuItem editItem,
            final JMenuItem removeItem) {
        JPopupMenu popup = new JPopupMenu();
        popup.add(addItem);
        popup.add(editItem);
        popup.add(removeItem);
        popup.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                Point pointer = table.getMousePosition();
                if (pointer != null && table.rowAtPoint(pointer) >= 0) {
                    table.setRowSelectionInterval(table.rowAtPoint(pointer), table.rowAtPoint(pointer));
                }
                editItem.setEnabled(table.getSelectedRow() >= 0);
                removeItem.setEnabled(table.getSelectedRow() >= 0);
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
        table.setComponentPopupMenu(popup);
        scrollPane.setComponentPopupMenu(popup);
    }

    /** Whether a popup item is enabled, given the component the popup was opened on. */
    public interface MenuItemState {

        boolean isEnabled(JComponent component);
    }

    /** The table's popup menu, on its rows and on the empty area below them; each item enabled by its state. */
    public static void initScrollPaneTableMouseListener(JScrollPane scrollPane, JTable table, final List<Pair<JMenuItem, MenuItemState>> items) {
        final JPopupMenu popup = new JPopupMenu();
        for (Pair<JMenuItem, MenuItemState> item : items) {
            popup.add(item.getFirst());
        }
        popup.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                for (Pair<JMenuItem, MenuItemState> item : items) {
                    item.getFirst().setEnabled(item.getSecond().isEnabled((JComponent) popup.getInvoker()));
                }
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
        table.setComponentPopupMenu(popup);
        scrollPane.setComponentPopupMenu(popup);
    }

    /** Shows a list view's items in the list, each with the icon. */
    public static ListView initListView(JList<String> list, String iconPath) {
        ListView listView = new ListView(new ArrayList<String>());
        listView.setElementIconPath(iconPath);
        list.setModel(listView.getModel());
        list.setCellRenderer(new ListIconCellRenderer(iconPath));
        return listView;
    }

    /** The list's popup menu of add, edit and remove (edit may be null), on the item under the pointer; edit and remove only while an item is selected. */
    public static void initListMouseListener(final JList<?> list, JMenuItem addItem, final JMenuItem editItem, final JMenuItem removeItem) {
        JPopupMenu popup = new JPopupMenu();
        popup.add(addItem);
        if (editItem != null) {
            popup.add(editItem);
        }
        popup.add(removeItem);
        popup.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                java.awt.Point p = list.getMousePosition();
                int index = p == null ? -1 : list.locationToIndex(p);
                if (index >= 0 && list.getCellBounds(index, index).contains(p)) {
                    list.setSelectedIndex(index);
                }
                if (editItem != null) {
                    editItem.setEnabled(list.getSelectedIndex() >= 0);
                }
                removeItem.setEnabled(list.getSelectedIndex() >= 0);
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
        list.setComponentPopupMenu(popup);
    }

    /** Puts the check box in the panel's titled border in place of its title; clicking it there toggles it and runs the listener. */
    public static void initCheckBoxTitledBorder(final JCheckBox checkBox, JPanel panel, ActionListener listener) {
        checkBox.addActionListener(listener);
        final CheckBoxTitledBorder border = new CheckBoxTitledBorder(checkBox);
        panel.setBorder(border);
        panel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (border.getCheckBoxBounds().contains(e.getPoint())) {
                    checkBox.doClick();
                }
            }
        });
    }

    public static class CheckBoxTitledBorder extends TitledBorder {

        private final JCheckBox checkBox;
        private final CellRendererPane rendererPane = new CellRendererPane();

        CheckBoxTitledBorder(JCheckBox checkBox) {
            super(" ");
            this.checkBox = checkBox;
        }

        public JCheckBox getCheckBox() {
            return checkBox;
        }

        Rectangle getCheckBoxBounds() {
            Dimension size = checkBox.getPreferredSize();
            return new Rectangle(EDGE_SPACING + TEXT_INSET_H, 0, size.width, size.height);
        }

        @Override
        public Insets getBorderInsets(Component c, Insets insets) {
            insets = super.getBorderInsets(c, insets);
            insets.top = Math.max(insets.top, checkBox.getPreferredSize().height);
            return insets;
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            int half = checkBox.getPreferredSize().height / 2;
            BorderFactory.createEtchedBorder().paintBorder(c, g, x + EDGE_SPACING, y + half, width - 2 * EDGE_SPACING, height - half - EDGE_SPACING);
            Rectangle r = getCheckBoxBounds();
            rendererPane.paintComponent(g, checkBox, (Container) c, x + r.x, y + r.y, r.width, r.height);
        }
    }
}
