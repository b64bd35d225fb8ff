// Stand-in for the host: a named parameter of a command, and its value once parsed.
package com.alvitra.slex.lang.parameter;

public class DSLParameter {

    private final String description;
    private String name;
    private String value;

    public DSLParameter(String description) {
        this.description = description;
    }

    public DSLParameter setName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
