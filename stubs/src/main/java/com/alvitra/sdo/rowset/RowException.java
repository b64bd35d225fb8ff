// Stand-in for the host: a row of a server answer could not be read.
package com.alvitra.sdo.rowset;

public class RowException extends Exception {

    public RowException(String message) {
        super(message);
    }
}
