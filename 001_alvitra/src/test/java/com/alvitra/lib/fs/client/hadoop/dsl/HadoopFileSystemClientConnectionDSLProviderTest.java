/*
 * Tests the shell commands that a "use"d HadoopClient connection adds to a session. It checks dfs
 * commands running on the connection's HDFS and dfs errors coming back as failed responses. It
 * also checks the "describe server" rows, "show version" and the runtime context. One session,
 * opened in use, serves all tests.
 */
package com.alvitra.lib.fs.client.hadoop.dsl;

import static com.alvitra.lib.fs.client.hadoop.MiniClusters.*;
import static org.junit.jupiter.api.Assertions.*;

import com.alvitra.lib.fs.client.hadoop.Version;
import com.alvitra.sdo.operation.SLResponse;
import com.alvitra.shell.utils.RowSetUtils;
import com.alvitra.slex.slang.SLSession;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HadoopFileSystemClientConnectionDSLProviderTest {

    static SLSession session;

    @BeforeAll
    static void use() throws Exception {
        factory("dsl");
        session = new SLSession(node());
        session.slangRequest("use HadoopClient.dsl", 10000);
    }

    /**
     * Sends the command and fails the test with the response's text if it is not OK; otherwise
     * returns that text.
     */
    static String run(String command) {
        SLResponse response = session.slangRequest(command, 10000);
        assertTrue(response.isOK(), response.getText());
        return response.getText();
    }

    @Test
    void dfsCommandsRunOnTheConnectionsFileSystem(@TempDir Path dir) throws Exception {
        Path local = Files.writeString(dir.resolve("ab.txt"), "hello hdfs");
        // Commands that print nothing, like mkdir and put, give a null text.
        assertNull(run("dfs -mkdir -p /a/b"));
        assertNull(run("dfs -put " + local + " /a/b/x.txt"));
        assertTrue(run("dfs -ls /a").contains("/a/b"));
        // The upper-case command name and the quoted path are accepted as well, and cat returns
        // the file's bytes as the text.
        assertEquals("hello hdfs", run("DFS -cat '/a/b/x.txt'"));
        // The help text comes back because FsShellWrapper points System.out at the shell's own
        // stream while the command runs.
        assertTrue(run("dfs -help").contains("-mkdir"));
    }

    @Test
    void dfsErrorComesBackAsAFailedResponse() {
        SLResponse response = session.slangRequest("dfs -cat /missing", 10000);
        assertFalse(response.isOK());
        // A failing dfs command gives a response that is not OK, and its text carries the error
        // that FsShell printed.
        assertTrue(response.getText().contains("No such file"), response.getText());
    }

    @Test
    void describeServerShowsTheConnectionStateFirst() throws Exception {
        // Rows are keyed by the Property column. Factory properties appear as rows of their own,
        // like the connect retries set by MiniClusters.factory, while no Port row is shown.
        Map<Object, Object> rows = RowSetUtils.getObjectsMap(session.slangRequest("describe server", 10000).getRowSet(), "Property", "Value");
        assertEquals("Connection State", new ArrayList<>(rows.keySet()).get(0));
        assertEquals("OPEN", rows.get("Connection State"));
        assertEquals(dfs().getURI().toString(), rows.get("URL"));
        assertEquals("0", rows.get("hadoop.ipc.client.connect.max.retries"));
        assertFalse(rows.containsKey("Port"));
    }

    @Test
    void showVersionAndRuntimeContext() {
        assertEquals(Version.getVersionString(), run("show version"));
        Map<Object, Object> env = RowSetUtils.getObjectsMap(session.slangRequest("show runtime context", 10000).getRowSet(), "Name", "Value");
        assertTrue(env.containsKey("alvitra.install.root"));
    }
}
