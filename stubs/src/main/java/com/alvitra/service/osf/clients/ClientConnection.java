// Stand-in for the host: a client's connection. The server-side client jars are not part of this
// project, so ping() is a TCP connect to the host and port of the factory's URL.
package com.alvitra.service.osf.clients;

import com.alvitra.cli.tlp.LocalFabricNode;

import java.io.IOException;
import java.net.Socket;

public class ClientConnection {

    private final ClientFactory cfo;

    ClientConnection(ClientFactory cfo) {
        this.cfo = cfo;
    }

    public void connect(int timeout) throws IOException {
        try (Socket socket = new Socket()) {
            socket.connect(LocalFabricNode.address(cfo.getUrl(), cfo.getFactoryType()), timeout);
        }
    }

    /** 0 when the host accepts the connection, 1 when it does not. */
    public int ping() {
        try {
            connect(10000);
            return 0;
        } catch (IOException | IllegalArgumentException ex) {
            return 1;
        }
    }
}
