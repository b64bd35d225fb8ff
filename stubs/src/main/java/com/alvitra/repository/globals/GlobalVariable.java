// Stand-in for the host: one global variable of a pool in the repository.
package com.alvitra.repository.globals;

public class GlobalVariable {

    private final String name;
    private final String value;

    public GlobalVariable(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
