// Stand-in for the host: lets the user choose one of the node's event prototypes.
package com.alvitra.shell.dialogs;

import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.util.ArrayList;

import javax.swing.JTextField;

public class PreparedEventIdsDialog {

    private final SlangRequestTool invoker;

    public PreparedEventIdsDialog(SlangRequestTool invoker) {
        this.invoker = invoker;
    }

    public void showAndFillEventDialog(JTextField field) {
        new PreparedListDialog("Event Ids", "com/alvitra/shell/images/event.png").showDialog(new ArrayList<>(invoker.getNode().getEventPrototypes().keySet()),
                new FillTextFieldDialogAction(field));
    }
}
