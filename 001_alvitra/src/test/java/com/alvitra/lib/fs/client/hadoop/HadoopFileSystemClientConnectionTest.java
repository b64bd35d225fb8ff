/*
 * Tests HadoopFileSystemClientConnection against the shared mini HDFS. It covers opening through
 * the node's "use" command and closing when the hosted client is destroyed. It also checks falling
 * back to RECONNECTING on an unreachable port, refusing a URL without a port unless the factory is
 * reliable, and running calls as the factory's default user.
 */
package com.alvitra.lib.fs.client.hadoop;

import static com.alvitra.lib.fs.client.hadoop.MiniClusters.*;
import static com.alvitra.testing.TestHost.closedPort;
import static com.alvitra.testing.TestHost.waitFor;
import static org.junit.jupiter.api.Assertions.*;

import com.alvitra.sdo.enums.ConnectionState;
import com.alvitra.sdo.excp.ClientException;
import com.alvitra.service.osf.clients.ClientFactory;
import com.alvitra.slex.slang.SLSession;

import org.junit.jupiter.api.Test;

class HadoopFileSystemClientConnectionTest {

    /** The connection the node runs for the factory after "use". */
    static HadoopFileSystemClientConnection use(ClientFactory cfo) {
        // "use" makes the node host a client named "HadoopClient." plus the factory name, and the
        // next line looks it up under that same name.
        new SLSession(node()).slangRequest("use HadoopClient." + cfo.getFactoryName(), 10000);
        return ((HadoopFileSystemClientConnectionService) node().getHostedClient("HadoopClient." + cfo.getFactoryName())).getConnection();
    }

    @Test
    void connectsPingsOpenAndDisconnects() throws Exception {
        HadoopFileSystemClientConnection connection = use(factory("life"));
        // The state is waited for rather than asserted at once, since the connection the node runs
        // may not be open yet when "use" returns.
        waitFor(() -> connection.getState() == ConnectionState.OPEN);
        assertTrue(connection.getFileSystem().exists("/"));

        // Destroying the hosted client closes this same connection object and drops its file
        // system, which the two checks below rely on.
        node().getHostedClient("HadoopClient.life").destroy();
        assertEquals(ConnectionState.CLOSED, connection.getState());
        assertNull(connection.getFileSystem());
    }

    @Test
    void wrongPortReconnects() throws Exception {
        ClientFactory cfo = factory("wrong");
        // closedPort gives a port nothing listens on, and MiniClusters.factory sets connect
        // retries to 0. So connect cannot reach a name node, yet it returns without throwing.
        cfo.setUrl("hdfs://" + dfs().getNameNode().getNameNodeAddress().getHostString() + ":" + closedPort());
        HadoopFileSystemClientConnection connection = new HadoopFileSystemClientConnection();
        connection.init(cfo);
        connection.connect();
        // Instead of failing, ping answers 0 and the connection stays RECONNECTING, keeping the
        // cause as its last exception.
        assertEquals(0, connection.ping());
        assertEquals(ConnectionState.RECONNECTING, connection.getState());
        assertNotNull(connection.getLastException());
    }

    @Test
    void urlWithoutPortFailsUnlessReliable() throws Exception {
        ClientFactory cfo = factory("noport");
        // The same host with no port at all: a plain factory makes connect throw and leaves the
        // connection CLOSED.
        cfo.setUrl("hdfs://" + dfs().getNameNode().getNameNodeAddress().getHostString());
        HadoopFileSystemClientConnection connection = new HadoopFileSystemClientConnection();
        connection.init(cfo);
        assertThrows(ClientException.class, connection::connect);
        assertEquals(ConnectionState.CLOSED, connection.getState());

        // Marked reliable, the same factory no longer throws on connect; it goes to RECONNECTING
        // the way the closed-port case does.
        cfo.setReliable(true);
        HadoopFileSystemClientConnection reliable = new HadoopFileSystemClientConnection();
        reliable.init(cfo);
        reliable.connect();
        assertEquals(ConnectionState.RECONNECTING, reliable.getState());
        assertNotNull(reliable.getLastException());
    }

    @Test
    void callsRunAsTheFactoryUser() throws Exception {
        ClientFactory cfo = factory("alice");
        // The mini HDFS runs with permissions off, so the owner of the new directory shows only
        // which user the calls ran as.
        cfo.setDefaultUser("alice");
        HadoopFileSystemClientConnection connection = new HadoopFileSystemClientConnection();
        connection.init(cfo);
        connection.connect();
        connection.getFileSystem().mkdir("/alice");
        assertEquals("alice", connection.getFileSystem().getInfo("/alice").getOwner());
        connection.disconnect();
    }
}
