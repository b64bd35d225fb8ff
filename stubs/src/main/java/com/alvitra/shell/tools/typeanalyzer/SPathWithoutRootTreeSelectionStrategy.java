// Stand-in for the host: the path of a selected tree node: the prefix, "//", then the names below
// the root joined by "/"; the root alone gives prefix + "//".
package com.alvitra.shell.tools.typeanalyzer;

import javax.swing.tree.TreePath;

public class SPathWithoutRootTreeSelectionStrategy {

    private final String prefix;

    public SPathWithoutRootTreeSelectionStrategy(String prefix) {
        this.prefix = prefix;
    }

    public String getSpath(TreePath path) {
        StringBuilder spath = new StringBuilder();
        for (int i = 1; i < path.getPathCount(); i++) {
            spath.append(i > 1 ? "/" : "").append(path.getPathComponent(i));
        }
        return prefix + "//" + spath;
    }
}
