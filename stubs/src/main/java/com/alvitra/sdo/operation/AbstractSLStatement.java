// Stand-in for the host: base of a parsed server command.
package com.alvitra.sdo.operation;

public abstract class AbstractSLStatement implements SLStatement {

    private final String name;

    public AbstractSLStatement(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
