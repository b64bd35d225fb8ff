// Stand-in for the host: the server's answer to one command.
package com.alvitra.sdo.operation;

import com.alvitra.sdo.rowset.RowSet;

public class SLResponse {

    private final RowSet rowSet;

    public SLResponse(RowSet rowSet) {
        this.rowSet = rowSet;
    }

    public RowSet getRowSet() {
        return rowSet;
    }
}
