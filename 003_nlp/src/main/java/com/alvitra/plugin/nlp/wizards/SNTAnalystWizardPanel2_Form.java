/*
 * Edits a service configuration's training parameters (algorithm, iterations, cutoff and a
 * print-messages flag) and its positive, negative and neutral category numbers through a Swing
 * form. The constructor builds the controls and gives each spinner a number model. initForm then
 * copies values from the "training.parameters.map" and "categories.map" property tables into the
 * controls. saveForm writes the controls back onto the same entries. Both methods look entries up
 * by fixed keys and never add or remove any, so the tables must already hold every key. Errors in
 * either direction are caught and shown in a dialog rather than thrown.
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

public class SNTAnalystWizardPanel2_Form extends IAbstractWizardConfigurationForm<ServiceConfigurationObject> {

    /**
     * Its choices are fixed in initComponents, so a stored algorithm outside that list can never
     * be selected.
     */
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

    public SNTAnalystWizardPanel2_Form() {
        // Must run before the spinner setup below, since the spinners are created there and would
        // otherwise still be null.
        initComponents();

        // Each spinner gets a number model from UiUtils. The values set here show only until
        // initForm loads the stored ones. If initForm is never called or stops early, saveForm
        // writes these values back as they stand.
        UiUtils.initSpinnerNumberModel(iterationsSpinner, 		30, 0, Integer.MAX_VALUE, 1, "#");
        UiUtils.initSpinnerNumberModel(cutoffSpinner, 			  2, 0, Integer.MAX_VALUE, 1, "#");
        UiUtils.initSpinnerNumberModel(negativeSpinner, 	    1, 0, Integer.MAX_VALUE, 1, "#");
        UiUtils.initSpinnerNumberModel(positiveSpinner, 	    0, 0, Integer.MAX_VALUE, 1, "#");
        UiUtils.initSpinnerNumberModel(neutralSpinner, 	      3, 0, Integer.MAX_VALUE, 1, "#");
    }

    /**
     * Creates the controls, sets their texts and tooltips, and stacks two titled panels: training
     * parameters on top, the category map below. The spinners get their number models afterwards,
     * in the constructor, not here.
     */
    private void initComponents() {

        trainingParametersPanel = new JPanel();
        algorithmLabel = new JLabel();
        iterationsLabel = new JLabel();
        cutoffLabel = new JLabel();
        iterationsSpinner = new JSpinner();
        algorithmComboBox = new JComboBox<String>();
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

        // These texts hold no '&', so Mnemonics sets only the text and assigns no mnemonic key.
        Mnemonics.setLocalizedText(algorithmLabel, "Algorithm:");

        Mnemonics.setLocalizedText(iterationsLabel, "Iterations:");

        Mnemonics.setLocalizedText(cutoffLabel, "Cutoff:");

        // Building the model selects the first entry, MAXENT_QN, which stays the choice unless
        // initForm selects another listed name.
        algorithmComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "MAXENT_QN", "NAIVEBAYES" }));

        Mnemonics.setLocalizedText(printMessagesCheckBox, "Print Messages");

        GroupLayout trainingParametersPanelLayout = new GroupLayout(trainingParametersPanel);
        trainingParametersPanel.setLayout(trainingParametersPanelLayout);
        // Two columns: labels on the left, controls on the right. The inner group is not
        // resizable, so the combo box and both spinners all take the widest preferred width among
        // them, with the combo box asking for 99 pixels. The trailing gap can grow to
        // Short.MAX_VALUE and soaks up extra width, so the controls stay on the left.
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
        // Rows run algorithm, iterations, cutoff and then the checkbox, with fixed gaps of 10 and
        // 15 pixels between them.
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
        // Same two-column shape as the training panel. The spinners share the widest preferred
        // width, with the neutral spinner asking for 98 pixels. The final gap, from 0 up to a
        // preferred 283 pixels, takes the spare width.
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
        // Rows run positive, negative, neutral. Listing order inside a horizontal parallel group
        // sets only column membership, so it does not decide this order.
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

        // Both panels stretch to the form's full width and are stacked with a 15-pixel gap. The
        // bottom gap can grow without limit, so the panels keep their preferred heights at the
        // top.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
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
    }

    /**
     * Copies each entry's raw value into its control by way of its string form. For example, a
     * stored Iterations value 30 becomes "30" and then the int 30. The cast is unchecked, so a
     * property whose value is not a Hashtable fails with ClassCastException inside the try.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void initForm(ServiceConfigurationObject sco) throws ServiceConfigurationException {
        // Steps run in order, so a failure at one key leaves that control and every later one at
        // its previous value. A missing entry gives null and then NullPointerException;
        // non-numeric text gives NumberFormatException. The exception goes to the dialog instead
        // of the caller.
        try {
            Hashtable<String, ServiceConfigurationProperty> trainingParameters = (Hashtable<String, ServiceConfigurationProperty>) sco.getProperty("training.parameters.map").getValue();
            // On this non-editable combo box, setSelectedItem ignores a value that is not in the
            // list and keeps the current choice.
            algorithmComboBox.setSelectedItem(String.valueOf(trainingParameters.get("Algorithm").getRawValue()));
            iterationsSpinner.setValue(Integer.parseInt(String.valueOf(trainingParameters.get("Iterations").getRawValue())));
            cutoffSpinner.setValue(Integer.parseInt(String.valueOf(trainingParameters.get("Cutoff").getRawValue())));
            // Boolean.valueOf gives true only for the text "true" in any letter case; anything
            // else, such as "yes" or "1", clears the box.
            printMessagesCheckBox.setSelected(Boolean.valueOf(String.valueOf(trainingParameters.get("PrintMessages").getRawValue())));

            // Keys in this table are lower case, unlike the capitalised keys of the training
            // table.
            Hashtable<String, ServiceConfigurationProperty> categories = (Hashtable<String, ServiceConfigurationProperty>) sco.getProperty("categories.map").getValue();
            positiveSpinner.setValue(Integer.parseInt(String.valueOf(categories.get("positive").getRawValue())));
            negativeSpinner.setValue(Integer.parseInt(String.valueOf(categories.get("negative").getRawValue())));
            neutralSpinner.setValue(Integer.parseInt(String.valueOf(categories.get("neutral").getRawValue())));
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(this.getClass(), ex, "Init Form error.");
        }
    }

    /**
     * Writes the controls onto the property objects fetched from the two tables, by the same keys
     * initForm reads. Nothing is put into the tables or the configuration object. A missing key
     * gives a NullPointerException, which the catch turns into a dialog, and the entries written
     * before it keep their new values.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void saveForm(ServiceConfigurationObject sco) throws ServiceConfigurationException {
        try {
            Hashtable<String, ServiceConfigurationProperty> trainingParameters = (Hashtable<String, ServiceConfigurationProperty>) sco.getProperty("training.parameters.map").getValue();
            // Training values are written as strings: a spinner value of 30 becomes "30" and the
            // checkbox becomes "true" or "false", which are the forms initForm parses back.
            trainingParameters.get("Algorithm").setValue(algorithmComboBox.getSelectedItem().toString());
            trainingParameters.get("Iterations").setValue(iterationsSpinner.getValue().toString());
            trainingParameters.get("Cutoff").setValue(cutoffSpinner.getValue().toString());
            trainingParameters.get("PrintMessages").setValue(String.valueOf(printMessagesCheckBox.isSelected()));

            Hashtable<String, ServiceConfigurationProperty> categories = (Hashtable<String, ServiceConfigurationProperty>) sco.getProperty("categories.map").getValue();
            // Category values are passed as the spinner's value object itself, not converted to a
            // string as the training values are.
            categories.get("positive").setValue(positiveSpinner.getValue());
            categories.get("negative").setValue(negativeSpinner.getValue());
            categories.get("neutral").setValue(neutralSpinner.getValue());
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(this.getClass(), ex, "Save Form error.");
        }
    }
}
