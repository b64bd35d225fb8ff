// Stand-in for the host: base of a set of commands served for one callable.
package com.alvitra.slex;

import com.alvitra.slex.lang.AbstractDSLOperation;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDSLProvider<T> implements DSLProvider {

    private final String name;
    private final List<AbstractDSLOperation<?>> operations = new ArrayList<>();

    public AbstractDSLProvider(String name, T callable) {
        this.name = name;
    }

    public void registerOperation(AbstractDSLOperation<?> operation) {
        operations.add(operation);
    }

    /** Hands the callable to every registered operation. */
    @SuppressWarnings("unchecked")
    public void activate(T callable) {
        for (AbstractDSLOperation<?> operation : operations) {
            ((AbstractDSLOperation<Object>) operation).activate(callable);
        }
    }

    @Override
    public List<AbstractDSLOperation<?>> getOperations() {
        return operations;
    }

    @Override
    public String toString() {
        return name;
    }
}
