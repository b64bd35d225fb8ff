// Stand-in for the host: a header that groups the items of a list.
package com.alvitra.shell.utils.ui.list;

import com.alvitra.shell.utils.ui.NamedSeparator;

import java.awt.Color;
import java.util.Objects;

import javax.swing.JPanel;

public class ListCategory {

    private final String name;
    private final String displayName;

    public ListCategory(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    /** A category of its own, that draws its header itself. */
    protected ListCategory() {
        this.name = getClass().getName();
        this.displayName = name;
    }

    /** The header shown above the category's items. */
    public JPanel getCategorySeparatorView() {
        return new NamedSeparator(displayName, new Color(204, 204, 255));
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
