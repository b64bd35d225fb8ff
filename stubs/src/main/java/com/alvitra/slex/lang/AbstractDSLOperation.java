// Stand-in for the host: base of one command served by a DSL provider.
package com.alvitra.slex.lang;

import com.alvitra.sdo.operation.ParsingException;
import com.alvitra.sdo.operation.SLResponse;
import com.alvitra.sdo.operation.SLStatement;
import com.alvitra.sdo.rowset.RowMetaData;
import com.alvitra.slex.MFSession;

public abstract class AbstractDSLOperation<T> {

    protected DSLSyntax syntax;
    protected T callable;

    protected void createDSLSyntax(String name) {
        syntax = new DSLSyntax(name);
    }

    public DSLSyntax getSyntax() {
        return syntax;
    }

    public void activate(T callable) {
        this.callable = callable;
    }

    public abstract SLStatement convertDslToSl(DSLStatement dsl) throws ParsingException;

    public abstract SLResponse invoke(SLStatement statement, MFSession session, long timeout) throws Exception;

    protected static void addColumn(RowMetaData metaData, String name) {
        metaData.addColumn(name);
    }
}
