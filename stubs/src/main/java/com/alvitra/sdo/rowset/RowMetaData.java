// Stand-in for the host: the columns of a row set.
package com.alvitra.sdo.rowset;

import java.util.ArrayList;
import java.util.List;

public class RowMetaData {

    private final List<String> columns;

    public RowMetaData(int capacity) {
        columns = new ArrayList<>(capacity);
    }

    public void addColumn(String name) {
        columns.add(name);
    }

    public List<String> getColumns() {
        return columns;
    }
}
