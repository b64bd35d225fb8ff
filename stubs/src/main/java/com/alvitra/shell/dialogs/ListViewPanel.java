// Stand-in for the host: a list view's items in a list, the categories' names as headers; picking
// an item (not a header) tells the listener.
package com.alvitra.shell.dialogs;

import com.alvitra.service.ui.dialogs.DialogEventSource;
import com.alvitra.service.ui.dialogs.DialogListener;
import com.alvitra.service.ui.dialogs.ListView;
import com.alvitra.service.ui.dialogs.ListViewNode;
import com.alvitra.shell.utils.ui.list.ListCategory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.openide.util.ImageUtilities;

public class ListViewPanel extends JPanel {

    private final JList<String> list;

    public ListViewPanel(ListView listView, final String dialogName, final DialogListener listener, final ImageIcon categoryIcon,
            Set<ListCategory> categories) {
        super(new BorderLayout());
        final List<String> headers = new ArrayList<>();
        for (ListCategory category : categories) {
            headers.add(category.toString());
        }
        final ImageIcon itemIcon = listView.getElementIconPath() == null ? null : ImageUtilities.loadImageIcon(listView.getElementIconPath(), false);
        list = new JList<>(listView.getModel());
        list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected, boolean focus) {
                JLabel label = (JLabel) super.getListCellRendererComponent(l, value, index, selected, focus);
                label.setIcon(headers.contains(value) ? categoryIcon : itemIcon);
                return label;
            }
        });
        list.addListSelectionListener(e -> {
            if (e.getValueIsAdjusting()) {
                return;
            }
            List<ListViewNode> nodes = new ArrayList<>();
            if (list.getSelectedValue() != null && !headers.contains(list.getSelectedValue())) {
                nodes.add(new ListViewNode(list.getSelectedValue()));
            }
            listener.viewSelectionOccured(new DialogEventSource(dialogName, nodes));
        });
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    public void setSelectionMode(int mode) {
        list.setSelectionMode(mode);
    }

    public void clearSelection() {
        list.clearSelection();
    }
}
