// Stand-in for the host: edits a text property.
package com.alvitra.shell.windows.properties;

import javax.swing.JTextField;

public class PropertyStringPanel extends AbstractPropertyPanel {

    private final JTextField field;

    public PropertyStringPanel(Property property, Action action) {
        this(property, action, new JTextField(String.valueOf(property.getValue()), 25));
    }

    private PropertyStringPanel(Property property, Action action, JTextField field) {
        super(property, action, field);
        this.field = field;
    }

    @Override
    protected Object getEditorValue() {
        return field.getText();
    }
}
