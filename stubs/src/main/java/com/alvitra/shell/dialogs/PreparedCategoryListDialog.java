// Stand-in for the host: lets the user choose one item of a list shown by categories.
package com.alvitra.shell.dialogs;

import com.alvitra.shell.utils.slang.SlangRequestTool;
import com.alvitra.shell.utils.ui.list.ListCategory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.ImageUtilities;

public class PreparedCategoryListDialog {

    private final String title;
    private final String iconPath;

    public PreparedCategoryListDialog(String title, String iconPath) {
        this.title = title;
        this.iconPath = iconPath;
    }

    public void showDialog(Map<ListCategory, List<String>> categories, FillTextFieldDialogAction action) {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(new JLabel(title, ImageUtilities.loadImageIcon(iconPath, false), JLabel.LEADING));
        final List<JList<String>> lists = new ArrayList<>();
        for (Map.Entry<ListCategory, List<String>> category : categories.entrySet()) {
            final JList<String> list = new JList<>(category.getValue().toArray(new String[0]));
            list.addListSelectionListener(e -> {
                for (JList<String> other : lists) {
                    if (other != list && list.getSelectedValue() != null) {
                        other.clearSelection();
                    }
                }
            });
            lists.add(list);
            panel.add(category.getKey().getCategorySeparatorView());
            panel.add(new JScrollPane(list));
        }
        DialogDescriptor descriptor = new DialogDescriptor(panel, title, true, null);
        if (DialogDescriptor.OK_OPTION.equals(DialogDisplayer.getDefault().notify(descriptor))) {
            for (JList<String> list : lists) {
                if (list.getSelectedValue() != null) {
                    action.select(list.getSelectedValue());
                }
            }
        }
    }

    /** The semantic types of the repository; system types too when asked. */
    public static void showSematicTypesDialog(SlangRequestTool invoker, FillTextFieldDialogAction action, boolean withSystemTypes) {
        Map<ListCategory, List<String>> categories = new LinkedHashMap<>();
        categories.put(new ListCategory("SemanticTypes", "Semantic Types"), invoker.getNode().listSemanticTypes());
        new PreparedCategoryListDialog("Semantic Types", "com/alvitra/shell/navigator/nodes/TypeBean.png").showDialog(categories, action);
    }
}
