// Stand-in for the host: the component whose commands a DSL provider serves.
package com.alvitra.slex;

public class DSLComponent<T> {

    private final T callable;

    public DSLComponent(T callable) {
        this.callable = callable;
    }

    public T getCallable() {
        return callable;
    }
}
