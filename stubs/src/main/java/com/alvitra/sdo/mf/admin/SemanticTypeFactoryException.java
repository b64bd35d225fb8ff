// Stand-in for the host: failure while creating a semantic type.
package com.alvitra.sdo.mf.admin;

public class SemanticTypeFactoryException extends Exception {

    public SemanticTypeFactoryException(String message) {
        super(message);
    }

    public SemanticTypeFactoryException(String message, Throwable cause) {
        super(message, cause);
    }
}
