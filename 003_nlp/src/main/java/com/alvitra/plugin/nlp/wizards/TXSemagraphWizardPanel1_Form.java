/*
 * Lets the user pick the trained model a service loads at startup. It stores the model's file name
 * in the configuration's "model.name" property while showing the model's display name. initForm
 * must run first: it takes the shared SlangRequestTool, keeps the configuration object, resolves
 * the node's working directory and system type, loads the map from file name to display name and
 * shows the stored choice. The "..." button opens a table of models and, when confirmed, takes the
 * file name and display name from the selected row. saveForm then writes that file name into the
 * object kept by initForm.
 */
package com.alvitra.plugin.nlp.wizards;

import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;
import com.alvitra.shell.dialogs.PreparedPanelDialog;
import com.alvitra.shell.fabricnodes.NodesUtils;
import com.alvitra.shell.ui.TablePanel;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.NLPUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;
import com.alvitra.shell.utils.ui.dirchooser.RemoteFile;
import com.alvitra.shell.utils.ui.dirchooser.RemoteFileUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;

import org.openide.awt.Mnemonics;

public class TXSemagraphWizardPanel1_Form extends IAbstractWizardConfigurationForm<ServiceConfigurationObject> {

    private JScrollPane jScrollPane1;
    private JTextArea jTextArea1;
    private JButton modelNameButton;
    private JLabel modelNameLabel;
    private JTextField modelNameTextField;
    /**
     * Taken from the shared wizard properties in initForm and passed to every remote lookup; null
     * until then.
     */
    private SlangRequestTool invoker;
    private ServiceConfigurationObject sco;
    private String workingDir;
    private RemoteFile workingDirFile;
    /**
     * Filled by the first getSystemType call and reused after that.
     */
    private RemoteFile.SystemType systemType;
    /**
     * Maps a model file name to its display name. It is filled in initForm, or on the first button
     * click if still null.
     */
    private HashMap<String, String> modelsMap;
    /**
     * This is the value saved to model.name. It can differ from the text field, which shows the
     * display name when one is known.
     */
    private String modelFileName;

    public TXSemagraphWizardPanel1_Form() {
        initComponents();
    }

    private void initComponents() {

        modelNameLabel = new JLabel();
        modelNameTextField = new JTextField();
        modelNameButton = new JButton();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();

        Mnemonics.setLocalizedText(modelNameLabel, "Operationing Model:");
        modelNameLabel.setToolTipText("Specifies trained model name to load on service startup.");

        // Not editable, so the shown text changes only in initForm or after a confirmed model
        // choice, together with modelFileName.
        modelNameTextField.setEditable(false);
        modelNameTextField.setToolTipText("Specifies trained model name to load on service startup.");

        Mnemonics.setLocalizedText(modelNameButton, "...");
        modelNameButton.setToolTipText("Specifies trained model name to load on service startup.");
        // Equal minimum, preferred and maximum sizes keep the button a fixed 22 by 22 square
        // beside the text field.
        modelNameButton.setMaximumSize(new Dimension(22, 22));
        modelNameButton.setMinimumSize(new Dimension(22, 22));
        modelNameButton.setPreferredSize(new Dimension(22, 22));
        modelNameButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                modelNameButtonActionPerformed(evt);
            }
        });

        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        jTextArea1.setEditable(false);
        jTextArea1.setColumns(20);
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(5);
        jTextArea1.setText("An Operational Model is a fully trained model that can be used to operate a service.\n"
                + "To be operational, a model must be registered in the Node's Machine Learning Model catalog.\n"
                + "Models are stored as resource modules with an MLM extension.\n"
                + "A model trained by the service is packaged as an MLM resource file and contains all the runtime Flow Step configurations, required to function.\n"
                + "Models packages as MLM resources may be exported from a Node's catalog, imported from other Nodes or downloaded from the Model Depot website.\n"
                + "Model information may be left blank if the service is in Training mode.");
        jTextArea1.setWrapStyleWord(true);
        jScrollPane1.setViewportView(jTextArea1);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(modelNameLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(modelNameTextField, GroupLayout.PREFERRED_SIZE, 346, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(modelNameButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
                .addComponent(jScrollPane1)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(modelNameLabel)
                .addComponent(modelNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(modelNameButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(264, Short.MAX_VALUE))
        );
    }

    /**
     * Builds the models table from the map and shows it in a dialog. On Yes, the selected row's
     * first column becomes modelFileName and its second becomes the shown text. Cancelling, or
     * confirming with no row selected, leaves both unchanged.
     */
    private void modelNameButtonActionPerformed(ActionEvent evt) {
        try {
            if (this.modelsMap == null)
            {
                // Once loaded, the map is kept, so later clicks list the same models without
                // querying the node again.
                this.modelsMap = NLPUtils.getFileNameModelNameMap(invoker, "TXSemagraph");
            }

            TablePanel panel = NLPUtils.createModelsTablePanel(invoker, modelsMap);

            if (PreparedPanelDialog.displayDialog(panel, "Models", true, false) == JOptionPane.YES_OPTION) {
                List<Object> row = panel.getSelectedRow();
                if (row != null) {
                    this.modelFileName = row.get(0).toString();
                    this.modelNameTextField.setText(row.get(1).toString());
                }
            }
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(this.getClass(), ex, "Models List error.");
        }
    }

    @Override
    public void initForm(ServiceConfigurationObject sco) throws ServiceConfigurationException {
        try {
            this.sco = sco;
            // The tool is needed before anything else, because every later call here and in the
            // button handler passes it on.
            invoker = (SlangRequestTool) getSharedProperty("SLANG_REQUEST_TOOL_PROP");
            this.workingDir = NodesUtils.getWorkingDirectory(invoker);
            this.workingDirFile = RemoteFile.createNodeWorkingRootFile(invoker, getSystemType(invoker), this.workingDir);

            // An unset value, as in training mode, is shown and saved blank.
            this.modelFileName = Objects.toString(sco.getProperty("model.name").getValue(), "");
            this.modelNameTextField.setText(this.modelFileName);

            // Show the model's display name when the stored file name is known
            this.modelsMap = NLPUtils.getFileNameModelNameMap(invoker, "TXSemagraph");
            // Looks the stored file name up in the map. If it is unknown or empty, the raw file
            // name stays shown, and saveForm still writes that same file name back.
            if (this.modelsMap.get(this.modelFileName) != null)
            {
                this.modelNameTextField.setText(this.modelsMap.get(this.modelFileName));
            }
        } catch (Exception ex) {
            // A failure before model.name is read leaves modelFileName as it was (null on a fresh
            // form), and saveForm writes that value.
            UiUtils.showExceptionDialog(this.getClass(), ex, "Init Form error.");
        }
    }

    @Override
    public void saveForm(ServiceConfigurationObject config) throws ServiceConfigurationException {
        try {
            // Writes to the object kept by initForm, not to the one passed in, so initForm must
            // have run first. The value written is the model file name, not the name shown.
            sco.getProperty("model.name").setValue(modelFileName);
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(this.getClass(), ex, "Save Form error.");
        }
    }

    /**
     * Only the first call queries the node; later calls return the cached type even if given
     * another tool. A lookup failure propagates as SlangRequestException to the catch in initForm.
     */
    private RemoteFile.SystemType getSystemType(SlangRequestTool invoker) throws SlangRequestTool.SlangRequestException {
        if (this.systemType == null) {
            this.systemType = RemoteFileUtils.getSystemType(invoker);
        }

        return this.systemType;
    }
}
