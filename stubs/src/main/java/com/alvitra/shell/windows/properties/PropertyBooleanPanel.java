// Stand-in for the host: edits a true / false property; its value may come as text.
package com.alvitra.shell.windows.properties;

import javax.swing.JCheckBox;

public class PropertyBooleanPanel extends AbstractPropertyPanel {

    private final JCheckBox checkBox;

    public PropertyBooleanPanel(Property property, Action action) {
        this(property, action, new JCheckBox("", Boolean.parseBoolean(String.valueOf(property.getValue()))));
    }

    private PropertyBooleanPanel(Property property, Action action, JCheckBox checkBox) {
        super(property, action, checkBox);
        this.checkBox = checkBox;
    }

    @Override
    protected Object getEditorValue() {
        return checkBox.isSelected();
    }
}
