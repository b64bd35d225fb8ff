// Stand-in for the host: the node's dataspaces as a tree: node, dataspace types, dataspaces.
package com.alvitra.shell.utils;

import com.alvitra.shell.utils.slang.SlangRequestTool;
import com.alvitra.sdo.rowset.RowSet;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

public class DSUtils {

    public static DefaultMutableTreeNode getDataSpacesTree(SlangRequestTool invoker, boolean withTypes) throws SlangRequestTool.SlangRequestException {
        RowSet rs = invoker.runtimeSlangRequest("list dataspaces", "USUAL_PROGRESS_SEQ").getRowSet();
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(invoker.getNodeName());
        Map<Object, DefaultMutableTreeNode> types = new LinkedHashMap<>();
        rs.beforeFirst();
        while (rs.next()) {
            DefaultMutableTreeNode parent = !withTypes ? root : types.computeIfAbsent(rs.getObject("Type"), t -> {
                DefaultMutableTreeNode type = new DefaultMutableTreeNode(t);
                root.add(type);
                return type;
            });
            parent.add(new DefaultMutableTreeNode(rs.getObject("Name")));
        }
        return root;
    }
}
