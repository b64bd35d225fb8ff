// Stand-in for the host: a panel that edits one property; the edited value is read back by getProperty().
package com.alvitra.shell.windows.properties;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class AbstractPropertyPanel extends JPanel {

    public enum Action {
        NEW, EDIT
    }

    private Property property;
    /** A new property's name, which the user types; an edited property keeps its name. */
    private final JTextField nameField;

    protected AbstractPropertyPanel(Property property, Action action, JComponent editor) {
        super(new BorderLayout(8, 0));
        this.property = property;
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        nameField = action == Action.NEW ? new JTextField(property.getName(), 25) : null;
        add(nameField != null ? nameField : new JLabel(property.getName() + ":"), BorderLayout.WEST);
        add(editor, BorderLayout.CENTER);
    }

    protected abstract Object getEditorValue();

    public Property getProperty() {
        if (nameField != null) {
            property = new Property(nameField.getText().trim(), null);
        }
        property.setValue(getEditorValue());
        return property;
    }
}
