// Stand-in for the host: a node of a semantic type's tree: a field name and its data type.
package com.alvitra.service.ui.dialogs;

import javax.swing.tree.DefaultMutableTreeNode;

public class SemanticTypeTreeViewNode extends DefaultMutableTreeNode {

    private final String name;
    private final String dataType;

    public SemanticTypeTreeViewNode(String name, String dataType) {
        super(name);
        this.name = name;
        this.dataType = dataType;
    }

    public String getName() {
        return name;
    }

    public String getDataType() {
        return dataType;
    }
}
