// Stand-in for the host: picks a property's value from a list.
package com.alvitra.shell.windows.properties;

import javax.swing.JComboBox;

public class PropertyEnumPanel extends AbstractPropertyPanel {

    private final JComboBox<Object> combo;

    public PropertyEnumPanel(Property property, Object[] values, Action action) {
        this(property, action, new JComboBox<>(values));
    }

    private PropertyEnumPanel(Property property, Action action, JComboBox<Object> combo) {
        super(property, action, combo);
        this.combo = combo;
        combo.setSelectedItem(property.getValue());
    }

    @Override
    protected Object getEditorValue() {
        return combo.getSelectedItem();
    }
}
