/*
 * Swing form for the first step of the NLP plugin install wizard, where the user picks a .frm
 * package file, four default dataspace names and an overwrite flag. The wizard must call initForm
 * first: it takes the Slang request tool and the PluginInstallConfig from the shared properties,
 * fills the four read-only dataspace fields and runs validation. Each dataspace button then asks
 * the server for a list of dataspace names through that tool and lets the user pick one. saveForm
 * writes the package path to the PACK_PATH shared property and copies the flag and the four names
 * back into the config object.
 */
package com.alvitra.plugin.nlp.wizards;

import com.alvitra.cli.ds.DataspaceType;
import com.alvitra.sdo.rowset.RowSet;
import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;
import com.alvitra.shell.dialogs.DialogUtils;
import com.alvitra.shell.dialogs.FillTextFieldDialogAction;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.GenericFileFilter;
import com.alvitra.shell.utils.RowSetUtils;
import com.alvitra.shell.utils.StringUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.openide.windows.WindowManager;

/**
 * Install NLP Plugin First Config Wizard Panel Form.
 * 
 */
public class InstallNLPPluginWizardPanel1_Form extends IAbstractWizardConfigurationForm<Object> {

    /**
     * Set only in initForm, from the SLANG_REQUEST_TOOL_PROP shared property. It stays null before
     * that, so a dataspace button pressed earlier fails with a NullPointerException, which its
     * handler catches and shows in an error dialog.
     */
    private SlangRequestTool invoker;
    // Variables declaration - do not modify
    private JButton dataClustersButton;
    private JLabel dataClustersLabel;
    private JTextField dataClustersTextField;
    /**
     * initForm never sets it, so it starts unchecked whenever the form is created; only saveForm
     * reads its state.
     */
    private JCheckBox overwriteCheckBox;
    private JButton packagePathButton;
    private JLabel packagePathLabel;
    /**
     * Unlike the four dataspace fields this one stays editable, so it is filled by typing or by
     * the chooser button; saveForm stores its text as PACK_PATH.
     */
    private JTextField packagePathTextField;
    private JButton semanticGraphsButton;
    private JLabel semanticGraphsLabel;
    private JTextField semanticGraphsTextField;
    private JButton sentimentAnalysisButton;
    private JLabel sentimentAnalysisLabel;
    private JTextField sentimentAnalysisTextField;
    private JButton textClassifiersButton;
    private JLabel textClassifiersLabel;
    private JTextField textClassifiersTextField;

    
    //--------------------------------------------------------------------------
    ///
    /// Constructor
    ///
    
    /**
     * Creates new form.
     */
    public InstallNLPPluginWizardPanel1_Form() {
        // After this the fields are empty and invoker is null until the wizard calls initForm.
        initComponents();
    }
    
    
    //--------------------------------------------------------------------------
    ///
    /// GEN-BEGIN:initComponents
    ///
    
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        packagePathLabel = new JLabel();
        packagePathTextField = new JTextField();
        packagePathButton = new JButton();
        overwriteCheckBox = new JCheckBox();
        dataClustersLabel = new JLabel();
        textClassifiersLabel = new JLabel();
        sentimentAnalysisLabel = new JLabel();
        semanticGraphsLabel = new JLabel();
        dataClustersTextField = new JTextField();
        textClassifiersTextField = new JTextField();
        sentimentAnalysisTextField = new JTextField();
        semanticGraphsTextField = new JTextField();
        dataClustersButton = new JButton();
        textClassifiersButton = new JButton();
        sentimentAnalysisButton = new JButton();
        semanticGraphsButton = new JButton();

        // Minimum, preferred and maximum sizes are all 420 by 420, so the form keeps one fixed
        // size inside the wizard.
        setMaximumSize(new Dimension(420, 420));
        setMinimumSize(new Dimension(420, 420));
        setPreferredSize(new Dimension(420, 420));

        org.openide.awt.Mnemonics.setLocalizedText(packagePathLabel, "Package Path:");

        org.openide.awt.Mnemonics.setLocalizedText(packagePathButton, "...");
        // Fixed at 22 by 22 pixels, the same as each of the four dataspace buttons.
        packagePathButton.setMaximumSize(new Dimension(22, 22));
        packagePathButton.setMinimumSize(new Dimension(22, 22));
        packagePathButton.setPreferredSize(new Dimension(22, 22));
        packagePathButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                packagePathButtonActionPerformed(evt);
            }
        });

        // Turning off focus painting hides the focus outline around the checkbox text.
        org.openide.awt.Mnemonics.setLocalizedText(overwriteCheckBox, "Overwrite Old Installation");
        overwriteCheckBox.setFocusPainted(false);

        org.openide.awt.Mnemonics.setLocalizedText(dataClustersLabel, "Data Clusters:");

        org.openide.awt.Mnemonics.setLocalizedText(textClassifiersLabel, "Text Classifiers:");

        org.openide.awt.Mnemonics.setLocalizedText(sentimentAnalysisLabel, "Sentiment Analysis:");

        org.openide.awt.Mnemonics.setLocalizedText(semanticGraphsLabel, "Semantic Graphs:");

        // The four dataspace fields are read-only, so the user cannot type a name. Their text
        // comes from initForm's defaults or from the list dialog opened by the button beside each
        // field.
        dataClustersTextField.setEditable(false);

        textClassifiersTextField.setEditable(false);

        sentimentAnalysisTextField.setEditable(false);

        semanticGraphsTextField.setEditable(false);

        // All four dataspace buttons load the same icon from the shell image resources and open
        // the same kind of dataspace list; only the target text field differs.
        dataClustersButton.setIcon(new ImageIcon(getClass().getResource("/com/alvitra/shell/images/cloud_db.png"))); // NOI18N
        dataClustersButton.setMaximumSize(new Dimension(22, 22));
        dataClustersButton.setMinimumSize(new Dimension(22, 22));
        dataClustersButton.setPreferredSize(new Dimension(22, 22));
        dataClustersButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dataClustersButtonActionPerformed(evt);
            }
        });

        textClassifiersButton.setIcon(new ImageIcon(getClass().getResource("/com/alvitra/shell/images/cloud_db.png"))); // NOI18N
        textClassifiersButton.setMaximumSize(new Dimension(22, 22));
        textClassifiersButton.setMinimumSize(new Dimension(22, 22));
        textClassifiersButton.setPreferredSize(new Dimension(22, 22));
        textClassifiersButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                textClassifiersButtonActionPerformed(evt);
            }
        });

        sentimentAnalysisButton.setIcon(new ImageIcon(getClass().getResource("/com/alvitra/shell/images/cloud_db.png"))); // NOI18N
        sentimentAnalysisButton.setMaximumSize(new Dimension(22, 22));
        sentimentAnalysisButton.setMinimumSize(new Dimension(22, 22));
        sentimentAnalysisButton.setPreferredSize(new Dimension(22, 22));
        sentimentAnalysisButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sentimentAnalysisButtonActionPerformed(evt);
            }
        });

        semanticGraphsButton.setIcon(new ImageIcon(getClass().getResource("/com/alvitra/shell/images/cloud_db.png"))); // NOI18N
        semanticGraphsButton.setMaximumSize(new Dimension(22, 22));
        semanticGraphsButton.setMinimumSize(new Dimension(22, 22));
        semanticGraphsButton.setPreferredSize(new Dimension(22, 22));
        semanticGraphsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                semanticGraphsButtonActionPerformed(evt);
            }
        });

        // Columns from left to right: the labels, a 22-pixel gap, the text fields, then the
        // buttons. The data clusters field prefers a width of 286 pixels and may grow. The package
        // path label and its button share the top row, with a stretching gap between them.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(packagePathLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(packagePathButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(sentimentAnalysisLabel)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(textClassifiersLabel)
                            .addComponent(semanticGraphsLabel)
                            .addComponent(dataClustersLabel))
                        .addGap(22, 22, 22)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(overwriteCheckBox)
                            .addComponent(dataClustersTextField, GroupLayout.DEFAULT_SIZE, 286, Short.MAX_VALUE)
                            .addComponent(textClassifiersTextField, GroupLayout.Alignment.TRAILING)
                            .addComponent(sentimentAnalysisTextField, GroupLayout.Alignment.TRAILING)
                            .addComponent(semanticGraphsTextField)
                            .addComponent(packagePathTextField, GroupLayout.Alignment.TRAILING))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(dataClustersButton, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(textClassifiersButton, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(sentimentAnalysisButton, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(semanticGraphsButton, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );
        // Rows from top to bottom: package path, a 15-pixel gap, the overwrite checkbox, another
        // 15 pixels, then the four dataspace rows 10 pixels apart, each aligning label and field
        // on their text baseline. The bottom gap prefers 217 pixels and takes up any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(packagePathLabel)
                    .addComponent(packagePathTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(packagePathButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(15, 15, 15)
                .addComponent(overwriteCheckBox)
                .addGap(15, 15, 15)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(dataClustersLabel)
                        .addComponent(dataClustersTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(dataClustersButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(textClassifiersLabel)
                        .addComponent(textClassifiersTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(textClassifiersButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(sentimentAnalysisLabel)
                        .addComponent(sentimentAnalysisTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(sentimentAnalysisButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(semanticGraphsLabel)
                        .addComponent(semanticGraphsTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(semanticGraphsButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(217, Short.MAX_VALUE))
        );
    }// </editor-fold>
    // GEN-END:initComponents

    private void packagePathButtonActionPerformed(ActionEvent evt) {
        String pluginFolder = getSharedProperty("PLUGIN_FOLDER").toString();
        // The chooser opens in the plugin subfolder under the STROOT environment variable, joined
        // with backslashes: an STROOT value R and a folder name F give R\plugin\F.
        JFileChooser chooser = new JFileChooser(System.getenv("STROOT") + "\\plugin\\" + pluginFolder);
        chooser.setDialogTitle("Choose FRM");
        chooser.setMultiSelectionEnabled(false);
        chooser.setControlButtonsAreShown(true);
        // The filter lists only files with the frm extension.
        chooser.setFileFilter(new GenericFileFilter("FRM modules files (*.frm)", "frm"));
        
        int option = chooser.showOpenDialog(WindowManager.getDefault().getMainWindow());
        // Cancelling or closing the dialog returns a different option and leaves the current text
        // unchanged. On approval the absolute path replaces it, and validation is not run again
        // here.
        if (option == JFileChooser.APPROVE_OPTION) {
            String path = chooser.getSelectedFile().getAbsolutePath();
            packagePathTextField.setText(path);
        }
    }

    private void dataClustersButtonActionPerformed(ActionEvent evt) {
        try {
            // Requests every tspace dataspace and offers the Name column of the result as the
            // choice list. The FillTextFieldDialogAction is bound to the data clusters field,
            // which receives the user's pick.
            RowSet rs = invoker.runtimeSlangRequest("list dataspaces type tspace").getRowSet();
            DialogUtils.createDataspaceListDialog(invoker, DataspaceType.TSPACE).showDialog(RowSetUtils.getStringValues(rs, "Name"), new FillTextFieldDialogAction(dataClustersTextField));
        } catch (Exception ex) {
            // Any failure, such as a null invoker before initForm or a failed request, is shown in
            // a dialog and the field keeps its current text.
            UiUtils.showExceptionDialog(getClass(), ex, "Dataspaces List error.");
        }
    }

    /**
     * Same query and dialog as the data clusters handler, but the pick goes to the text
     * classifiers field.
     */
    private void textClassifiersButtonActionPerformed(ActionEvent evt) {
            try {
            RowSet rs = invoker.runtimeSlangRequest("list dataspaces type tspace").getRowSet();
            DialogUtils.createDataspaceListDialog(invoker, DataspaceType.TSPACE).showDialog(RowSetUtils.getStringValues(rs, "Name"), new FillTextFieldDialogAction(textClassifiersTextField));
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "Dataspaces List error.");
        }
    }

    /**
     * Same query and dialog as the data clusters handler, but the pick goes to the sentiment
     * analysis field.
     */
    private void sentimentAnalysisButtonActionPerformed(ActionEvent evt) {
            try {
            RowSet rs = invoker.runtimeSlangRequest("list dataspaces type tspace").getRowSet();
            DialogUtils.createDataspaceListDialog(invoker, DataspaceType.TSPACE).showDialog(RowSetUtils.getStringValues(rs, "Name"), new FillTextFieldDialogAction(sentimentAnalysisTextField));
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "Dataspaces List error.");
        }
    }

    /**
     * Same query and dialog as the data clusters handler, but the pick goes to the semantic graphs
     * field.
     */
    private void semanticGraphsButtonActionPerformed(ActionEvent evt) {
            try {
            RowSet rs = invoker.runtimeSlangRequest("list dataspaces type tspace").getRowSet();
            DialogUtils.createDataspaceListDialog(invoker, DataspaceType.TSPACE).showDialog(RowSetUtils.getStringValues(rs, "Name"), new FillTextFieldDialogAction(semanticGraphsTextField));
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "Dataspaces List error.");
        }
    }

    //--------------------------------------------------------------------------
    ///
    /// Implementation of IAbstractWizardConfigurationForm methods
    ///

    /**
     * (Implementation).
     * 
     * @param object Configuration object
     * @throws ServiceConfigurationException
     */
    @Override
    public void initForm(Object object) throws ServiceConfigurationException {
        try {
            // Both objects are looked up by fixed keys, and the factory stores the request tool
            // under SLANG_REQUEST_TOOL_PROP. A value of the wrong type raises a
            // ClassCastException, which the catch below handles.
            invoker = (SlangRequestTool) getSharedProperty("SLANG_REQUEST_TOOL_PROP");
            NLPWizardFactory.PluginInstallConfig pluginInstallConfig = (NLPWizardFactory.PluginInstallConfig) getSharedProperty("PluginInstallConfigProperty");

            // Each field shows the configured name, or a fixed fallback when that name is null or
            // empty. For example, a config whose dataClustersDefaultDataspace is null, as after a
            // failed global variable lookup, shows TXCluster, while a non-empty name is shown
            // unchanged.
            dataClustersTextField.setText(StringUtils.isNullOrEmpty(pluginInstallConfig.dataClustersDefaultDataspace) ? "TXCluster" : pluginInstallConfig.dataClustersDefaultDataspace);
            textClassifiersTextField.setText(StringUtils.isNullOrEmpty(pluginInstallConfig.textClassifiersDefaultDataspace) ? "Classifier" : pluginInstallConfig.textClassifiersDefaultDataspace);
            sentimentAnalysisTextField.setText(StringUtils.isNullOrEmpty(pluginInstallConfig.sentimentAnalysisDefaultDataspace) ? "SNTAnalyst" : pluginInstallConfig.sentimentAnalysisDefaultDataspace);
            semanticGraphsTextField.setText(StringUtils.isNullOrEmpty(pluginInstallConfig.semanticGraphsDefaultDataspace) ? "TXSemagraph" : pluginInstallConfig.semanticGraphsDefaultDataspace);
            // The four lines above always leave a non-empty name in each dataspace field, so at
            // this point only the package path check can fail, and it does while that field is
            // still empty.
            checkForm();
        } catch (Exception ex) {
            // Errors are shown in a dialog and not rethrown, so the declared
            // ServiceConfigurationException never reaches the wizard from here. Fields not yet
            // reached keep their previous text.
            UiUtils.showExceptionDialog(getClass(), ex, "Init Form error.");
        }
    }

    /**@{inheritDoc}*/
    @Override
    public void saveForm(Object object) throws ServiceConfigurationException {
        try {
            // PACK_PATH is stored first, so the path is kept even if the config lookup or cast
            // below fails.
            setSharedProperty("PACK_PATH", packagePathTextField.getText());
            NLPWizardFactory.PluginInstallConfig pluginInstallConfig = (NLPWizardFactory.PluginInstallConfig) getSharedProperty("PluginInstallConfigProperty");
            // Writes into the fields of the config object returned by getSharedProperty; no new
            // object is created or stored back.
            pluginInstallConfig.overwriteOldInstallation = overwriteCheckBox.isSelected();
            pluginInstallConfig.dataClustersDefaultDataspace = dataClustersTextField.getText();
            pluginInstallConfig.textClassifiersDefaultDataspace = textClassifiersTextField.getText();
            pluginInstallConfig.sentimentAnalysisDefaultDataspace = sentimentAnalysisTextField.getText();
            pluginInstallConfig.semanticGraphsDefaultDataspace = semanticGraphsTextField.getText();
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "Save Form error.");
        }
    }

    
    //--------------------------------------------------------------------------
    ///
    /// Methods to access gui elements.
    ///

    public JTextField getPackagePathTextField() {
        // Each getter returns the live component, so callers can read or change its text outside
        // initForm and saveForm.
        return packagePathTextField;
    }
    public JTextField getDataClustersTextField() {
        return dataClustersTextField;
    }
    public JTextField getTextClassifiersTextField() {
        return textClassifiersTextField;
    }
    public JTextField getSentimentAnalysisTextField() {
        return sentimentAnalysisTextField;
    }
    public JTextField getSemanticGraphsTextField() {
        return semanticGraphsTextField;
    }
    
    

    //--------------------------------------------------------------------------
    ///
    /// Private methods
    ///
    
    /**
     * Form validation.
     */
    private void checkForm() {
        // The dataspace fields are checked in order and only the first empty one is reported, so
        // each call posts at most one of these four warnings. For example, with text classifiers
        // and semantic graphs both empty, only the text classifiers warning appears.
        if (dataClustersTextField.getText().isEmpty()) {
            fireValidationEvent(false);
            postWarningMessage("Default Dataspace Data Clusters must be specified.");
        } else if (textClassifiersTextField.getText().isEmpty()) {
            fireValidationEvent(false);
            postWarningMessage("Default Dataspace Text Classifiers must be specified.");
        } else if (sentimentAnalysisTextField.getText().isEmpty()) {
            fireValidationEvent(false);
            postWarningMessage("Default Dataspace Sentiment Analysis must be specified.");
        } else if (semanticGraphsTextField.getText().isEmpty()) {
            fireValidationEvent(false);
            postWarningMessage("Default Dataspace Semantic Graphs must be specified.");
        }
        // This check is separate from the chain above, so an empty package path adds a second
        // invalid event and warning after any dataspace warning. This method only signals
        // failures, and it runs only from initForm.
        if (packagePathTextField.getText() == null || packagePathTextField.getText().isEmpty()) {
            fireValidationEvent(false);
            postWarningMessage("Package path name must be specified.");
        }     
    }

}
