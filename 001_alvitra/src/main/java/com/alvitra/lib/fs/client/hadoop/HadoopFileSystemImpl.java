/*
 * Implements the HadoopFileSystem operations on top of Hadoop's FileSystem, turning string paths
 * into Path objects and Hadoop statuses and permissions into FileInfo and FilePermissions. open
 * creates the Hadoop client from the shared properties, under a context class loader captured on
 * the first open, and close discards it. Each file operation first calls checkOpened, which
 * rejects use before open or after close and recreates the client if an earlier open failed.
 * Random reads go through an inner stream that tracks its own position over a buffered Hadoop
 * stream, and the nested handler runs calls as a Hadoop user created anew on every open.
 */
package com.alvitra.lib.fs.client.hadoop;

import com.alvitra.ds.persist.RandomAccessInputStream;
import com.alvitra.lib.fs.client.FileInfo;
import com.alvitra.lib.fs.client.FilePermissions;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.file.FileSystems;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.hadoop.fs.FSDataInputStream;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.fs.permission.FsPermission;
import org.apache.hadoop.security.UserGroupInformation;

/**
 * Implementation of hadoop file system.
 */
class HadoopFileSystemImpl implements HadoopFileSystem {
    
    private Properties properties;
    private FileSystem fs;
    /**
     * Set by open before the client is created and cleared by close; checkOpened rejects calls
     * while it is false.
     */
    private boolean isOpened;
    /**
     * Captured from the calling thread on the first open and then kept, so later opens from other
     * threads build the client with the same loader.
     */
    private ClassLoader classLoader = null;
    /**
     * 4096 * 1024 = 4,194,304 bytes, used by append, openForRandomRead and the create variant that
     * take no buffer size.
     */
    private int DEFAULT_BUFFER_SIZE = 4096 * 1024;
    
    /**
     * Creates a new instance of this class.
     *
     * @param properties a properties
     */
    HadoopFileSystemImpl(Properties properties) {
        this.properties = properties;
    }
    
    @Override
    public String getHost() {
        return this.properties.getProperty(HadoopProperties.HOST);
    }
    
    @Override
    public int getPort() {
        // A missing or non-numeric port makes Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(this.properties.getProperty(HadoopProperties.PORT));
    }
    
    @Override
    public String getUser() {
        return this.properties.getProperty(HadoopProperties.USER);
    }
    
    @Override
    public void open() throws IOException {
        // The flag is set before the client is created. If FileSystem.get fails, the object stays
        // marked open with no client, and the next checkOpened retries open.
        this.isOpened = true;
        
        if (this.classLoader == null) {
            this.classLoader = Thread.currentThread().getContextClassLoader();
        }
        
        ClassLoader tmp = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(this.classLoader);
        try {
            // The configuration turns Hadoop's HDFS cache off, so FileSystem.get gives this object
            // its own instance and close does not close one that another caller uses.
            this.fs = FileSystem.get(HadoopUtils.createConfiguration(this.properties));
        } finally {
            Thread.currentThread().setContextClassLoader(tmp);
        }
    }
    
    @Override
    public void close() throws IOException {
        // The finally block drops the client reference even when Hadoop's close throws.
        try {
            this.isOpened = false;
            if (this.fs != null) {
                this.fs.close();
            }
        } finally {
            this.fs = null;
        }
    }

    /**
     * Translates path to a URI.
     * @param pathname a pathname
     * @return URI
     * @throws IOException on error.
     */
    @Override
    public URI getPathURI(String pathname) throws IOException{
        checkOpened();
        // resolvePath qualifies the path and follows symbolic links, so the URI names the target
        // Hadoop would actually use.
        return  this.fs.resolvePath(new Path(pathname)).toUri();
    }
    
    @Override
    public FileInfo getInfo(String pathname) throws IOException {
        checkOpened();
        return convert(this.fs.getFileStatus(new Path(pathname)));
    }
    
    @Override
    public List<FileInfo> list(String dirname, boolean recursive) throws IOException {
        return list(dirname, recursive, new ArrayList<FileInfo>());
    }
    
    /**
     * Walks depth first, adding each entry before descending into it, and collects everything in
     * one shared list. For /a holding directory b (which contains c.txt) and file d.txt, where
     * listStatus returns b first, the result is b, c.txt, d.txt.
     */
    private List<FileInfo> list(String dirname, boolean recursive, List<FileInfo> result) throws IOException {
        checkOpened();
        for (FileStatus f: this.fs.listStatus(new Path(dirname))) {
            FileInfo info = convert(f);
            result.add(info);
            
            if (recursive && info.isDirectory()) {
                list(f.getPath().toString(), recursive, result);
            }
        }

        return result;
    }
    
    @Override
    public void mkdir(String pathname, FilePermissions permissions) throws IOException {
        checkOpened();
        // mkdirs also creates missing parent directories, and null permissions fall back to the
        // default inside convert.
        this.fs.mkdirs(new Path(pathname), convert(permissions));
    }
    
    @Override
    public String createTempFile(String directory, String prefix, String suffix) throws IOException {
        checkOpened();
        Path f = new Path(directory + "/" + prefix + suffix + System.currentTimeMillis());
        this.fs.createNewFile(f);
        return f.toString();
    }
    
    @Override
    public void mkdir(String pathname) throws IOException {
        checkOpened();
        this.fs.mkdirs(new Path(pathname));
    }
    
    @Override
    public void createNewFile(String pathname) throws IOException {
        checkOpened();
        this.fs.createNewFile(new Path(pathname));
    }
    
    @Override
    public void createNewFile(String pathname, FilePermissions permissions) throws IOException {
        checkOpened();
        // The file is created first and its permissions are set in a second call, so a failure in
        // setPermission leaves the new file with Hadoop's default permissions.
        this.fs.createNewFile(new Path(pathname));
        this.fs.setPermission(new Path(pathname), convert(permissions));
    }
    
    @Override
    public OutputStream create(String pathname) throws IOException {
        checkOpened();
        return this.fs.create(new Path(pathname));
    }
    
    @Override
    public OutputStream create(String pathname, boolean overwrite) throws IOException {
        checkOpened();
        return this.fs.create(new Path(pathname), overwrite);
    }
    
    @Override
    public OutputStream create(String pathname, boolean overwrite, FilePermissions permissions) throws IOException {
        checkOpened();
        return create(pathname, overwrite, permissions, DEFAULT_BUFFER_SIZE);
    }
    
    @Override
    public OutputStream create(String pathname, boolean overwrite, FilePermissions permissions, int bufferSize)
            throws IOException {
        checkOpened();
        Path f = new Path(pathname);
        // Replication and block size come from Hadoop's defaults for this path; the final null is
        // the progress callback.
        return this.fs.create(f, convert(permissions),
                overwrite,
                bufferSize,
                this.fs.getDefaultReplication(f),
                this.fs.getDefaultBlockSize(f),
                null
        );
    }
    
    @Override
    public OutputStream create(String pathname, boolean overwrite, FilePermissions permissions, int bufferSize, int replication, long blockSize)
            throws IOException {
        checkOpened();
        Path f = new Path(pathname);
        // The int replication is cast to short, so values above 32767 wrap.
        return this.fs.create(f, convert(permissions),
                overwrite,
                bufferSize,
                (short) replication,
                blockSize,
                null
        );
    }

    @Override
    public OutputStream append(String pathname) throws IOException {
        checkOpened();
        return this.fs.append(new Path(pathname), DEFAULT_BUFFER_SIZE);
    }
    
    @Override
    public OutputStream append(String pathname, int bufferSize) throws IOException {
        checkOpened();
        return this.fs.append(new Path(pathname), bufferSize);
    }
    
    @Override
    public boolean delete(String pathname, boolean recursive) throws IOException {
        checkOpened();
        return this.fs.delete(new Path(pathname), recursive);
    }
    
    @Override
    public boolean exists(String pathname) throws IOException {
        checkOpened();
        return this.fs.exists(new Path(pathname));
    }
    
    @Override
    public boolean isFile(String pathname) throws IOException {
        checkOpened();
        return this.fs.isFile(new Path(pathname));
    }
    
    @Override
    public boolean isDirectory(String pathname) throws IOException {
        checkOpened();
        return this.fs.isDirectory(new Path(pathname));
    }
    
    @Override
    public InputStream open(String pathname) throws IOException {
        checkOpened();
        return this.fs.open(new Path(pathname));
    }
    
    @Override
    public InputStream open(String pathname, int bufferSize) throws IOException {
        checkOpened();
        return this.fs.open(new Path(pathname), bufferSize);
    }
    
    @Override
    public RandomAccessInputStream openForRandomRead(String pathname) throws IOException {
        return openForRandomRead(pathname, DEFAULT_BUFFER_SIZE);
    }
    
    @Override
    public RandomAccessInputStream openForRandomRead(String pathname, int bufferSize) throws IOException {
        checkOpened();
        Path p = new Path(pathname);
        // The length is read once here, so getSize on the returned stream reports the length at
        // open time, not after later appends.
        long size = this.fs.getFileStatus(p).getLen();
        return new HadoopRandomAccessInputStream( this.fs.open(p, bufferSize), bufferSize, size);
    }
    
    @Override
    public OutputStream openForWrite(String pathname) throws IOException {
        checkOpened();
        return openForWrite(pathname, DEFAULT_BUFFER_SIZE);
    }
    
    @Override
    public OutputStream openForWrite(String pathname, int bufferSize) throws IOException {
        checkOpened();
        // Both openForWrite variants end here after the open check; writes go through create or
        // append instead.
        throw new IOException("Open for write is not available for hdfs. Use append.");
    }
    
    @Override
    public void copy(String srcFrom, String destTo) throws IOException {
        checkOpened();
        // copyFromLocalFile reads the source from local disk and leaves it in place. move below
        // uses moveFromLocalFile, which removes the local source afterwards.
        this.fs.copyFromLocalFile(new Path(srcFrom), new Path(destTo));
    }
    
    @Override
    public void rename(String srcFrom, String destTo) throws IOException {
        checkOpened();
        // Hadoop answers false instead of throwing when the source is missing or the target exists.
        if (!this.fs.rename(new Path(srcFrom), new Path(destTo))) {
            throw new IOException("Failed to rename " + srcFrom + " to " + destTo + ".");
        }
    }
    
    @Override
    public void move(String srcFrom, String destTo) throws IOException {
        checkOpened();
        this.fs.moveFromLocalFile(new Path(srcFrom), new Path(destTo));
    }
    
    @Override
    public void setOwner(String pathname, String username, String groupname) throws IOException {
        checkOpened();
        this.fs.setOwner(new Path(pathname), username, groupname);
    }

    @Override
    public void setPermissions(String pathname, FilePermissions permissions) throws IOException {

    }
    
    @Override
    public int getDefaultReplication(String pathname) throws IOException {
        checkOpened();
        return this.fs.getDefaultReplication(new Path(pathname));
    }
    
    @Override
    public long getDefaultBlockSize(String pathname) throws IOException {
        checkOpened();
        return this.fs.getDefaultBlockSize(new Path(pathname));
    }
    
    @Override
    public String separator() {
        return FileSystems.getDefault().getSeparator();
    }
    
    @Override
    public long getSize(String pathname) throws IOException {
        checkOpened();
        return -1;
    }
    
    @Override
    public boolean isLocal() {
        return false;
    }
    
    @Override
    public long truncate(String pathname, long size) throws IOException {
        checkOpened();
        // Hadoop's truncate returns true only when the file already has the new length. When the
        // last block still needs recovery it returns false, and this method reports 0.
        if (this.fs.truncate(new Path(pathname), size)) {
            return size;
        }
        
        return 0;
    }
    
    /**
     * Checks whether file system was opened.
     * @throws IOException on error.
     */
    protected void checkOpened() throws IOException {
        // The order matters: a closed object fails fast, while an open one without a client, left
        // by a failed open, reconnects by calling open again.
        if (!this.isOpened) {
            throw new IOException("Hadoop connection is not opened.");
        }
        
        if (this.fs == null) {
            open();
        }
    }

    /**
     * Converts from HadoopPermission to common permissions.
     * @param permissions a permissions
     * @return common perms.
     */
    protected FilePermissions convert(FsPermission permissions) {
        return new FilePermissions(permissions.toShort()) ;
    }
    
    protected FileInfo convert(FileStatus status) throws IOException {
        FileInfo info = new FileInfo(status.getPath().getName(), status.getPath().toString());
        info.setAccessTime(status.getAccessTime());
        info.setModificationTime(status.getModificationTime());
        info.setDirectory(status.isDirectory());
        info.setGroup(status.getGroup());
        info.setOwner(status.getOwner());
        info.setSize(status.getLen());
        info.setAbsolutePath(status.getPath().toUri().getPath());
        info.setBlockSize(status.getBlockSize());
        info.setReplication(status.getReplication());
        // The symlink target is read only after isSymlink confirms the entry is a link.
        if (status.isSymlink()) {
            info.setSymLink(status.getSymlink().toString());
        }
        info.setPermissions(convert(status.getPermission()));
        return info;
    }
    
    /**
     * Converts from common permission to Hadoop permission.
     * @param permissions a common permissions.
     * @return Hadoop fs permissions
     */
    protected FsPermission convert(FilePermissions permissions) {
        // Because null becomes FilePermissions.getDefault, callers may pass null to every method
        // that takes permissions.
        if (permissions == null) {
            permissions = FilePermissions.getDefault();
        }
        return new FsPermission(permissions.toShort());
    }
    
    /**
     * Wraps an FSDataInputStream in a BufferedInputStream while tracking its own logical position,
     * pos. The buffer reads ahead, so the raw stream's offset can be past pos. For that reason
     * skip, seek, reset and synch reposition the raw stream and replace the buffer, which drops
     * the stale bytes.
     */
    class HadoopRandomAccessInputStream extends RandomAccessInputStream {
        
        private FSDataInputStream input;
        private long size = 0;
        private BufferedInputStream bufferedInputStream;
        private long pos = 0;
        
        HadoopRandomAccessInputStream(FSDataInputStream inputStream, int bufferSize, long size) {
            super(null);
            this.input = inputStream;
            this.bufferedInputStream = new BufferedInputStream(inputStream, bufferSize);
            this.size = size;
        }
        
        @Override 
        public int read() throws IOException {
            int len = this.bufferedInputStream.read();
            if (len != -1) {
                // pos counts only bytes handed to the caller, so it stays unchanged at end of
                // stream.
                this.pos++;
            }
            return len;
        }
        
        @Override 
        public int read(byte[] b, int off, int len) throws IOException {
            // Arguments are checked as InputStream.read specifies; a zero length returns 0 without
            // touching the buffer or pos.
            if (b == null) {
                throw new NullPointerException();
            } else if (off < 0 || len < 0 || len > b.length - off) {
                throw new IndexOutOfBoundsException();
            } else if (len == 0) {
                return 0;
            }
            len = this.bufferedInputStream.read(b, off, len);
            if (len > 0) {
                this.pos += len;
            }
            return len;
        }
        
        @Override 
        public boolean markSupported() {
            return false;
        }
        
        @Override 
        public void mark(int readlimit) {}
        
        @Override public void reset() throws IOException {
            // Rewinds to offset 0 regardless of any mark call, since marks are not supported.
            this.input.seek(0);
            this.pos = 0;
            this.bufferedInputStream = new BufferedInputStream(this.input);
        }
        
        @Override  
        public long skip(long n) throws IOException {
            // The raw stream is first moved back to pos because the buffer may already have
            // consumed bytes beyond it. Skipping 10 from pos 100 then leaves pos at 110 if all 10
            // bytes were skipped.
            this.input.seek(this.pos);
            final long skipped = this.input.skip(n);
            this.pos += skipped;
            this.bufferedInputStream = new BufferedInputStream(this.input);
            return skipped;
        }
        
        @Override 
        public void seek(long n) throws IOException {
            // Seeking to the current position keeps the buffer and its read-ahead bytes; any other
            // target repositions the raw stream and drops them.
            if (n != this.pos) {
                this.input.seek(n);
                this.pos = n;
                this.bufferedInputStream = new BufferedInputStream(this.input);
            }
        }
        
        @Override 
        public void synch() throws IOException {
            // The file descriptor is synced only when one is available. The stream is then
            // realigned to pos with a fresh buffer.
            if (this.input != null) {
                if (this.input.getFileDescriptor() != null) {
                    this.input.getFileDescriptor().sync();
                }
                this.input.seek(this.pos);
                this.bufferedInputStream = new BufferedInputStream(this.input);
            }
        }
        
        @Override 
        public void close() throws IOException {
            this.input.close();
        }
        
        @Override
        public long getSize() throws IOException {
            // The length captured when the stream was opened, not re-read from Hadoop.
            return this.size;
        }
    }
    
    /**
     * Invocation handler to run hadoop API under a user.
     */
    static class PrivilegedInvocationHandler implements InvocationHandler {
        
        /**
         * Looked up once so that invoke can recognise the no-argument open among the interface
         * calls; a failed lookup makes class initialisation fail.
         */
        private static Method OPEN_METHOD;
        static {
            try {
                OPEN_METHOD = HadoopFileSystem.class.getMethod("open");
            } catch (Exception ex) {
                throw new RuntimeException("Failed to initialize HadoopFileSystem open method.", ex);
            }
        }
        
        private UserGroupInformation ugi;
        private HadoopFileSystem fileSystem;
        private Properties properties;
        
        PrivilegedInvocationHandler(HadoopFileSystem fileSystem, Properties properties) {
            this.fileSystem = fileSystem;
            this.properties = properties;
        }
        
        @Override
        public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
            try {
                if (method.equals(OPEN_METHOD)) {
                    //ugi is recreated on every open.
                    this.ugi = HadoopUtils.createUGI(this.properties);
                }
                
                // Any call before the first open, even getHost or close, fails here because no
                // user identity exists yet.
                if (this.ugi == null) {
                    throw new IOException("Hadoop connection is not opened.");
                }
                
                // Each call, open included, runs inside doAs, so the Hadoop client is created and
                // used as the user returned by createUGI.
                return this.ugi.doAs((PrivilegedExceptionAction<Object>) () -> {
                    return method.invoke(this.fileSystem, args);
                });
            } catch (Exception ex) {
                // Failures from doAs and from the reflective call are converted by HadoopUtils
                // before they are rethrown.
                throw HadoopUtils.convertExceptionTo(ex, IOException.class);
            }
        }
    }
}
