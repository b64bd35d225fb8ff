// Stand-in for the host: a context of the repository where objects are bound by name. A context is
// its path: "/mapper", "mapper" and new ReferenceContext(ROOT, "mapper") are one context.
package com.alvitra.repository.object;

import java.io.Serializable;

public class ReferenceContext implements Serializable {

    public static final ReferenceContext ROOT = new ReferenceContext(null, "");
    /** No parent: the name is taken from the root. */
    public static final ReferenceContext NULL = ROOT;

    private final String path;

    public ReferenceContext(ReferenceContext parent, String name) {
        String child = name.replaceAll("^/+|/+$", "");
        String base = parent == null ? "" : parent.path;
        this.path = child.isEmpty() ? base : base + "/" + child;
    }

    /** The context of a path such as "/a/b" or "a/b". */
    public static ReferenceContext forPath(String path) {
        return new ReferenceContext(ROOT, path);
    }

    public String getPath() {
        return path.isEmpty() ? "/" : path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ReferenceContext && ((ReferenceContext) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return getPath();
    }
}
