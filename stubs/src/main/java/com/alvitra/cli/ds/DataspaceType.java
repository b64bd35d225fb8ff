// Stand-in for the host: the kinds of dataspace a fabric node holds, by the name the server lists them under.
package com.alvitra.cli.ds;

public enum DataspaceType {
    TSPACE("tspace"), QSPACE("qspace");

    private final String name;

    DataspaceType(String name) {
        this.name = name;
    }

    /** The type as "list dataspaces" shows it, e.g. tspace. */
    public String getName() {
        return name;
    }

    public static DataspaceType fromName(String name) {
        for (DataspaceType type : values()) {
            if (type.name.equalsIgnoreCase(name)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown dataspace type: " + name);
    }
}
