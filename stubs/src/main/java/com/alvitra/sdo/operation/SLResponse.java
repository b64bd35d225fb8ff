// Stand-in for the host: the server's answer to one command.
package com.alvitra.sdo.operation;

import com.alvitra.sdo.rowset.RowSet;

public class SLResponse {

    private final RowSet rowSet;
    private final String text;

    public SLResponse(RowSet rowSet) {
        this.rowSet = rowSet;
        this.text = null;
    }

    /** An answer given as text, such as a type's tree. */
    public SLResponse(String text) {
        this.rowSet = null;
        this.text = text;
    }

    public RowSet getRowSet() {
        return rowSet;
    }

    public String getText() {
        return text;
    }
}
