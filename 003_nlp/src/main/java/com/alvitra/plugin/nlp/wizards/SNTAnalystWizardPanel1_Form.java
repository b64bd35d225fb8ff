/*
 * A Swing wizard page that edits five properties of a service configuration object: the model
 * file, the feature generator and the names of the validation set, stop words and training set
 * collections. initForm must run first, because it stores the SlangRequestTool taken from the
 * wizard's shared properties, and every button handler sends requests through it. Each collection
 * button lists the fspace and tspace dataspaces, reads all their column types from the SYS
 * catalog, keeps only tables whose columns match a fixed type pattern and shows them in a list
 * dialog that fills a read-only text field. saveForm copies the field values back into the
 * configuration object.
 */
package com.alvitra.plugin.nlp.wizards;

import com.alvitra.cli.ds.DataspaceType;
import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.sdo.rowset.RowSet;
import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;
import com.alvitra.shell.dialogs.FillTextFieldDialogAction;
import com.alvitra.shell.dialogs.PreparedListDialog;
import com.alvitra.shell.dialogs.PreparedPanelDialog;
import com.alvitra.shell.fabricnodes.NodesUtils;
import com.alvitra.shell.ui.TablePanel;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.GenericFileFilter;
import com.alvitra.shell.utils.NLPUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;
import com.alvitra.shell.utils.ui.dirchooser.RemoteFile;
import com.alvitra.shell.utils.ui.dirchooser.RemoteFileSystemView;
import com.alvitra.shell.utils.ui.dirchooser.RemoteFileUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * Wizard form bound to a ServiceConfigurationObject; the wizard framework drives it through
 * initForm and saveForm.
 */
public class SNTAnalystWizardPanel1_Form extends IAbstractWizardConfigurationForm<ServiceConfigurationObject> {

    private JComboBox<String> featureGeneratorsComboBox;
    private JLabel featureGeneratorsLabel;
    private JButton modelNameButton;
    private JLabel modelNameLabel;
    private JTextField modelNameTextField;
    private JButton stopWordsCollectionButton;
    private JLabel stopWordsCollectionLabel;
    private JTextField stopWordsCollectionTextField;
    private JPanel trainerCollectionsPanel;
    private JButton trainingSetCollectionButton;
    private JLabel trainingSetCollectionLabel;
    private JTextField trainingSetCollectionTextField;
    private JButton validationSetCollectionButton;
    private JLabel validationSetCollectionLabel;
    private JTextField validationSetCollectionTextField;

    /**
     * Request channel to the node, taken from the shared wizard property in initForm; null until
     * then, so the button handlers depend on initForm having run.
     */
    private SlangRequestTool invoker;
    /**
     * Configuration object last passed to initForm; saveForm writes to the object it is given, not
     * to this field.
     */
    private ServiceConfigurationObject sco;
    /**
     * Node working directory as a remote file; it is the start point and path prefix for
     * showRemoteFileChooser.
     */
    private RemoteFile workingDirFile;
    private String workingDir;
    /**
     * Cached by getSystemType so that the node is asked only once.
     */
    private RemoteFile.SystemType systemType;
    /**
     * Maps model file names to display names; initForm reloads it, and the model button fills it
     * only when it is still null.
     */
    private HashMap<String, String> modelsMap;
    /**
     * Model file name written to model.name on save, while modelNameTextField shows the display
     * name mapped from it.
     */
    private String modelFileName;

    /**
     * Components must exist before the combo box renderer margin can be set, hence this order.
     */
    public SNTAnalystWizardPanel1_Form() {
        initComponents();
        UiUtils.setupComboBoxRendererMargin(featureGeneratorsComboBox);
    }

    /**
     * Builds and lays out the controls; the handlers wired here call the private action methods
     * below.
     */
    private void initComponents() {
        featureGeneratorsLabel = new JLabel();
        modelNameLabel = new JLabel();
        trainerCollectionsPanel = new JPanel();
        validationSetCollectionLabel = new JLabel();
        stopWordsCollectionLabel = new JLabel();
        trainingSetCollectionLabel = new JLabel();
        validationSetCollectionTextField = new JTextField();
        stopWordsCollectionTextField = new JTextField();
        trainingSetCollectionTextField = new JTextField();
        validationSetCollectionButton = new JButton();
        stopWordsCollectionButton = new JButton();
        trainingSetCollectionButton = new JButton();
        featureGeneratorsComboBox = new JComboBox<String>();
        modelNameTextField = new JTextField();
        modelNameButton = new JButton();

        org.openide.awt.Mnemonics.setLocalizedText(featureGeneratorsLabel, "Feature Generator:");
        featureGeneratorsLabel.setToolTipText("Specified feature generators to extract features. Used by trainer.");

        org.openide.awt.Mnemonics.setLocalizedText(modelNameLabel, "Operationing Model:");
        modelNameLabel.setToolTipText("Specifies trained model name to load on service startup.");

        trainerCollectionsPanel.setBorder(BorderFactory.createTitledBorder("Trainer Collections"));

        org.openide.awt.Mnemonics.setLocalizedText(validationSetCollectionLabel, "Validation Set:");
        validationSetCollectionLabel.setToolTipText("Specifies validation set collection name. Used by trainer. Collection should have the following definition ([id] long, [category] string, [text] {flob | string | clob}).");

        org.openide.awt.Mnemonics.setLocalizedText(stopWordsCollectionLabel, "Stop Words:");
        stopWordsCollectionLabel.setToolTipText("Specifies stop words collection name. Used by trainer. Table should have the following definition ([word] string).");

        org.openide.awt.Mnemonics.setLocalizedText(trainingSetCollectionLabel, "Training Set:");
        trainingSetCollectionLabel.setToolTipText("Specifies training set collection name. Used by trainer. Collection should have the following definition ([id] long, [category] string, [text] {flob | string | clob}).");

        // The three collection fields are read-only, so a value can only come from initForm or
        // from the list dialog their buttons open.
        validationSetCollectionTextField.setEditable(false);
        validationSetCollectionTextField.setToolTipText("Specifies validation set collection name. Used by trainer. Collection should have the following definition ([id] long, [category] string, [text] {flob | string | clob}).");

        stopWordsCollectionTextField.setEditable(false);
        stopWordsCollectionTextField.setToolTipText("Specifies stop words collection name. Used by trainer. Table should have the following definition ([word] string).");

        trainingSetCollectionTextField.setEditable(false);
        trainingSetCollectionTextField.setToolTipText("Specifies training set collection name. Used by trainer. Collection should have the following definition ([id] long, [category] string, [text] {flob | string | clob}).");

        // getResource loads the icon from the classpath; if the image path is absent, ImageIcon
        // receives null and construction fails.
        validationSetCollectionButton.setIcon(new ImageIcon(getClass().getResource("/com/alvitra/shell/images/table.png")));
        validationSetCollectionButton.setToolTipText("Specifies validation set collection name. Used by trainer. Collection should have the following definition ([id] long, [category] string, [text] {flob | string | clob}).");
        validationSetCollectionButton.setMaximumSize(new java.awt.Dimension(22, 22));
        validationSetCollectionButton.setMinimumSize(new java.awt.Dimension(22, 22));
        validationSetCollectionButton.setPreferredSize(new java.awt.Dimension(22, 22));
        validationSetCollectionButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                validationSetCollectionButtonActionPerformed(evt);
            }
        });

        stopWordsCollectionButton.setIcon(new ImageIcon(getClass().getResource("/com/alvitra/shell/images/table.png")));
        stopWordsCollectionButton.setToolTipText("Specifies stop words collection name. Used by trainer. Table should have the following definition ([word] string).");
        stopWordsCollectionButton.setMaximumSize(new java.awt.Dimension(22, 22));
        stopWordsCollectionButton.setMinimumSize(new java.awt.Dimension(22, 22));
        stopWordsCollectionButton.setPreferredSize(new java.awt.Dimension(22, 22));
        stopWordsCollectionButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stopWordsCollectionButtonActionPerformed(evt);
            }
        });

        trainingSetCollectionButton.setIcon(new ImageIcon(getClass().getResource("/com/alvitra/shell/images/table.png")));
        trainingSetCollectionButton.setToolTipText("Specifies training set collection name. Used by trainer. Collection should have the following definition ([id] long, [category] string, [text] {flob | string | clob}).");
        trainingSetCollectionButton.setMaximumSize(new java.awt.Dimension(22, 22));
        trainingSetCollectionButton.setMinimumSize(new java.awt.Dimension(22, 22));
        trainingSetCollectionButton.setPreferredSize(new java.awt.Dimension(22, 22));
        trainingSetCollectionButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                trainingSetCollectionButtonActionPerformed(evt);
            }
        });

        // Three rows of label, text field and 22x22 button; labels, fields and buttons each share
        // a column, and the fields take the spare width.
        GroupLayout trainerCollectionsPanelLayout = new GroupLayout(trainerCollectionsPanel);
        trainerCollectionsPanel.setLayout(trainerCollectionsPanelLayout);
        trainerCollectionsPanelLayout.setHorizontalGroup(
            trainerCollectionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(trainerCollectionsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(trainerCollectionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(validationSetCollectionLabel)
                    .addComponent(stopWordsCollectionLabel)
                    .addComponent(trainingSetCollectionLabel))
                .addGap(18, 18, 18)
                .addGroup(trainerCollectionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(validationSetCollectionTextField)
                    .addComponent(stopWordsCollectionTextField)
                    .addComponent(trainingSetCollectionTextField))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(trainerCollectionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(validationSetCollectionButton, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(stopWordsCollectionButton, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(trainingSetCollectionButton, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        trainerCollectionsPanelLayout.setVerticalGroup(
            trainerCollectionsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(trainerCollectionsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(trainerCollectionsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(validationSetCollectionLabel)
                    .addComponent(validationSetCollectionTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(validationSetCollectionButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(trainerCollectionsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(stopWordsCollectionLabel)
                    .addComponent(stopWordsCollectionTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(stopWordsCollectionButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(trainerCollectionsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(trainingSetCollectionLabel)
                    .addComponent(trainingSetCollectionTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(trainingSetCollectionButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The chosen entry is saved verbatim as feature.generators. Because DefaultComboBoxModel
        // built from an array selects its first item, the box is never empty.
        featureGeneratorsComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "N1GramFeatureGenerator", "N2GramFeatureGenerator", "N1GramSentimentFeatureGenerator" }));
        featureGeneratorsComboBox.setToolTipText("<html>\nSpecified feature generators to extract features. Used by trainer.<br>\nN1GramFeatureGenerator generates features by single word.<br>\nN2GramFeatureGenerator generates features by two words.<br>\nN1GramSentimentFeatureGenerator generates features by single word and also phrases with 'not', 'verry', 'pretty' etc.<br>\n</html>");

        // Read-only: the model is chosen only through modelNameButton, which also sets
        // modelFileName so the shown name and the saved file stay paired.
        modelNameTextField.setEditable(false);
        modelNameTextField.setToolTipText("<html>\nAn Operational Model is a fully trained model that can be used to operate a service.<br>\nTo be operational, a model must be registered in the Node's Machine Learning Model catalog.<br>\nModels are stored as resource modules with an MLM extension.<br>\nA model trained by the service is packaged as an MLM resource file and contains all the runtime Flow Step configurations, required to function.<br>\nModels packages as MLM resources may be exported from a Node's catalog, imported from other Nodes or downloaded from the Model Depot website.<br>\nModel information may be left blank if the service is in Training mode.<br>\n</html>");

        org.openide.awt.Mnemonics.setLocalizedText(modelNameButton, "...");
        modelNameButton.setToolTipText("<html>\nAn Operational Model is a fully trained model that can be used to operate a service.<br>\nTo be operational, a model must be registered in the Node's Machine Learning Model catalog.<br>\nModels are stored as resource modules with an MLM extension.<br>\nA model trained by the service is packaged as an MLM resource file and contains all the runtime Flow Step configurations, required to function.<br>\nModels packages as MLM resources may be exported from a Node's catalog, imported from other Nodes or downloaded from the Model Depot website.<br>\nModel information may be left blank if the service is in Training mode.<br>\n</html>");
        modelNameButton.setMaximumSize(new java.awt.Dimension(22, 22));
        modelNameButton.setMinimumSize(new java.awt.Dimension(22, 22));
        modelNameButton.setPreferredSize(new java.awt.Dimension(22, 22));
        modelNameButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                modelNameButtonActionPerformed(evt);
            }
        });

        // Model row on top, feature generator row below it, then the collections panel; the
        // trailing gap of at least 250 keeps the controls at the top of a tall page.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(trainerCollectionsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(featureGeneratorsLabel)
                    .addComponent(modelNameLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(featureGeneratorsComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 155, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(modelNameTextField)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(modelNameButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(modelNameLabel)
                        .addComponent(modelNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(modelNameButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(9, 9, 9)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(featureGeneratorsLabel)
                    .addComponent(featureGeneratorsComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(15, 15, 15)
                .addComponent(trainerCollectionsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(250, Short.MAX_VALUE))
        );
    }

    /**
     * Finds tables with exactly three columns typed long, string and then string, CLOB or FLOB,
     * and fills validationSetCollectionTextField with the one the user picks as
     * type.dataspace.table.
     */
    private void validationSetCollectionButtonActionPerformed(ActionEvent evt) {
        try {
            ArrayList<String> dataspaces = new ArrayList<String>();
            HashMap<String, String> dsTypes = new HashMap<String, String>();
            // Each row gives the dataspace type in column 2 and its name in column 3.
            RowSet rs = invoker.runtimeSlangRequest("list dataspaces", "USUAL_PROGRESS_SEQ").getRowSet();
            rs.beforeFirst();
            while (rs.next()) {
                String type = rs.getString(2);
                String name = rs.getString(3);
                // Only fspace and tspace dataspaces, in any letter case, are searched; their type
                // is kept so it can prefix the listed name.
                if (type.equalsIgnoreCase("fspace") || type.equalsIgnoreCase("tspace")) {
                    dataspaces.add(name);
                    dsTypes.put(name, type);
                }
            }
            // Each dataspace adds its name and a trailing separator, and the cut below drops the
            // last separator. For dataspaces A and B the query ends "TABLE_SCHEMA = 'A' ||
            // TABLE_SCHEMA = 'B'". With no dataspace it asks for the empty name and lists nothing.
            StringBuilder cmd = new StringBuilder("select TABLE_SCHEMA, TABLE_NAME, COLUMN_NAME, DECLARED_DATA_TYPE from COLUMNS where TABLE_SCHEMA = '");
            for (String dataspace : dataspaces) {
                cmd.append(dataspace).append("' || TABLE_SCHEMA = '");
            }
            // substring drops the final separator together with the opening quote that follows it,
            // which closes the last name's test.
            String slangCmd = dataspaces.isEmpty() ? cmd + "'" : cmd.substring(0, cmd.length() - " || TABLE_SCHEMA = '".length());
            ArrayList<String> collections = new ArrayList<String>();
            // The column catalog is read from the SYS tspace. The matcher below takes each table's
            // rows as one run in column order; a table whose rows arrive split would be judged run
            // by run.
            rs = invoker.dataspaceSlangRequest(DataspaceType.TSPACE, "SYS", slangCmd, "USUAL_PROGRESS_SEQ").getRowSet();
            rs.beforeFirst();
            // index is the expected column position (1..3), 4 after a full match, -1 while skipping a rejected table
            int index = 1;
            // Qualified name of the table whose columns are being matched; starting empty, it
            // never equals a real name, so the first row always begins a new table.
            String lastFTN = "";
            while (rs.next()) {
                String ts = rs.getString(1);
                String tn = rs.getString(2);
                rs.getString(3);
                String ddt = rs.getString(4);
                // Qualified name such as tspace.DS1.DOCS. A schema missing from dsTypes gives the
                // text null as its prefix.
                String ftn = dsTypes.get(ts) + "." + ts + "." + tn;
                // Rows of a rejected table are skipped until the name changes, and then checking
                // restarts at the first column.
                if (index == -1) {
                    if (ftn.equals(lastFTN)) {
                        continue;
                    } else {
                        index = 1;
                    }
                }
                // After three matching columns, a fourth row of the same table rejects it; a
                // different name proves the matched table ended at three, so it is listed.
                if (index == 4) {
                    if (ftn.equals(lastFTN)) {
                        index = -1;
                        continue;
                    } else {
                        collections.add(lastFTN);
                        index = 1;
                    }
                }
                // A table that ended before its last expected column is rejected, and the new
                // table is checked from its first column.
                if (index > 1 && !ftn.equals(lastFTN)) {
                    index = 1;
                }
                lastFTN = ftn;
                // Each case tests the type at the expected position. Example: T1 (long, string,
                // clob) then T2 (long, string) gives 2, 3, 4 for T1; T2's first row lists T1 and
                // then moves to 2 and 3, and T2 ends at 3, so it is not listed.
                switch (index) {
                    case 1:
                        if (ddt.equalsIgnoreCase("long")) {
                            index++;
                        } else {
                            index = -1;
                        }
                        break;
                    case 2:
                        if (ddt.equalsIgnoreCase("string")) {
                            index++;
                        } else {
                            index = -1;
                        }
                        break;
                    case 3:
                        // string is matched in any case, but a large-object type only when it
                        // starts with upper-case CLOB or FLOB.
                        if (ddt.equalsIgnoreCase("string") || ddt.startsWith("CLOB") || ddt.startsWith("FLOB")) {
                            index++;
                        } else {
                            index = -1;
                        }
                        break;
                }
            }
            // The loop lists a table only when the next table starts, so the last table in the
            // result is checked here.
            if (index == 4) {
                collections.add(lastFTN);
            }
            // The action given to the dialog puts the picked name into the validation set field.
            PreparedListDialog dialog = new PreparedListDialog("Collections", "com/alvitra/shell/images/table.png");
            dialog.showDialog(collections, new FillTextFieldDialogAction(validationSetCollectionTextField));
        } catch (Exception ex) {
            // Any failure, including a null invoker before initForm, ends in an error dialog and
            // leaves the field unchanged.
            UiUtils.showExceptionDialog(getClass(), ex, "Validation Set Collection chooser error.");
        }
    }

    /**
     * Finds tables with exactly one column typed string, any case, and fills
     * stopWordsCollectionTextField with the pick; the dataspace listing and query match those of
     * the validation chooser.
     */
    private void stopWordsCollectionButtonActionPerformed(ActionEvent evt) {
        try {
            ArrayList<String> dataspaces = new ArrayList<String>();
            HashMap<String, String> dsTypes = new HashMap<String, String>();
            RowSet rs = invoker.runtimeSlangRequest("list dataspaces", "USUAL_PROGRESS_SEQ").getRowSet();
            rs.beforeFirst();
            while (rs.next()) {
                String type = rs.getString(2);
                String name = rs.getString(3);
                if (type.equalsIgnoreCase("fspace") || type.equalsIgnoreCase("tspace")) {
                    dataspaces.add(name);
                    dsTypes.put(name, type);
                }
            }
            StringBuilder cmd = new StringBuilder("select TABLE_SCHEMA, TABLE_NAME, COLUMN_NAME, DECLARED_DATA_TYPE from COLUMNS where TABLE_SCHEMA = '");
            for (String dataspace : dataspaces) {
                cmd.append(dataspace).append("' || TABLE_SCHEMA = '");
            }
            String slangCmd = dataspaces.isEmpty() ? cmd + "'" : cmd.substring(0, cmd.length() - " || TABLE_SCHEMA = '".length());
            ArrayList<String> collections = new ArrayList<String>();
            rs = invoker.dataspaceSlangRequest(DataspaceType.TSPACE, "SYS", slangCmd, "USUAL_PROGRESS_SEQ").getRowSet();
            rs.beforeFirst();
            // index is the expected column position, 2 after a full match, -1 while skipping a rejected table
            int index = 1;
            // Same role as lastFTN above: the table under test, empty before the first row.
            String prevFTN = "";
            while (rs.next()) {
                String ts = rs.getString(1);
                String tn = rs.getString(2);
                rs.getString(3);
                String ddt = rs.getString(4);
                String ftn = dsTypes.get(ts) + "." + ts + "." + tn;
                if (index == -1) {
                    if (ftn.equals(prevFTN)) {
                        continue;
                    } else {
                        index = 1;
                    }
                }
                // A second row of a table that had matched its one string column rejects it; a new
                // name lists the previous table and checks the new one.
                if (index == 2) {
                    if (ftn.equals(prevFTN)) {
                        index = -1;
                        continue;
                    } else {
                        collections.add(prevFTN);
                        index = 1;
                    }
                }
                prevFTN = ftn;
                // Only position 1 is tested, so index is only ever 1, 2 or -1 and no reset for a
                // short table is needed.
                switch (index) {
                    case 1:
                        if (ddt.equalsIgnoreCase("string")) {
                            index++;
                        } else {
                            index = -1;
                        }
                        break;
                }
            }
            // Lists the last table in the result, which no later row can close.
            if (index == 2) {
                collections.add(prevFTN);
            }
            PreparedListDialog dialog = new PreparedListDialog("Collections", "com/alvitra/shell/images/table.png");
            dialog.showDialog(collections, new FillTextFieldDialogAction(stopWordsCollectionTextField));
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "Stop Words Collection chooser error.");
        }
    }

    /**
     * Same matcher as the validation chooser, with the third column accepted only as clob, string
     * or flob in any letter case; fills trainingSetCollectionTextField.
     */
    private void trainingSetCollectionButtonActionPerformed(ActionEvent evt) {
        try {
            ArrayList<String> dataspaces = new ArrayList<String>();
            HashMap<String, String> dsTypes = new HashMap<String, String>();
            RowSet rs = invoker.runtimeSlangRequest("list dataspaces", "USUAL_PROGRESS_SEQ").getRowSet();
            rs.beforeFirst();
            while (rs.next()) {
                String type = rs.getString(2);
                String name = rs.getString(3);
                if (type.equalsIgnoreCase("fspace") || type.equalsIgnoreCase("tspace")) {
                    dataspaces.add(name);
                    dsTypes.put(name, type);
                }
            }
            StringBuilder cmd = new StringBuilder("select TABLE_SCHEMA, TABLE_NAME, COLUMN_NAME, DECLARED_DATA_TYPE from COLUMNS where TABLE_SCHEMA = '");
            for (String dataspace : dataspaces) {
                cmd.append(dataspace).append("' || TABLE_SCHEMA = '");
            }
            String slangCmd = dataspaces.isEmpty() ? cmd + "'" : cmd.substring(0, cmd.length() - " || TABLE_SCHEMA = '".length());
            ArrayList<String> collections = new ArrayList<String>();
            rs = invoker.dataspaceSlangRequest(DataspaceType.TSPACE, "SYS", slangCmd, "USUAL_PROGRESS_SEQ").getRowSet();
            rs.beforeFirst();
            // index is the expected column position (1..3), 4 after a full match, -1 while skipping a rejected table
            int index = 1;
            String lastFTN = "";
            while (rs.next()) {
                String ts = rs.getString(1);
                String tn = rs.getString(2);
                rs.getString(3);
                String ddt = rs.getString(4);
                String ftn = dsTypes.get(ts) + "." + ts + "." + tn;
                if (index == -1) {
                    if (ftn.equals(lastFTN)) {
                        continue;
                    } else {
                        index = 1;
                    }
                }
                if (index == 4) {
                    if (ftn.equals(lastFTN)) {
                        index = -1;
                        continue;
                    } else {
                        collections.add(lastFTN);
                        index = 1;
                    }
                }
                // A table that ended before its last expected column is rejected, and the new
                // table is checked from its first column.
                if (index > 1 && !ftn.equals(lastFTN)) {
                    index = 1;
                }
                lastFTN = ftn;
                switch (index) {
                    case 1:
                        if (ddt.equalsIgnoreCase("long")) {
                            index++;
                        } else {
                            index = -1;
                        }
                        break;
                    case 2:
                        if (ddt.equalsIgnoreCase("string")) {
                            index++;
                        } else {
                            index = -1;
                        }
                        break;
                    case 3:
                        // Unlike the validation chooser, this needs an exact type name, so a
                        // longer name starting with CLOB or FLOB is rejected here.
                        if (ddt.equalsIgnoreCase("clob") || ddt.equalsIgnoreCase("string") || ddt.equalsIgnoreCase("flob")) {
                            index++;
                        } else {
                            index = -1;
                        }
                        break;
                }
            }
            // Lists the final table when it ended after exactly three matching columns.
            if (index == 4) {
                collections.add(lastFTN);
            }
            PreparedListDialog dialog = new PreparedListDialog("Collections", "com/alvitra/shell/images/table.png");
            dialog.showDialog(collections, new FillTextFieldDialogAction(trainingSetCollectionTextField));
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "Training Set Collection chooser error.");
        }
    }

    /**
     * Lets the user pick a model from a table of SNTAnalyst models and updates the file name to
     * save and the shown name.
     */
    private void modelNameButtonActionPerformed(ActionEvent evt) {
        try {
            // The map is loaded here only if initForm did not load it, for example when that load
            // failed.
            if (modelsMap == null) {
                modelsMap = NLPUtils.getFileNameModelNameMap(invoker, "SNTAnalyst");
            }
            TablePanel panel = NLPUtils.createModelsTablePanel(invoker, modelsMap);
            // Cancel, or OK with no row selected, keeps the earlier model choice.
            if (PreparedPanelDialog.displayDialog(panel, "Models", true, false) == JOptionPane.OK_OPTION) {
                List<Object> row = panel.getSelectedRow();
                if (row != null) {
                    // Column 0 of the row is the file name saved to model.name; column 1 is the
                    // display name shown.
                    modelFileName = row.get(0).toString();
                    modelNameTextField.setText(row.get(1).toString());
                }
            }
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "Models List error.");
        }
    }

    /**
     * Stores the configuration object and request tool, then fills each control from its property.
     * A failure at any step shows a dialog and is not rethrown, so the later steps are skipped.
     */
    @Override
    public void initForm(ServiceConfigurationObject sco) throws ServiceConfigurationException {
        try {
            this.sco = sco;
            // Every later node request uses this tool; it must be set before any button is
            // pressed.
            this.invoker = (SlangRequestTool) getSharedProperty("SLANG_REQUEST_TOOL_PROP");
            workingDir = NodesUtils.getWorkingDirectory(invoker);
            // The system type is fetched once and cached before the working root file is built.
            workingDirFile = RemoteFile.createNodeWorkingRootFile(invoker, getSystemType(invoker), workingDir);
            // The field first shows the raw file name as a fallback, and it is swapped for the
            // model name below when the map knows that file. An unset value stays blank.
            modelFileName = Objects.toString(sco.getProperty("model.name").getValue(), "");
            modelNameTextField.setText(modelFileName);
            // On a non-editable combo box, a value not in the list leaves the current selection,
            // the first generator, unchanged.
            featureGeneratorsComboBox.setSelectedItem(String.valueOf(sco.getProperty("feature.generators").getValue()));
            // String.valueOf turns a null value into the text null, unlike the model name, which
            // defaults to blank.
            validationSetCollectionTextField.setText(String.valueOf(sco.getProperty("validation.set.collection").getValue()));
            stopWordsCollectionTextField.setText(String.valueOf(sco.getProperty("stop.words.collection").getValue()));
            trainingSetCollectionTextField.setText(String.valueOf(sco.getProperty("training.set.collection").getValue()));
            // Reloaded on each init so display names reflect the node's current models.
            modelsMap = NLPUtils.getFileNameModelNameMap(invoker, "SNTAnalyst");
            if (modelsMap.get(modelFileName) != null) {
                modelNameTextField.setText(modelsMap.get(modelFileName));
            }
        } catch (Exception ex) {
            // Errors are shown rather than thrown, so the wizard goes on with whatever was filled.
            UiUtils.showExceptionDialog(getClass(), ex, "Init Form error.");
        }
    }

    /**
     * Writes the controls back into the given object; errors are shown in a dialog and not
     * rethrown, so later properties are then left unwritten.
     */
    @Override
    public void saveForm(ServiceConfigurationObject sco) throws ServiceConfigurationException {
        try {
            // Saves the file name, not the shown display name; it stays null if initForm never ran
            // and no model was picked.
            sco.getProperty("model.name").setValue(modelFileName);
            // Never null, since the combo box always has a selected item.
            sco.getProperty("feature.generators").setValue(featureGeneratorsComboBox.getSelectedItem().toString());
            sco.getProperty("validation.set.collection").setValue(validationSetCollectionTextField.getText());
            sco.getProperty("stop.words.collection").setValue(stopWordsCollectionTextField.getText());
            sco.getProperty("training.set.collection").setValue(trainingSetCollectionTextField.getText());
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "Save Form error.");
        }
    }

    /**
     * Opens a remote chooser for .model files under the node working directory and writes the
     * picked path, relative to that directory, into textField; returns the file, or null on
     * cancel.
     */
    private File showRemoteFileChooser(
            final String title,
            final JTextField textField,
            final List<String> filePath)
            throws SlangRequestTool.SlangRequestException {
        RemoteFile initFile = workingDirFile;
        // With an empty field the chooser opens at the deepest existing folder along filePath,
        // stopping at the first missing name; otherwise at the field's path under the working
        // directory.
        if (textField.getText().isEmpty()) {
            for (String fileName : filePath) {
                RemoteFile tmpInitFile = RemoteFile.createRemoteFile(invoker, initFile, fileName, true);
                if (tmpInitFile.exists()) {
                    initFile = tmpInitFile;
                } else {
                    break;
                }
            }
        } else {
            initFile = RemoteFile.createRemoteFile(invoker, workingDirFile, textField.getText(), false);
        }
        // The picked path is expected to begin with this prefix, since its length is cut off
        // below.
        String prefix = workingDirFile.getAbsolutePath();
        // Directories whose names start with a dot are hidden; other entries pass to the filter
        // for the model extension.
        File remoteFile = RemoteFileSystemView.showRemoteFileSystemDialog(
                invoker, initFile, JFileChooser.FILES_ONLY, title, new GenericFileFilter(
                "Model file (*.model)", Arrays.asList(new String[]{"model"})) {
                    @Override
            public boolean accept(File file) {
                if (file.isDirectory() && file.getName().startsWith(".")) {
                    return false;
                } else {
                    return super.accept(file);
                }
            }
        });
        if (remoteFile != null) {
            String path = remoteFile.getAbsolutePath();
            // Working directory /opt/node and pick /opt/node/models/a.model give models/a.model
            // after the prefix and one leading slash or backslash are removed.
            path = path.substring(prefix.length());
            path = path.startsWith("\\") ? path.substring(1) : path;
            path = path.startsWith("/") ? path.substring(1) : path;
            textField.setText(path);
        }
        // The text field is changed only when a file was picked.
        return remoteFile;
    }

    /**
     * Asks the node for its system type on the first call only; later calls return the cached
     * value and ignore the passed invoker.
     */
    private RemoteFile.SystemType getSystemType(SlangRequestTool invoker) throws SlangRequestTool.SlangRequestException {
        if (systemType == null) {
            systemType = RemoteFileUtils.getSystemType(invoker);
        }
        return systemType;
    }
}
