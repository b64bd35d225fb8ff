// Stand-in for the host: the server's answer to one command.
package com.alvitra.sdo.operation;

import com.alvitra.sdo.rowset.RowSet;

public class SLResponse {

    private final RowSet rowSet;
    private final String text;
    private final boolean ok;

    public SLResponse(RowSet rowSet) {
        this.rowSet = rowSet;
        this.text = null;
        this.ok = true;
    }

    public SLResponse() {
        this(null, true);
    }

    public SLResponse(String text) {
        this(text, true);
    }

    /** A text answer; ok is false when the text reports the command's failure. */
    public SLResponse(String text, boolean ok) {
        this.rowSet = null;
        this.text = text;
        this.ok = ok;
    }

    public RowSet getRowSet() {
        return rowSet;
    }

    public String getText() {
        return text;
    }

    public boolean isOK() {
        return ok;
    }

    /** Why the command failed, as its text tells; null when it did not. */
    public Throwable getException() {
        return ok ? null : new Exception(text);
    }
}
