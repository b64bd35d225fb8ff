// Stand-in for the host: a header that groups the items of a list.
package com.alvitra.shell.utils.ui.list;

import java.util.Objects;

public class ListCategory {

    private final String name;
    private final String displayName;

    public ListCategory(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ListCategory && ((ListCategory) o).name.equals(name) && ((ListCategory) o).displayName.equals(displayName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, displayName);
    }

    @Override
    public String toString() {
        return displayName;
    }
}
