// Stand-in for the host: failure of a request to a fabric component.
package com.alvitra.sef.accessor;

public class FabricComponentAccessorException extends Exception {

    public FabricComponentAccessorException(String message) {
        super(message);
    }

    public FabricComponentAccessorException(String message, Throwable cause) {
        super(message, cause);
    }
}
