// Stand-in for the host: failure of a connection to the fabric.
package com.alvitra.cli.tlp;

import java.io.IOException;

public class FabricConnectionException extends IOException {

    public FabricConnectionException(String message) {
        super(message);
    }

    public FabricConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
