// Stand-in for the host: the server's local file system client; only what the Hadoop job launcher
// calls is done, the rest is not used.
package com.alvitra.lib.fs.client.local;

import com.alvitra.ds.persist.RandomAccessInputStream;
import com.alvitra.lib.fs.client.FileInfo;
import com.alvitra.lib.fs.client.FilePermissions;
import com.alvitra.lib.fs.client.FileSystem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.List;

public class LocalFileSystem implements FileSystem {

    @Override
    public URI getPathURI(String pathname) throws IOException {
        return new File(pathname).getCanonicalFile().toURI();
    }

    @Override
    public boolean exists(String pathname) throws IOException {
        return pathname.startsWith("file:") ? new File(URI.create(pathname)).exists() : new File(pathname).exists();
    }

    @Override
    public void open() throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void close() throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public FileInfo getInfo(String pathname) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<FileInfo> list(String dirname, boolean recursive) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void mkdir(String pathname) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void mkdir(String pathname, FilePermissions permissions) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String createTempFile(String directory, String prefix, String suffix) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createNewFile(String pathname) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createNewFile(String pathname, FilePermissions permissions) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public OutputStream create(String pathname) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public OutputStream create(String pathname, boolean overwrite) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public OutputStream create(String pathname, boolean overwrite, FilePermissions permissions) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public OutputStream create(String pathname, boolean overwrite, FilePermissions permissions, int bufferSize) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public OutputStream create(String pathname, boolean overwrite, FilePermissions permissions, int bufferSize, int replication, long blockSize) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public OutputStream append(String pathname) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public OutputStream append(String pathname, int bufferSize) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean delete(String pathname, boolean recursive) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isFile(String pathname) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isDirectory(String pathname) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public InputStream open(String pathname) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public InputStream open(String pathname, int bufferSize) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public RandomAccessInputStream openForRandomRead(String pathname) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public RandomAccessInputStream openForRandomRead(String pathname, int bufferSize) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public OutputStream openForWrite(String pathname) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public OutputStream openForWrite(String pathname, int bufferSize) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void copy(String srcFrom, String destTo) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void rename(String srcFrom, String destTo) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void move(String srcFrom, String destTo) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setOwner(String pathname, String username, String groupname) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setPermissions(String pathname, FilePermissions permissions) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getDefaultReplication(String pathname) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getDefaultBlockSize(String pathname) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String separator() {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getSize(String pathname) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isLocal() {
        throw new UnsupportedOperationException();
    }

    @Override
    public long truncate(String pathname, long size) throws IOException {
        throw new UnsupportedOperationException();
    }
}
