// Stand-in for the host: shows a type's tree; the node chosen gives a path and its data type.
package com.alvitra.shell.tools.typeanalyzer;

import com.alvitra.service.ui.dialogs.SemanticTypeTreeViewNode;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;

public class TypeAnalyzerBorderedPanel extends JPanel {

    public static final String EVENT_PROTOTYPE_ANALYZER_TITLE = "Type Analyzer";
    public static final String TYPE_ANALYZER_TITLE = "Semantic Type Analyzer";

    private final JTree tree;
    private SPathWithoutRootTreeSelectionStrategy strategy = new SPathWithoutRootTreeSelectionStrategy("");
    private String spath;
    private String dataType;

    public TypeAnalyzerBorderedPanel(SemanticTypeTreeViewNode root) {
        super(new BorderLayout());
        tree = new JTree(root);
        add(new JScrollPane(tree), BorderLayout.CENTER);
    }

    public void setTreeSelectionStrategy(SPathWithoutRootTreeSelectionStrategy strategy) {
        this.strategy = strategy;
    }

    /** On OK with a node selected, its path and data type; else both stay null. */
    public void showDialog(String title, boolean modal) {
        if (DialogDescriptor.OK_OPTION.equals(DialogDisplayer.getDefault().notify(new DialogDescriptor(this, title, modal, null)))
                && tree.getSelectionPath() != null) {
            spath = strategy.getSpath(tree.getSelectionPath());
            dataType = ((SemanticTypeTreeViewNode) tree.getSelectionPath().getLastPathComponent()).getDataType();
        }
    }

    public String getSpath() {
        return spath;
    }

    public String getDataType() {
        return dataType;
    }
}
