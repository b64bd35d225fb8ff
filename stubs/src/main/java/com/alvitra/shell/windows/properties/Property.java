// Stand-in for the host: a named value edited in a property panel.
package com.alvitra.shell.windows.properties;

public class Property {

    private final String name;
    private Object value;

    public Property(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
