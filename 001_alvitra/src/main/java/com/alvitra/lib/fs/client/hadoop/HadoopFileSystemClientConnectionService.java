/*
 * Binds the fabric service lifecycle to one HadoopFileSystemClientConnection. Initialisation
 * connects it and destroy disconnects it. Failures from either step are only logged, so a
 * connection that cannot be reached does not stop the service from starting or from being torn
 * down.
 */
package com.alvitra.lib.fs.client.hadoop;

import com.alvitra.lib.fs.client.hadoop.dsl.HadoopFileSystemClientConnectionLexiconProcessor;
import com.alvitra.runtime.RuntimeContext;
import com.alvitra.sef.dispatcher.AbstractFactoryConnectionService;
import com.alvitra.sef.factory.connection.external.ExternalParser;
import com.alvitra.slex.SemanticLexiconProcessor;

public class HadoopFileSystemClientConnectionService extends AbstractFactoryConnectionService {

    private HadoopFileSystemClientConnection connection;
    private HadoopFileSystemClientConnectionLexiconProcessor lexiconProcessor;

    /**
     * Creates a new instance of this class.
     *
     * @param connection a connection.
     */
    HadoopFileSystemClientConnectionService(HadoopFileSystemClientConnection connection) {
        this.connection = connection;
    }

    /**
     * With a reliable factory, connect returns normally even when opening fails, so only failures
     * on a non-reliable factory reach this log.
     */
    @Override
    protected void onInit() throws Exception {
        try {
            connection.connect();
        } catch (Exception ex) {
            logError("Connect failed. Cause: " + ex.getMessage());
        }
    }

    @Override
    public void destroy() {
        try {
            connection.disconnect();
        } catch (Exception ex) {
            logError("Disconnect failed. Cause: " + ex.getMessage());
        }
    }

    /**
     * The lexicon processor is built on the first request and cached for the life of the service.
     */
    @Override
    public SemanticLexiconProcessor getLexiconProcessor() {
        if (this.lexiconProcessor == null) {
            this.lexiconProcessor = new HadoopFileSystemClientConnectionLexiconProcessor(RuntimeContext.getInstance(),
                    getDSLComponent(this.component));
        }
        return this.lexiconProcessor;
    }

    public HadoopFileSystemClientConnection getConnection() {
        return this.connection;
    }

    @Override
    public ExternalParser getExternalParser() {
        return null;
    }
}
