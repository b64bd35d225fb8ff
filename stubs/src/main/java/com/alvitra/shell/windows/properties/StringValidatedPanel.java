// Stand-in for the host: asks for one text, which must not be empty.
package com.alvitra.shell.windows.properties;

import com.alvitra.shell.utils.panels.AbstractMessagePanel;

import java.awt.BorderLayout;

import javax.swing.JTextField;

public class StringValidatedPanel extends AbstractMessagePanel {

    private final JTextField valueTextField = new JTextField(30);

    public StringValidatedPanel() {
        this("");
    }

    public StringValidatedPanel(String value) {
        super();
        setLayout(new BorderLayout());
        add(valueTextField, BorderLayout.CENTER);
        valueTextField.setText(value);
        valueTextField.getDocument().addDocumentListener(this);
    }

    @Override
    public void checkFields() {
        setMessage(getValue().isEmpty() ? new Message(this, Status.ERROR, "The value is empty.") : null);
    }

    public String getValue() {
        return valueTextField.getText().trim();
    }
}
