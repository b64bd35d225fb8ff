// Stand-in for the host: the state of a client connection on the server.
package com.alvitra.sdo.enums;

public enum ConnectionState {
    CLOSED, OPENING, OPEN, RECONNECTING
}
