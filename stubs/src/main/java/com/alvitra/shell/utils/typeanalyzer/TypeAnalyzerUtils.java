// Stand-in for the host: reads the server's "analyze type" answer into a tree.
package com.alvitra.shell.utils.typeanalyzer;

import com.alvitra.service.ui.dialogs.SemanticTypeTreeViewNode;

import java.util.ArrayList;
import java.util.List;

public class TypeAnalyzerUtils {

    /** One line a node, "<name> <type>", indented two spaces a level below its parent. */
    public static SemanticTypeTreeViewNode analyzeSLANGSemanticTypeTree(String text) {
        List<SemanticTypeTreeViewNode> levels = new ArrayList<>();
        for (String line : text.split("\n")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            int level = (line.length() - line.stripLeading().length()) / 2;
            String[] node = line.trim().split("\\s+");
            SemanticTypeTreeViewNode n = new SemanticTypeTreeViewNode(node[0], node[1]);
            if (level > 0) {
                levels.get(level - 1).add(n);
            }
            levels.subList(level, levels.size()).clear();
            levels.add(n);
        }
        return levels.get(0);
    }
}
