// Stand-in for the host: a table of rows returned by the server, read with a cursor.
package com.alvitra.sdo.rowset;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RowSet {

    private final List<String> columns;
    private final List<Object[]> rows = new ArrayList<>();
    private int cursor = -1;

    public RowSet(String... columns) {
        this.columns = Arrays.asList(columns);
    }

    public RowSet(RowMetaData metaData) {
        this.columns = metaData.getColumns();
    }

    public void addToRowSet(Object[] values) throws SQLException {
        if (values.length != columns.size()) {
            throw new SQLException(values.length + " values for the columns " + columns);
        }
        rows.add(values);
    }

    public void addRow(Object... values) {
        rows.add(values);
    }

    public void beforeFirst() {
        cursor = -1;
    }

    public boolean next() {
        return ++cursor < rows.size();
    }

    public Object getObject(String column) {
        int index = columns.indexOf(column);
        if (index < 0) {
            throw new IllegalArgumentException("No column " + column + " in " + columns);
        }
        return rows.get(cursor)[index];
    }

    /** The value of the current row's column, counted from 1, as text. */
    public String getString(int column) {
        Object value = rows.get(cursor)[column - 1];
        return value == null ? null : value.toString();
    }

    /** The current row's value in the column, counted from 1. */
    public Object getObject(int column) {
        return rows.get(cursor)[column - 1];
    }
}
