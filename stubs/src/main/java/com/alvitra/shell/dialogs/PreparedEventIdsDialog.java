// Stand-in for the host: lets the user choose one of the node's event prototypes; of one model,
// and of payloads of the given semantic types, when they are named.
package com.alvitra.shell.dialogs;

import com.alvitra.shell.utils.EventPrototypesUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

public class PreparedEventIdsDialog {

    private final SlangRequestTool invoker;
    private final String model;
    private final List<String> semanticTypes;

    public PreparedEventIdsDialog(SlangRequestTool invoker) {
        this(invoker, null, null);
    }

    public PreparedEventIdsDialog(SlangRequestTool invoker, String model) {
        this(invoker, model, null);
    }

    public PreparedEventIdsDialog(SlangRequestTool invoker, String model, List<String> semanticTypes) {
        this.invoker = invoker;
        this.model = model;
        this.semanticTypes = semanticTypes;
    }

    public void showAndFillEventDialog(JTextField field) {
        List<String> ids;
        try {
            ids = model == null ? new ArrayList<>(invoker.getNode().getEventPrototypes().keySet())
                    : EventPrototypesUtils.getEventIds(invoker, model, semanticTypes);
        } catch (SlangRequestTool.SlangRequestException ex) {
            throw new IllegalStateException(ex.getMessage(), ex);
        }
        new PreparedListDialog("Event Ids", "com/alvitra/shell/images/event.png").showDialog(ids, new FillTextFieldDialogAction(field));
    }
}
