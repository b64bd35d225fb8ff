// Stand-in for the host: a table model over a live list of rows.
package com.alvitra.shell.utils;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class BaseTableModel extends AbstractTableModel {

    private final List<String> columnNames;
    private final List<List<Object>> rows;

    public BaseTableModel(List<String> columnNames, List<List<Object>> rows) {
        this.columnNames = columnNames;
        this.rows = rows;
    }

    /** The live rows; a change shows after the table is revalidated. */
    public List<List<Object>> getData() {
        return rows;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.size();
    }

    @Override
    public String getColumnName(int column) {
        return columnNames.get(column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return rows.get(row).get(column);
    }
}
