/*
 * Swing form that edits two maps held in a service configuration object: the training parameters
 * (algorithm, iterations, cutoff and a print-messages flag) and the numeric codes for the
 * positive, negative and neutral categories. The constructor builds the layout and then gives each
 * spinner a numeric model. initForm copies map entries into the widgets, and saveForm writes the
 * widget values back into those same entries in place. Both methods look up maps and entries by
 * fixed keys, so the keys must match each other and the configuration object's contents. Any
 * failure in either method is caught and shown in a dialog rather than thrown.
 */
package com.alvitra.plugin.nlp.wizards;

import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.osf.config.ServiceConfigurationProperty;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;
import com.alvitra.shell.ui.UiUtils;

import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;

import org.openide.awt.Mnemonics;

public class ClassifierWizardPanel2_Form extends IAbstractWizardConfigurationForm<ServiceConfigurationObject> {
    private JComboBox<String> algorithmComboBox;
    private JLabel algorithmLabel;
    private JPanel categoriesMapPanel;
    private JLabel cutoffLabel;
    private JSpinner cutoffSpinner;
    private JLabel iterationsLabel;
    private JSpinner iterationsSpinner;
    private JLabel negativeLabel;
    private JSpinner negativeSpinner;
    private JLabel neutralLabel;
    private JSpinner neutralSpinner;
    private JLabel positiveLabel;
    private JSpinner positiveSpinner;
    private JCheckBox printMessagesCheckBox;
    private JPanel trainingParametersPanel;

    /**
     * Constructs the form of the classifier wizard's second panel.
     */
    public ClassifierWizardPanel2_Form() {
        // This must run first, because the spinner fields stay null until initComponents creates
        // them, and the model setup below would then throw a NullPointerException.
        initComponents();

        // The shared helper installs a numeric model on each spinner. The starting values here
        // stay visible only until initForm succeeds, since initForm overwrites every spinner's
        // value from the configuration object.
        UiUtils.initSpinnerNumberModel(iterationsSpinner, 30, 0, Integer.MAX_VALUE, 1, "#");
        UiUtils.initSpinnerNumberModel(cutoffSpinner, 2, 0, Integer.MAX_VALUE, 1, "#");

        // If initForm fails before reaching the category spinners, they keep these starting
        // values, and saveForm writes back whatever they hold.
        UiUtils.initSpinnerNumberModel(negativeSpinner, 1, 0, Integer.MAX_VALUE, 1, "#");
        UiUtils.initSpinnerNumberModel(positiveSpinner, 0, 0, Integer.MAX_VALUE, 1, "#");
        UiUtils.initSpinnerNumberModel(neutralSpinner, 3, 0, Integer.MAX_VALUE, 1, "#");
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every widget is created before any layout code refers to it, since GroupLayout places
        // the components it is given.
        trainingParametersPanel = new JPanel();
        algorithmLabel = new JLabel();
        iterationsLabel = new JLabel();
        cutoffLabel = new JLabel();
        iterationsSpinner = new JSpinner();
        algorithmComboBox = new JComboBox<>();
        cutoffSpinner = new JSpinner();
        printMessagesCheckBox = new JCheckBox();
        categoriesMapPanel = new JPanel();
        positiveLabel = new JLabel();
        negativeLabel = new JLabel();
        neutralLabel = new JLabel();
        negativeSpinner = new JSpinner();
        positiveSpinner = new JSpinner();
        neutralSpinner = new JSpinner();

        trainingParametersPanel.setBorder(BorderFactory.createTitledBorder("Training Parameters:"));
        trainingParametersPanel.setToolTipText("Specifies trainer parameters map.");

        Mnemonics.setLocalizedText(algorithmLabel, "Algorithm:");

        Mnemonics.setLocalizedText(iterationsLabel, "Iterations:");

        Mnemonics.setLocalizedText(cutoffLabel, "Cutoff:");

        // Only these two strings can be chosen. Because the box is not made editable, initForm's
        // setSelectedItem with any other text leaves the current selection in place. For example,
        // a stored lower-case maxent_qn keeps MAXENT_QN selected, and saveForm then writes
        // MAXENT_QN back.
        algorithmComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"MAXENT_QN", "NAIVEBAYES"}));

        Mnemonics.setLocalizedText(printMessagesCheckBox, "Print Messages");

        GroupLayout trainingParametersPanelLayout = new GroupLayout(trainingParametersPanel);
        trainingParametersPanel.setLayout(trainingParametersPanelLayout);
        // Labels form one column and the controls another after an unrelated-size gap. The combo
        // box prefers width 99, and the trailing container gap, preferring 278, takes up extra
        // width.
        trainingParametersPanelLayout.setHorizontalGroup(
            trainingParametersPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(trainingParametersPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(trainingParametersPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(iterationsLabel)
                    .addComponent(algorithmLabel)
                    .addComponent(cutoffLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(trainingParametersPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(printMessagesCheckBox)
                    .addGroup(trainingParametersPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(algorithmComboBox, 0, 99, Short.MAX_VALUE)
                        .addComponent(iterationsSpinner)
                        .addComponent(cutoffSpinner)))
                .addContainerGap(278, Short.MAX_VALUE))
        );
        // Rows stack with 10-pixel gaps and 15 before the checkbox. Each control is held at its
        // preferred height, so the rows do not stretch.
        trainingParametersPanelLayout.setVerticalGroup(
            trainingParametersPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(trainingParametersPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(trainingParametersPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(algorithmLabel)
                    .addComponent(algorithmComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(trainingParametersPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(iterationsLabel)
                    .addComponent(iterationsSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(trainingParametersPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(cutoffLabel)
                    .addComponent(cutoffSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(15, 15, 15)
                .addComponent(printMessagesCheckBox)
                .addGap(10, 10, 10))
        );

        // The category map panel follows the same pattern as the training panel: a titled border,
        // a label column and a spinner column.
        categoriesMapPanel.setBorder(BorderFactory.createTitledBorder("\u0421ategory Map:"));
        categoriesMapPanel.setToolTipText("Specifies categories map with their numeric equivalents.");

        Mnemonics.setLocalizedText(positiveLabel, "Positive:");
        positiveLabel.setToolTipText("Specifies numeric value for positive category.");

        Mnemonics.setLocalizedText(negativeLabel, "Negative:");
        negativeLabel.setToolTipText("Specifies numeric value for negative category.");

        Mnemonics.setLocalizedText(neutralLabel, "Neutral:");
        neutralLabel.setToolTipText("Specifies numeric value for neutral category.");

        negativeSpinner.setToolTipText("Specifies numeric value for negative category.");

        positiveSpinner.setToolTipText("Specifies numeric value for positive category.");

        neutralSpinner.setToolTipText("Specifies numeric value for neutral category.");

        GroupLayout categoriesMapPanelLayout = new GroupLayout(categoriesMapPanel);
        categoriesMapPanel.setLayout(categoriesMapPanelLayout);
        // The neutral spinner prefers width 98. The closing gap runs from 0 with a preference of
        // 283 and no upper limit, so it soaks up the remaining width.
        categoriesMapPanelLayout.setHorizontalGroup(
            categoriesMapPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(categoriesMapPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(categoriesMapPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(positiveLabel)
                    .addComponent(neutralLabel)
                    .addComponent(negativeLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(categoriesMapPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(neutralSpinner, GroupLayout.DEFAULT_SIZE, 98, Short.MAX_VALUE)
                    .addComponent(negativeSpinner)
                    .addComponent(positiveSpinner))
                .addGap(0, 283, Short.MAX_VALUE))
        );
        categoriesMapPanelLayout.setVerticalGroup(
            categoriesMapPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(categoriesMapPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(categoriesMapPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(positiveLabel)
                    .addComponent(positiveSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(categoriesMapPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(negativeLabel)
                    .addComponent(negativeSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(categoriesMapPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(neutralLabel)
                    .addComponent(neutralSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The form stacks the two panels 15 pixels apart and stretches both to full width. The
        // bottom container gap, preferring 134 and able to grow, keeps them at the top.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(trainingParametersPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(categoriesMapPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(trainingParametersPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(15, 15, 15)
                .addComponent(categoriesMapPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(134, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents


    @Override
    public void initForm(ServiceConfigurationObject sco) throws ServiceConfigurationException {
        // One try block covers every step. A missing map or key (get returns null, so a
        // NullPointerException follows), a value that is not a Hashtable (ClassCastException) or
        // non-numeric text (NumberFormatException) only produces a dialog. Widgets set before the
        // failure keep their new values, and the rest keep their old ones.
        try {
            // Init Training Parameters panel
            Hashtable<String, ServiceConfigurationProperty> trainingParameters =
                    (Hashtable<String, ServiceConfigurationProperty>) sco.getProperty("training.parameters.map").getValue();

            // String.valueOf turns a null raw value into the text "null". That text matches
            // neither item, so the selection stays as it was.
            algorithmComboBox.setSelectedItem(
                    String.valueOf(trainingParameters.get("Algorithm").getRawValue()));
            // Raw values go through String.valueOf before parsing, so a stored Integer 30 and the
            // string "30" both work. Text such as " 30" or "30.0" throws NumberFormatException and
            // skips every later line.
            iterationsSpinner.setValue(
                    Integer.parseInt(String.valueOf(trainingParameters.get("Iterations").getRawValue())));
            cutoffSpinner.setValue(
                    Integer.parseInt(String.valueOf(trainingParameters.get("Cutoff").getRawValue())));
            // Boolean.valueOf yields true only for "true" in any letter case. Any other text,
            // including "null" or "yes", unchecks the box without an error.
            printMessagesCheckBox.setSelected(
                    Boolean.valueOf(String.valueOf(trainingParameters.get("PrintMessages").getRawValue())));

            // Init Categories Map panel
            Hashtable<String, ServiceConfigurationProperty> categories =
                    (Hashtable<String, ServiceConfigurationProperty>) sco.getProperty("categories.map").getValue();

            // Category keys are lower-case, unlike the capitalised training keys, and all three
            // must exist in the categories map.
            positiveSpinner.setValue(
                    Integer.parseInt(String.valueOf(categories.get("positive").getRawValue())));
            negativeSpinner.setValue(
                    Integer.parseInt(String.valueOf(categories.get("negative").getRawValue())));
            neutralSpinner.setValue(
                    Integer.parseInt(String.valueOf(categories.get("neutral").getRawValue())));
        } catch (Exception ex) {
            // The exception goes no further than the dialog, so the caller sees a normal return
            // even when some widgets were not filled.
            UiUtils.showExceptionDialog(this.getClass(), ex, "Init Form error.");
        }
    }

    @Override
    public void saveForm(ServiceConfigurationObject sco) throws ServiceConfigurationException {
        // This writes into the property objects already held in the configuration object's maps,
        // so the object passed in is changed in place. A failure partway, such as a missing key,
        // leaves earlier entries updated and later ones untouched.
        try {
            // Save Training Parameters panel
            Hashtable<String, ServiceConfigurationProperty> trainingParameters =
                    (Hashtable<String, ServiceConfigurationProperty>) sco.getProperty("training.parameters.map").getValue();
            // If no item were selected, getSelectedItem would return null and toString would
            // throw, which ends in the dialog below.
            trainingParameters.get("Algorithm").setValue(algorithmComboBox.getSelectedItem().toString());
            // Spinner values are stored in string form; for example, a value of 30 becomes "30",
            // which initForm's parseInt reads back.
            trainingParameters.get("Iterations").setValue(iterationsSpinner.getValue().toString());
            trainingParameters.get("Cutoff").setValue(cutoffSpinner.getValue().toString());
            // The flag is stored as "true" or "false", and Boolean.valueOf in initForm turns it
            // back into the same checkbox state.
            trainingParameters.get("PrintMessages").setValue(String.valueOf(printMessagesCheckBox.isSelected()));

            // Save Categories Map panel
            Hashtable<String, ServiceConfigurationProperty> categories =
                    (Hashtable<String, ServiceConfigurationProperty>) sco.getProperty("categories.map").getValue();
            // Unlike the training entries, category entries receive the spinner's value object
            // itself rather than its string. initForm reads either form because it passes the raw
            // value through String.valueOf.
            categories.get("positive").setValue(positiveSpinner.getValue());
            categories.get("negative").setValue(negativeSpinner.getValue());
            categories.get("neutral").setValue(neutralSpinner.getValue());
        } catch (Exception ex) {
            // As in initForm, the caller gets a normal return even when some entries were not
            // saved.
            UiUtils.showExceptionDialog(this.getClass(), ex, "Save Form error.");
        }
    }
}
