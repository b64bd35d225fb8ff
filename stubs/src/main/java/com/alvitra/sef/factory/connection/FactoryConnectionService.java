// Stand-in for the host: the service through which the server runs a client connection.
package com.alvitra.sef.factory.connection;

import com.alvitra.sef.factory.connection.external.ExternalParser;
import com.alvitra.slex.SemanticLexiconProcessor;

public interface FactoryConnectionService {

    void init(FactoryConnectionComponent component) throws Exception;

    void destroy();

    SemanticLexiconProcessor getLexiconProcessor();

    ExternalParser getExternalParser();
}
