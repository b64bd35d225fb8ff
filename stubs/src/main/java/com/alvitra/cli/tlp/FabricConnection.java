// Stand-in for the host: the shell's connection to the fabric's nodes.
package com.alvitra.cli.tlp;

import com.alvitra.cli.ds.DataspaceAccessor;
import com.alvitra.cli.ds.DataspaceType;
import com.alvitra.sef.accessor.FabricComponentAccessorException;
import com.alvitra.sef.security.SecurityManagerException;
import com.alvitra.slex.slang.SLSession;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Map;

public class FabricConnection {

    private final LocalFabricNode node;
    /** A TLP client's socket to a node's event listener (see LocalFabricNode.listenForEvents). */
    private Socket socket;
    private DataInputStream in;
    private DataOutputStream out;

    public FabricConnection(LocalFabricNode node) {
        this.node = node;
    }

    /** A TLP client of the node at that address (tlp://host:port), signed in with user and password. */
    public FabricConnection(String address, String user, String password) throws IOException {
        this.node = null;
        socket = new Socket();
        socket.connect(LocalFabricNode.address(address, "TLP"), 10000);
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());
        out.writeUTF(user);
        out.writeUTF(password);
    }

    /** Raises the event on the node and returns once the node has it. */
    public void raiseEvent(String eventId, Map<String, String> fields) throws IOException {
        out.writeUTF(eventId);
        out.writeInt(fields.size());
        for (Map.Entry<String, String> e : fields.entrySet()) {
            out.writeUTF(e.getKey());
            out.writeUTF(e.getValue());
        }
        out.flush();
        in.readBoolean();
    }

    public void close() throws FabricConnectionException {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ex) {
            throw new FabricConnectionException(ex.getMessage(), ex);
        }
    }

    public SLSession createSLSession(String nodeName) {
        if (!node.getName().equals(nodeName)) {
            throw new IllegalArgumentException("Unknown node: " + nodeName);
        }
        return new SLSession(node);
    }

    public void open() throws FabricConnectionException, SecurityManagerException {
    }

    public DataspaceAccessor createDataspaceAccessor(DataspaceType type, String name) throws FabricComponentAccessorException {
        if (!node.existsDataspace(type, name)) {
            throw new FabricComponentAccessorException("No " + type + " dataspace " + name + ".");
        }
        return new DataspaceAccessor(node, type, name);
    }
}
