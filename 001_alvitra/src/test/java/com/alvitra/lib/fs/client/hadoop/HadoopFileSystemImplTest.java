/*
 * Tests the FileSystem that a connected HadoopFileSystemClientConnection hands out on the mini
 * HDFS. It covers create, append, read, file info, rename, listing and delete, then random-access
 * reads, truncate and the error raised before a connection is opened. All tests share one file
 * system, opened once in connect.
 */
package com.alvitra.lib.fs.client.hadoop;

import static com.alvitra.lib.fs.client.hadoop.MiniClusters.*;
import static com.alvitra.testing.TestHost.waitFor;
import static org.junit.jupiter.api.Assertions.*;

import com.alvitra.ds.persist.RandomAccessInputStream;
import com.alvitra.lib.fs.client.FileInfo;
import com.alvitra.lib.fs.client.FileSystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HadoopFileSystemImplTest {

    /**
     * Set once by connect before any test and shared by all of them, so paths are kept apart per
     * test.
     */
    static FileSystem fs;

    @BeforeAll
    static void connect() throws Exception {
        HadoopFileSystemClientConnection connection = new HadoopFileSystemClientConnection();
        connection.init(factory("api"));
        connection.connect();
        fs = connection.getFileSystem();
    }

    static void write(String path, String text) throws IOException {
        // The stream is closed by try-with-resources before returning, so the file is complete
        // when a test reads it back.
        try (OutputStream out = fs.create(path, true)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    static String read(String path) throws IOException {
        try (InputStream in = fs.open(path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void fileSystemOperations() throws Exception {
        fs.mkdir("/api/tree/d/e");
        write("/api/tree/d/f.txt", "0123456789");
        try (OutputStream out = fs.append("/api/tree/d/f.txt")) {
            out.write("ab".getBytes(StandardCharsets.UTF_8));
        }
        // Ten bytes written plus two appended give the twelve-byte content checked here and by
        // getSize below.
        assertEquals("0123456789ab", read("/api/tree/d/f.txt"));

        FileInfo info = fs.getInfo("/api/tree/d/f.txt");
        assertEquals("f.txt", info.getName());
        assertEquals("/api/tree/d/f.txt", info.getAbsolutePath());
        assertEquals(12, info.getSize());
        assertFalse(info.isDirectory());
        // getPathURI puts the cluster's URI in front of the absolute path.
        assertEquals(dfs().getURI() + "/api/tree/d", fs.getPathURI("/api/tree/d").toString());

        fs.rename("/api/tree/d/f.txt", "/api/tree/d/e/g.txt");
        // After the first rename the source no longer exists, so renaming it again throws with
        // this message.
        assertEquals("Failed to rename /api/tree/d/f.txt to /api/tree/d/e/h.txt.",
                assertThrows(IOException.class, () -> fs.rename("/api/tree/d/f.txt", "/api/tree/d/e/h.txt")).getMessage());
        List<String> names = new ArrayList<>();
        // Listing from the full URI with true walks the whole tree, giving d, then its child e,
        // then g.txt inside e. With false, only the single direct child d of /api/tree is
        // returned.
        for (FileInfo i : fs.list(dfs().getURI() + "/api/tree", true)) {
            names.add(i.getName());
        }
        assertEquals(List.of("d", "e", "g.txt"), names);
        assertEquals(1, fs.list("/api/tree", false).size());

        assertTrue(fs.exists("/api/tree/d/e/g.txt"));
        assertTrue(fs.isFile("/api/tree/d/e/g.txt"));
        assertTrue(fs.delete("/api/tree/d", true));
        assertFalse(fs.exists("/api/tree/d"));
    }

    @Test
    void randomReadSeeksAndSkipsFromTheLogicalPosition() throws Exception {
        write("/api/random.txt", "abcdefghijklmnopqrstuvwxyz");
        // Positions traced: read gives 'a' at 0, then seek(10) reads 'k'. skip(2) passes 'l' and
        // 'm', so 'n' at 13 is read, and after synch 'o' at 14 follows. reset goes back to 0.
        try (RandomAccessInputStream in = fs.openForRandomRead("/api/random.txt")) {
            assertEquals(26, in.getSize());
            assertEquals('a', in.read());
            in.seek(10);
            assertEquals('k', in.read());
            assertEquals(2, in.skip(2));
            assertEquals('n', in.read());
            in.synch();
            assertEquals('o', in.read());
            in.reset();
            assertEquals('a', in.read());
        }
    }

    @Test
    void truncateShortensTheFile() throws Exception {
        write("/api/long.txt", "0123456789");
        // HDFS truncates inside a block in the background: the library then answers 0
        assertEquals(0, fs.truncate("/api/long.txt", 4));
        // The file is polled until it reads the first four bytes "0123", since the truncation
        // completes after truncate returns.
        waitFor(() -> {
            try {
                return read("/api/long.txt").equals("0123");
            } catch (IOException ex) {
                return false;
            }
        });
    }

    @Test
    void callsFailBeforeOpen() throws Exception {
        // Built from empty Properties and never connected, so every call fails with this message.
        FileSystem unopened = HadoopFileSystemFactory.create(new java.util.Properties());
        assertEquals("Hadoop connection is not opened.", assertThrows(IOException.class, () -> unopened.exists("/")).getMessage());
    }
}
