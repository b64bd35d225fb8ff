// Stand-in for the host: base of the server's file system client connections.
package com.alvitra.lib.fs.client;

import com.alvitra.Trace;
import com.alvitra.sdo.enums.ConnectionState;
import com.alvitra.sdo.excp.ClientException;
import com.alvitra.service.osf.clients.ClientFactory;

import java.net.URI;

public abstract class AbstractFileSystemClientConnection {

    protected ClientFactory factory;
    private volatile FileSystem fileSystem;
    private volatile ConnectionState state = ConnectionState.CLOSED;

    public AbstractFileSystemClientConnection(FileSystem fileSystem) {
        this.fileSystem = fileSystem;
    }

    public abstract void init(ClientFactory factory) throws ClientException;

    public abstract void connect() throws ClientException;

    public abstract void disconnect() throws ClientException;

    public abstract int ping() throws ClientException;

    public abstract void setLastException(Exception ex);

    public abstract Exception getLastException();

    protected abstract String getUrl();

    public FileSystem getFileSystem() {
        return fileSystem;
    }

    public void setFileSystem(FileSystem fileSystem) {
        this.fileSystem = fileSystem;
    }

    public ConnectionState getState() {
        return state;
    }

    public void setState(ConnectionState state) {
        this.state = state;
    }

    /** type.name of the factory this connection was made from. */
    public String getName() {
        return factory == null ? getClass().getSimpleName() : factory.getFactoryType() + "." + factory.getFactoryName();
    }

    /** Reports a failure of the connection to the server's log. */
    public void raiseException(Exception ex) {
        Trace.logException(this, ex, false);
    }

    public void logDebug(String message) {
        Trace.logDebug(this, getName() + ": " + message);
    }

    public void logError(String message) {
        Trace.logError(this, getName() + ": " + message);
    }

    /** Host of a URL such as hdfs://host:port/path or host:port. */
    public String getUrlHost(String url) {
        return uri(url).getHost();
    }

    /** Port of the URL, -1 when it names none. */
    public int getUrlPort(String url) {
        return uri(url).getPort();
    }

    private static URI uri(String url) {
        String s = url.trim();
        return URI.create(s.contains("://") ? s : "tcp://" + s);
    }
}
