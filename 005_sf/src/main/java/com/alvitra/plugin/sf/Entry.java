package com.alvitra.plugin.sf;

/**
 * A key of the plug-in's node tree: the title of the node it stands for.
 */
public class Entry {

    private final String title;

    public Entry(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
