// Stand-in for the host: one item of a list view.
package com.alvitra.service.ui.dialogs;

public class ListViewNode {

    private final String name;

    public ListViewNode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
