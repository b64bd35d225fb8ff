// Stand-in for the host: the file system API that the server's file clients offer.
package com.alvitra.lib.fs.client;

import com.alvitra.ds.persist.RandomAccessInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.List;

public interface FileSystem {

    void open() throws IOException;
    void close() throws IOException;
    URI getPathURI(String pathname) throws IOException;
    FileInfo getInfo(String pathname) throws IOException;
    List<FileInfo> list(String dirname, boolean recursive) throws IOException;
    void mkdir(String pathname) throws IOException;
    void mkdir(String pathname, FilePermissions permissions) throws IOException;
    String createTempFile(String directory, String prefix, String suffix) throws IOException;
    void createNewFile(String pathname) throws IOException;
    void createNewFile(String pathname, FilePermissions permissions) throws IOException;
    OutputStream create(String pathname) throws IOException;
    OutputStream create(String pathname, boolean overwrite) throws IOException;
    OutputStream create(String pathname, boolean overwrite, FilePermissions permissions) throws IOException;
    OutputStream create(String pathname, boolean overwrite, FilePermissions permissions, int bufferSize) throws IOException;
    OutputStream create(String pathname, boolean overwrite, FilePermissions permissions, int bufferSize, int replication, long blockSize) throws IOException;
    OutputStream append(String pathname) throws IOException;
    OutputStream append(String pathname, int bufferSize) throws IOException;
    boolean delete(String pathname, boolean recursive) throws IOException;
    boolean exists(String pathname) throws IOException;
    boolean isFile(String pathname) throws IOException;
    boolean isDirectory(String pathname) throws IOException;
    InputStream open(String pathname) throws IOException;
    InputStream open(String pathname, int bufferSize) throws IOException;
    RandomAccessInputStream openForRandomRead(String pathname) throws IOException;
    RandomAccessInputStream openForRandomRead(String pathname, int bufferSize) throws IOException;
    OutputStream openForWrite(String pathname) throws IOException;
    OutputStream openForWrite(String pathname, int bufferSize) throws IOException;
    void copy(String srcFrom, String destTo) throws IOException;
    void rename(String srcFrom, String destTo) throws IOException;
    void move(String srcFrom, String destTo) throws IOException;
    void setOwner(String pathname, String username, String groupname) throws IOException;
    void setPermissions(String pathname, FilePermissions permissions) throws IOException;
    int getDefaultReplication(String pathname) throws IOException;
    long getDefaultBlockSize(String pathname) throws IOException;
    String separator();
    long getSize(String pathname) throws IOException;
    boolean isLocal();
    long truncate(String pathname, long size) throws IOException;
}
