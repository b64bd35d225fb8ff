// Stand-in for the host: finds the operation whose action words begin a command and runs it.
package com.alvitra.slex;

import com.alvitra.sdo.operation.ParsingException;
import com.alvitra.sdo.operation.SLResponse;
import com.alvitra.slex.lang.AbstractDSLOperation;
import com.alvitra.slex.lang.DSLStatement;

public abstract class AbstractLexiconProcessor<T> implements SemanticLexiconProcessor {

    private final DSLComponent<T> component;
    private DSLProvider provider;

    public AbstractLexiconProcessor(LexiconManager manager, DSLComponent<T> component) {
        this.component = component;
    }

    protected abstract DSLProvider createBaseProvider(DSLComponent<T> component);

    @Override
    public SLResponse invoke(String statement, MFSession session, long timeout) throws Exception {
        synchronized (this) {
            if (provider == null) {
                provider = createBaseProvider(component);
            }
        }
        for (AbstractDSLOperation<?> operation : provider.getOperations()) {
            DSLStatement dsl = operation.getSyntax().match(statement);
            if (dsl != null) {
                return operation.invoke(operation.convertDslToSl(dsl), session, timeout);
            }
        }
        throw new ParsingException("Unknown command: " + statement);
    }
}
