// Stand-in for the host: failure of the object serializer.
package com.alvitra.omf.serializer;

public class SerializerException extends Exception {

    public SerializerException(String message) {
        super(message);
    }

    public SerializerException(String message, Throwable cause) {
        super(message, cause);
    }
}
