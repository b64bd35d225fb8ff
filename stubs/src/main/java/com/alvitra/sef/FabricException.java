// Stand-in for the host: a failure inside the fabric server.
package com.alvitra.sef;

public class FabricException extends Exception {

    public FabricException(String message) {
        super(message);
    }
}
