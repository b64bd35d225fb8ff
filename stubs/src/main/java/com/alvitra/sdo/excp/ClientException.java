// Stand-in for the host: a client connection's failure, with the server's error code.
package com.alvitra.sdo.excp;

public class ClientException extends Exception {

    private final int code;

    public ClientException(int code, Throwable cause) {
        super(cause.getMessage(), cause);
        this.code = code;
    }
}
