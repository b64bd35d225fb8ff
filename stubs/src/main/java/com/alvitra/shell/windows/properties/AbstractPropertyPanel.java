// Stand-in for the host: a panel that edits one property; the edited value is read back by getProperty().
package com.alvitra.shell.windows.properties;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class AbstractPropertyPanel extends JPanel {

    public enum Action {
        EDIT
    }

    private final Property property;

    protected AbstractPropertyPanel(Property property, Action action, JComponent editor) {
        super(new BorderLayout(8, 0));
        this.property = property;
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(new JLabel(property.getName() + ":"), BorderLayout.WEST);
        add(editor, BorderLayout.CENTER);
    }

    protected abstract Object getEditorValue();

    public Property getProperty() {
        property.setValue(getEditorValue());
        return property;
    }
}
