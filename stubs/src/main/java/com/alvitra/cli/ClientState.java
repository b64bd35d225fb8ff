// Stand-in for the host: whether code runs inside the shell's client. The server-side libraries run
// on the stand-in's fabric node, never inside the client.
package com.alvitra.cli;

public class ClientState {

    public static boolean isActive() {
        return false;
    }
}
