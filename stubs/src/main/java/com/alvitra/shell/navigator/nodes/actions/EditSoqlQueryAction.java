// Stand-in for the host: edits the text of a stored SOQL query and binds it again.
package com.alvitra.shell.navigator.nodes.actions;

import com.alvitra.repository.object.ReferenceContext;
import com.alvitra.sdo.utils.SOQLQuery;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;

public class EditSoqlQueryAction extends AbstractAction {

    private final SlangRequestTool invoker;
    private final String name;
    private final ReferenceContext context;

    public EditSoqlQueryAction(SlangRequestTool invoker, String name, ReferenceContext context, String title, ImageIcon icon) {
        super(title, icon);
        this.invoker = invoker;
        this.name = name;
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            SOQLQuery query = (SOQLQuery) invoker.getRepositoryAccessor().lookupObject(context, name);
            JTextArea text = new JTextArea(query.getQuery(), 12, 60);
            DialogDescriptor descriptor = new DialogDescriptor(new JScrollPane(text), (String) getValue(NAME) + " '" + name + "'", true, null);
            if (DialogDescriptor.OK_OPTION.equals(DialogDisplayer.getDefault().notify(descriptor))) {
                query.setQuery(text.getText());
                invoker.getRepositoryAccessor().bindObject(context, name, query);
            }
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "Edit SOQL Query error.");
        }
    }
}
