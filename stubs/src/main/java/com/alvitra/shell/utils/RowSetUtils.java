// Stand-in for the host: reads server answers.
package com.alvitra.shell.utils;

import com.alvitra.sdo.rowset.RowSet;

import java.util.LinkedHashMap;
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
}
