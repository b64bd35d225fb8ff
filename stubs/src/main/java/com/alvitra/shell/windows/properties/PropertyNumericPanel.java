// Stand-in for the host: edits a whole-number property.
package com.alvitra.shell.windows.properties;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class PropertyNumericPanel extends AbstractPropertyPanel {

    private final JSpinner spinner;

    public PropertyNumericPanel(Property property, Action action) {
        this(property, action, new JSpinner(new SpinnerNumberModel(((Number) property.getValue()).longValue(), Long.MIN_VALUE, Long.MAX_VALUE, 1L)));
    }

    private PropertyNumericPanel(Property property, Action action, JSpinner spinner) {
        super(property, action, spinner);
        this.spinner = spinner;
    }

    @Override
    protected Object getEditorValue() {
        return ((Number) spinner.getValue()).longValue();
    }
}
