// Stand-in for the host: reads server answers.
package com.alvitra.shell.utils;

import com.alvitra.sdo.rowset.RowSet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RowSetUtils {

    /** One entry per row: the key column's value to the value column's value. */
    public static Map<Object, Object> getObjectsMap(RowSet rs, String keyColumn, String valueColumn) {
        Map<Object, Object> map = new LinkedHashMap<>();
        rs.beforeFirst();
        while (rs.next()) {
            map.put(rs.getObject(keyColumn), rs.getObject(valueColumn));
        }
        return map;
    }

    /** The column's value of every row, in order. */
    public static List<String> getStringValues(RowSet rs, String column) {
        List<String> values = new ArrayList<>();
        rs.beforeFirst();
        while (rs.next()) {
            values.add(String.valueOf(rs.getObject(column)));
        }
        return values;
    }

    /** The column's value of every row, the column counted from 1. */
    public static List<String> getStringValues(RowSet rs, int column) {
        List<String> values = new ArrayList<>();
        rs.beforeFirst();
        while (rs.next()) {
            values.add(String.valueOf(rs.getObject(column)));
        }
        return values;
    }
}
