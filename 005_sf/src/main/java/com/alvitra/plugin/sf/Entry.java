package com.alvitra.plugin.sf;

/**
 * A key of the plug-in's node tree: the title of the node it stands for. Two entries with the
 * same title are the same key.
 */
public class Entry {

    private final String title;

    public Entry(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Entry && title.equals(((Entry) obj).title);
    }

    @Override
    public int hashCode() {
        return title.hashCode();
    }
}
