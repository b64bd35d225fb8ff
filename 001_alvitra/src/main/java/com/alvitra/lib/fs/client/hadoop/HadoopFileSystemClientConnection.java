/*
 * Adapts a Hadoop file system to the fabric's client-connection lifecycle. init copies the
 * factory's URL, host, port and default user into the properties. connect builds a
 * HadoopFileSystem from those properties through HadoopFileSystemFactory, wraps it in a proxy that
 * runs every call while holding this connection's monitor, opens it, and pings it once from a
 * background worker. ping probes the root path to move the state between OPEN and RECONNECTING,
 * and disconnect closes the file system and always ends in CLOSED. init must run before connect,
 * because connect reads the properties it fills.
 */
package com.alvitra.lib.fs.client.hadoop;

import com.alvitra.Trace;
import com.alvitra.lib.concurrent.worker.SingleTaskWorker;
import com.alvitra.lib.fs.client.AbstractFileSystemClientConnection;
import com.alvitra.lib.fs.client.FileSystem;
import com.alvitra.lib.fs.client.hadoop.mapreduce.HadoopJobProvider;
import com.alvitra.lib.job.JobProvider;
import com.alvitra.lib.job.JobProviderable;
import com.alvitra.sdo.enums.ConnectionState;
import com.alvitra.sdo.excp.ClientException;
import com.alvitra.sef.FabricException;
import com.alvitra.sef.factory.connection.FactoryConnectionService;
import com.alvitra.sef.factory.connection.UsableClientConnection;
import com.alvitra.service.osf.clients.ClientFactory;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.util.Map;
import java.util.Properties;

/**
 * Hadoop file system connection implementation.
 */
public class HadoopFileSystemClientConnection extends AbstractFileSystemClientConnection
        implements JobProviderable, UsableClientConnection {

    /**
     * Static, so the version line is logged only by the first connection constructed in this class
     * loader, not by each one.
     */
    private static boolean firstTime = true;
    private Properties properties;
    private Exception lastException;
    /**
     * Creates a new instance of this class.
     */
    public HadoopFileSystemClientConnection() {
        super(null);
        if (firstTime) {
            firstTime = false;
            Trace.logInfo(this, Version.getVersionString());
        }
    }

    /**
     * Fills the properties that HadoopFileSystemImpl later reads for host, port and user. A
     * non-empty default user makes HadoopFileSystemFactory add the proxy that runs calls as that
     * user.
     */
    @Override
    public void init(ClientFactory factory) throws ClientException {
        this.factory = factory;

        this.properties = factory.getProperties();

        //public properties
        this.properties.put(HadoopProperties.URL, factory.getUrl());
        this.properties.put(HadoopProperties.HOST, getUrlHost(factory.getUrl()));
        this.properties.put(HadoopProperties.PORT, Integer.toString(getUrlPort(factory.getUrl())));
        this.properties.put(HadoopProperties.USER, factory.getDefaultUser());

        if (Trace.isDebugEnabled(getClass())) {
            logDebug(Version.getVersionString());
            logDebug("Hadoop client connection on factory properties:");
            for (Map.Entry<Object, Object> entry : this.properties.entrySet()) {
                logDebug(entry.getKey() + ":" + entry.getValue());
            }
        }
    }

    /**
     * Gets properties.
     *
     * @return a properties.
     */
    public Properties getProperties() {
        return this.properties;
    }

    /**
     * Returns 0 on every path; the outcome is reported only through the connection state and
     * getLastException. With no file system the state becomes CLOSED; otherwise an exists("/")
     * call through the synchronized proxy serves as the probe.
     */
    @Override
    public synchronized int ping() throws ClientException {
        if (getFileSystem() == null) {
            setState(ConnectionState.CLOSED);
            return 0;
        }

        try {
            getFileSystem().exists("/");
        } catch (Exception ex) {
            // Every kind of failure ends in RECONNECTING, and the exception goes to raiseException
            // before it is stored as the last exception.
            if (ex instanceof ConnectException) {
                setState(ConnectionState.RECONNECTING);
            } else if (ex instanceof IOException) {
                setState(ConnectionState.RECONNECTING);
            } else {
                setState(ConnectionState.RECONNECTING);
            }
            raiseException(ex);
            setLastException(ex);
            return 0;
        }

        // A successful probe clears any exception left by an earlier failure.
        setState(ConnectionState.OPEN);
        setLastException(null);
        return 0;
    }

    @Override
    public void setLastException(Exception ex) {
        this.lastException = ex;
    }

    @Override
    public Exception getLastException() {
        return this.lastException;
    }

    @Override
    public synchronized void connect() throws ClientException {
        // The caller's context class loader is saved and restored in the finally block. While
        // connecting, this class's loader is the context loader, and HadoopFileSystemImpl.open
        // captures it on its first call and reuses it for later opens.
        final ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(getClass().getClassLoader()); //Use this class's loader as context class loader while connecting.

        try {
            // On a reconnect the existing proxy is reused, so only the open step repeats.
            if (getFileSystem() == null) {
                HadoopFileSystem hfs = HadoopFileSystemFactory.create(this.properties);
                // The handler locks this connection object, which is the same monitor held by the
                // synchronized ping, connect and disconnect. File-system calls from other threads
                // therefore wait while those methods run and never interleave with each other.
                SynchronizedInvocationHandler handler = new SynchronizedInvocationHandler(hfs, this);
                hfs = (HadoopFileSystem) Proxy.newProxyInstance(HadoopFileSystem.class.getClassLoader(),
                        new Class[]{HadoopFileSystem.class}, handler);
                setFileSystem(hfs);
            }

            try {
                setState(ConnectionState.OPENING);
                getFileSystem().open();
                // The worker's ping is synchronized too, so its probe cannot start until this
                // connect call returns and releases the monitor. Any failure in it is only logged.
                new SingleTaskWorker("SVC:HadoopConnect.Worker$" + this.getName(),
                        "Pings hadoop database first time after connect in background.") {

                    @Override
                    protected void doExecute() throws FabricException, InterruptedException {
                        try {
                            HadoopFileSystemClientConnection.this.ping();
                        } catch (Throwable e) {
                            HadoopFileSystemClientConnection.this.logError("Ping connection " + this.getName()
                                    + " failed. Error: " + e.getMessage());
                        }
                    }
                }.start();
            } catch (IOException ex) {
                // An open failure stops the connect only for a non-reliable factory, which closes
                // the connection and throws ClientException 1028. A reliable factory logs the
                // cause, marks the connection RECONNECTING and returns normally.
                this.setLastException(ex);
                if (!this.factory.isReliable()) {
                    setState(ConnectionState.CLOSED);
                    throw new ClientException(1028, ex);
                } else {
                    logError("Connect error. Cause: " + ex);
                    setState(ConnectionState.RECONNECTING);
                }
            }

        } finally {
            Thread.currentThread().setContextClassLoader(loader);
        }
    }

    @Override
    public synchronized void disconnect() throws ClientException {
        // The finally block sets CLOSED on every path: the early return when nothing was
        // connected, a normal close, and a close that fails with ClientException 1028.
        try {
            if (getFileSystem() == null) {
                return;
            }

            getFileSystem().close();
            setFileSystem(null); //dereference for GC
        } catch (IOException ex) {
            throw new ClientException(1028, ex);
        } finally {
            setState(ConnectionState.CLOSED);
        }
    }

    @Override
    public JobProvider createJobProvider() {
        return new HadoopJobProvider(this);
    }

    /**
     * Gets fileSystem url.
     *
     * @return url
     */
    protected String getUrl() {
        if (getFileSystem() != null) {
            return "hdfs://" + this.properties.getProperty(HadoopProperties.HOST) + ":" + this.properties.getProperty(HadoopProperties.PORT);
        }

        return "hdfs://";
    }

    /**
     * Invocation handler that serializes calls to hadoop on a shared mutex.
     */
    private class SynchronizedInvocationHandler implements InvocationHandler {

        private HadoopFileSystem fileSystem;
        /**
         * The lock taken around each call; connect passes the owning connection.
         */
        private Object mutex;

        SynchronizedInvocationHandler(HadoopFileSystem fileSystem, Object mutex) {
            this.fileSystem = fileSystem;
            this.mutex = mutex;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                synchronized (this.mutex) {
                    return method.invoke(this.fileSystem, args);
                }
            } catch (Exception ex) {
                // Reflection wraps the target's exception in InvocationTargetException, so each
                // failure goes through HadoopUtils before it is rethrown to the proxy's caller.
                throw HadoopUtils.removeStackTraceFromExceptionMessage(HadoopUtils.convertExceptionTo(ex, IOException.class));
            }
        }
    }

    /**
     * Invocation handler that closes the connection state on connect failures and reopens it on success.
     */
    private class ReliableInvocationHandler implements InvocationHandler {

        private boolean wasClosed = false;
        private HadoopFileSystem fileSystem;

        ReliableInvocationHandler(HadoopFileSystem fileSystem) {
            this.fileSystem = fileSystem;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                Object value = method.invoke(this.fileSystem, args);

                if (method.getDeclaringClass() == FileSystem.class && wasClosed) {
                    setState(ConnectionState.OPEN);
                    wasClosed = false;
                }

                return value;
            } catch (Exception ex) {
                IOException io = HadoopUtils.convertExceptionTo(ex, IOException.class);
                if (io instanceof ConnectException) {
                    setState(ConnectionState.CLOSED);
                    wasClosed = true;
                }
                throw io;
            }
        }
    }

    /**
     * Each call returns a new service bound to this connection; that service connects on init and
     * disconnects on destroy.
     */
    @Override
    public FactoryConnectionService createConnectionService() {
        return new HadoopFileSystemClientConnectionService(this);
    }
}
