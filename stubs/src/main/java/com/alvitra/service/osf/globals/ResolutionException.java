// Stand-in for the host: failure to resolve a global variable.
package com.alvitra.service.osf.globals;

public class ResolutionException extends Exception {

    public ResolutionException(String message) {
        super(message);
    }

    public ResolutionException(String message, Throwable cause) {
        super(message, cause);
    }
}
