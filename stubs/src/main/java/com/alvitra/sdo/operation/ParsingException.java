// Stand-in for the host: a command that does not parse.
package com.alvitra.sdo.operation;

public class ParsingException extends Exception {

    public ParsingException(String message) {
        super(message);
    }
}
