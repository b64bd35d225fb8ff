// Stand-in for the host: runs the command text sent to a service.
package com.alvitra.slex;

import com.alvitra.sdo.operation.SLResponse;

public interface SemanticLexiconProcessor {

    SLResponse invoke(String statement, MFSession session, long timeout) throws Exception;
}
