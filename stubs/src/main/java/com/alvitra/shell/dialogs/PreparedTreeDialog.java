// Stand-in for the host: lets the user choose one leaf of a tree.
package com.alvitra.shell.dialogs;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;

public class PreparedTreeDialog {

    private final String title;

    public PreparedTreeDialog(String title) {
        this.title = title;
    }

    public void showAndFillDialog(TreeNode root, FillTextFieldDialogAction action) {
        JTree tree = new JTree(root);
        DialogDescriptor descriptor = new DialogDescriptor(new JScrollPane(tree), title, true, null);
        if (DialogDescriptor.OK_OPTION.equals(DialogDisplayer.getDefault().notify(descriptor)) && tree.getSelectionPath() != null
                && ((TreeNode) tree.getSelectionPath().getLastPathComponent()).isLeaf()) {
            action.select(tree.getSelectionPath().getLastPathComponent().toString());
        }
    }
}
