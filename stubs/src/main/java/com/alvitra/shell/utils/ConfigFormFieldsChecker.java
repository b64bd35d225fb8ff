// Stand-in for the host: checks a form's text fields as they change and enables the wizard's Next
// and Finish only while every check passes.
package com.alvitra.shell.utils;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;
import com.alvitra.shell.ui.SimpleListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class ConfigFormFieldsChecker {

    /** A rule on a text field that reports its own error to the form; false when the text is wrong. */
    public interface CheckFieldAction {

        boolean performCheck(JTextComponent component);
    }

    /** One rule on a text field: why its text is wrong, or null. */
    public abstract static class TextComponentAction {

        public abstract String check(String text);
    }

    private final IAbstractWizardConfigurationForm<?> form;
    /** field + rule class -> the field and its rule; a form that adds a rule again replaces it */
    private final Map<String, Object[]> actions = new LinkedHashMap<>();
    private final Set<JTextComponent> listened = new LinkedHashSet<>();

    public ConfigFormFieldsChecker(IAbstractWizardConfigurationForm<?> form) {
        this.form = form;
    }

    public void addCheckAction(JTextComponent component, TextComponentAction action) {
        actions.put(System.identityHashCode(component) + action.getClass().getName(), new Object[]{component, action});
    }

    public void addCheckAction(JTextComponent component, CheckFieldAction action) {
        actions.put(System.identityHashCode(component) + action.getClass().getName(), new Object[]{component, action});
    }

    /** Removes every rule on the field. */
    public void cleanupdCheckActions(JTextComponent component) {
        actions.values().removeIf(a -> a[0] == component);
    }

    /** A field whose changes run the checks again, with no rule of its own. */
    public void addField(JTextComponent component) {
        actions.putIfAbsent(String.valueOf(System.identityHashCode(component)), new Object[]{component, null});
    }

    public Iterable<Document> listDocuments() {
        List<Document> documents = new ArrayList<>();
        for (Object[] a : actions.values()) {
            Document document = ((JTextComponent) a[0]).getDocument();
            if (!documents.contains(document)) {
                documents.add(document);
            }
        }
        return documents;
    }

    public void initDocumentListener() {
        for (Object[] a : actions.values()) {
            JTextComponent component = (JTextComponent) a[0];
            if (listened.add(component)) {
                component.getDocument().addDocumentListener(new SimpleListener() {
                    public void eventReceived() {
                        checkFields();
                    }
                });
            }
        }
    }

    public void checkFields() {
        for (Object[] a : actions.values()) {
            if (a[1] instanceof CheckFieldAction) {
                if (!((CheckFieldAction) a[1]).performCheck((JTextComponent) a[0])) {
                    return;
                }
                continue;
            }
            if (a[1] == null) {
                continue;
            }
            String error = ((TextComponentAction) a[1]).check(((JTextComponent) a[0]).getText());
            if (error != null) {
                form.setFormValid(false, error);
                return;
            }
        }
        form.setFormValid(true, null);
    }

    /** What switches a field's check off. */
    public abstract class CheckField {

        abstract boolean skips();
    }

    /** A check box whose state switches a field's check off: while it is selected == state, the field is not checked. */
    public class CheckBoxCheckField extends CheckField {

        private final JCheckBox checkBox;
        private final boolean state;

        public CheckBoxCheckField(JCheckBox checkBox) {
            this(checkBox, false);
        }

        public CheckBoxCheckField(JCheckBox checkBox, boolean state) {
            this.checkBox = checkBox;
            this.state = state;
        }

        boolean skips() {
            return checkBox.isSelected() == state;
        }
    }

    /** A combo box that switches a field's check on: the field is checked only while one of the values is selected. */
    public class ComboBoxCheckField extends CheckField {

        private final JComboBox<?> comboBox;
        private final List<String> values;

        public ComboBoxCheckField(JComboBox<?> comboBox, List<String> values) {
            this.comboBox = comboBox;
            this.values = values;
        }

        boolean skips() {
            return !values.contains(String.valueOf(comboBox.getSelectedItem()));
        }
    }

    public class IsEmptyTextComponentAction extends TextComponentAction {

        private final String label;
        private final CheckField checkBoxField;

        public IsEmptyTextComponentAction(String label) {
            this(label, null);
        }

        public IsEmptyTextComponentAction(String label, CheckField checkBoxField) {
            this.label = label;
            this.checkBoxField = checkBoxField;
        }

        @Override
        public String check(String text) {
            return text.trim().isEmpty() && (checkBoxField == null || !checkBoxField.skips()) ? label + " is empty." : null;
        }
    }

    /** The field holds an error message, or nothing when there is none. */
    public class ErrorMessageTextComponentAction extends TextComponentAction {

        @Override
        public String check(String text) {
            return text.trim().isEmpty() ? null : text.trim();
        }
    }

    /** The text must not be one of the names already taken. */
    public class IsUniqueTextComponentAction extends TextComponentAction {

        private final String label;
        private final List<String> taken;

        public IsUniqueTextComponentAction(String label, List<String> taken) {
            this.label = label;
            this.taken = taken;
        }

        @Override
        public String check(String text) {
            return taken.contains(text.trim()) ? label + " '" + text.trim() + "' already exists." : null;
        }
    }

    public class MatchPatternTextComponentAction extends TextComponentAction {

        private final String label;
        private final String pattern;
        private final String example;

        public MatchPatternTextComponentAction(String label, String pattern, String example) {
            this.label = label;
            this.pattern = pattern;
            this.example = example;
        }

        @Override
        public String check(String text) {
            return text.trim().matches(pattern) ? null : label + " must look like " + example + ".";
        }
    }
}
