// Stand-in for the host: what a list dialog does with the chosen item: puts it in a text field.
package com.alvitra.shell.dialogs;

import javax.swing.JTextField;

public class FillTextFieldDialogAction {

    private final JTextField field;

    public FillTextFieldDialogAction(JTextField field) {
        this.field = field;
    }

    public void select(String item) {
        field.setText(item);
    }
}
