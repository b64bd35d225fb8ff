// Stand-in for the host: refusal by the fabric's security manager.
package com.alvitra.sef.security;

public class SecurityManagerException extends Exception {

    public SecurityManagerException(String message) {
        super(message);
    }

    public SecurityManagerException(String message, Throwable cause) {
        super(message, cause);
    }
}
