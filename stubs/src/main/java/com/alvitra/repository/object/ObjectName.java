// Stand-in for the host: the name of a repository object.
package com.alvitra.repository.object;

public class ObjectName {

    public final String name;

    public ObjectName(String name) {
        this.name = name;
    }
}
