// Stand-in for the host: failure to create a connection to the fabric.
package com.alvitra.cli.tlp;

public class FabricConnectionFactoryException extends Exception {

    public FabricConnectionFactoryException(String message) {
        super(message);
    }

    public FabricConnectionFactoryException(String message, Throwable cause) {
        super(message, cause);
    }
}
