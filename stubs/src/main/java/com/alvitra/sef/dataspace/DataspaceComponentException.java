// Stand-in for the host: failure of a dataspace component.
package com.alvitra.sef.dataspace;

public class DataspaceComponentException extends Exception {

    public DataspaceComponentException(String message) {
        super(message);
    }

    public DataspaceComponentException(String message, Throwable cause) {
        super(message, cause);
    }
}
