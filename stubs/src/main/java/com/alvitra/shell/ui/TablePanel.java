// Stand-in for the host: a table the user picks one row of.
package com.alvitra.shell.ui;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class TablePanel extends JPanel {

    private final JTable table;

    public TablePanel(String[] columns, List<Object[]> rows) {
        super(new BorderLayout());
        DefaultTableModel model = new DefaultTableModel(columns, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        for (Object[] row : rows) {
            model.addRow(row);
        }
        table = new JTable(model);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /** The selected row's values, or null when no row is selected. */
    public List<Object> getSelectedRow() {
        int row = table.getSelectedRow();
        if (row < 0) {
            return null;
        }
        List<Object> values = new ArrayList<>();
        for (int column = 0; column < table.getColumnCount(); column++) {
            values.add(table.getValueAt(row, column));
        }
        return values;
    }
}
