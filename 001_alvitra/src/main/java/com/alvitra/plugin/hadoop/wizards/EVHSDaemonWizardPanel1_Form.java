/*
 * A Swing form for one wizard page that edits a service configuration object: a Hadoop client
 * connection factory, a root directory, a polling interval, a recovery window with its time unit,
 * a sort strategy, optional snapshot persistence to a dataspace and collection, and a list of file
 * monitors. initForm copies the object's properties into the controls and into the in-memory
 * monitor list, and saveForm writes the controls and that list back. The monitor list is the
 * single source for the monitors table, which is rebuilt from it after every add, edit, remove or
 * load. The request tool fetched in initForm is what the dataspace dialog, the monitor dialogs,
 * the macros menu and the field checker rely on, so initForm has to run before the user works with
 * the form.
 */
package com.alvitra.plugin.hadoop.wizards;

import com.alvitra.cli.ds.DataspaceType;
import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.sdo.rowset.RowSet;
import com.alvitra.service.osf.config.ClientFactoryPropertyValue;
import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.osf.config.ServiceConfigurationProperty;
import com.alvitra.service.osf.config.ServicePropertyType;
import com.alvitra.service.ui.dialogs.MessageViewDialog;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;
import com.alvitra.shell.dialogs.DialogFactory;
import com.alvitra.shell.dialogs.DialogUtils;
import com.alvitra.shell.dialogs.FillTextFieldDialogAction;
import com.alvitra.shell.dialogs.PreparedListDialog;
import com.alvitra.shell.dialogs.PreparedValidatedPanelDialog;
import com.alvitra.shell.navigator.NavigatorTopComponent;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.BaseTableModel;
import com.alvitra.shell.utils.ConfigFormFieldsChecker;
import com.alvitra.shell.utils.ConfigFormFieldsCheckerUtils;
import com.alvitra.shell.utils.RowSetUtils;
import com.alvitra.shell.utils.ServiceUtils;
import com.alvitra.shell.utils.SlangRequestToolProvider;
import com.alvitra.shell.utils.Trace;
import com.alvitra.shell.utils.ValueConverter;
import com.alvitra.shell.utils.slang.SlangRequestTool;
import com.alvitra.shell.wizards.assist.AssistMenuFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.openide.awt.Mnemonics;

/**
 * Reads and writes a ServiceConfigurationObject by property key, using three ValueConverter
 * instances to switch between stored enum-style values and the labels shown in the combo boxes and
 * table.
 */
public class EVHSDaemonWizardPanel1_Form extends IAbstractWizardConfigurationForm<ServiceConfigurationObject> {

    /**
     * Builds the controls first, then replaces the placeholder table model, wires the monitor
     * popup menu and fills the converter rules that initForm and saveForm rely on.
     */
    public EVHSDaemonWizardPanel1_Form() {
        initComponents();

        // Both spinners get the same start value and bounds; they differ only in the fifth
        // argument.
        UiUtils.initSpinnerNumberModel(pollingIntervalSpinner, 1000, 1, Integer.MAX_VALUE, 1000, "#");
        UiUtils.initSpinnerNumberModel(recoveryWindowSpinner, 1000, 1, Integer.MAX_VALUE, 1, "#");
        
        // The checkbox heads the snapshot panel. Toggling it re-enables or disables the dataspace
        // and collection controls and then re-runs validation, because the checks on those two
        // fields depend on the box.
        UiUtils.initCheckBoxTitledBorder(snapPerCheckBox, snapshotPersistencePanel, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                initFormState();
                fieldsChecker.checkFields();
            }
        });
        snapPerCheckBox.setToolTipText("Specifies whether snapshot should be persistent.");

        // Starts empty because no monitors exist until initForm loads them; updateTableData
        // returns the same list object, which the model keeps as its row data.
        List<List<Object>> data = new ArrayList<List<Object>>();
        monitorsScrollPane.getViewport().setBackground(Color.WHITE);
        // Replaces the DefaultTableModel set in initComponents; every later refresh casts the
        // model to BaseTableModel and refills its data list in place, so this model must be in
        // place.
        monitorsTable.setModel(new BaseTableModel(
                Arrays.asList(new String[]{"Name", "Mask", "Action"}),
                updateTableData(data)));

        // Adds a monitor only when the dialog returns 0; any other result leaves the list and
        // table unchanged.
        JMenuItem addMenuItem = new JMenuItem("Add Monitor");
        addMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                EVHSDaemonMonitorPanel panel = new EVHSDaemonMonitorPanel(invoker);
                if (PreparedValidatedPanelDialog.displayDialog(panel, "File Monitor Configuration", true, false) == 0) {
                    // Appends to the end, so the new row is the table's last row.
                    evhsMonitors.add(panel.getMonitor());
                    updateTableData(((BaseTableModel) monitorsTable.getModel()).getData());
                    monitorsTable.revalidate();
                    monitorsTable.repaint();
                }
            }
        });

        // Row indexes in the table match positions in evhsMonitors, because updateTableData writes
        // one row per monitor in list order.
        JMenuItem editMenuItem = new JMenuItem("Edit Monitor");
        editMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int rowIndex = monitorsTable.getSelectedRow();
                EVHSDaemonMonitorPanel.Monitor monitor = evhsMonitors.get(rowIndex);
                EVHSDaemonMonitorPanel panel = new EVHSDaemonMonitorPanel(invoker, monitor);
                if (PreparedValidatedPanelDialog.displayDialog(panel, "File Monitor Configuration", true, false) == 0) {
                    // Remove-then-insert at the same index replaces the monitor in place, keeping
                    // the table order stable.
                    evhsMonitors.remove(rowIndex);
                    evhsMonitors.add(rowIndex, panel.getMonitor());
                    updateTableData(((BaseTableModel) monitorsTable.getModel()).getData());
                    monitorsTable.revalidate();
                    monitorsTable.repaint();
                }
            }
        });

        // Asks for confirmation before removing the selected row's monitor.
        JMenuItem removeMenuItem = new JMenuItem("Remove Monitor");
        removeMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MessageViewDialog dialog = DialogFactory.showMessageDialog(
                        SwingUtilities.getWindowAncestor(NavigatorTopComponent.getDefault()),
                        "Remove Monitor?", " Confirm Remove Operation", true,
                        JOptionPane.WARNING_MESSAGE,
                        JOptionPane.OK_CANCEL_OPTION, null, "confirmRemove");
                // The dialog is disposed before its result is read; only the value "0" continues
                // to the removal, and any other value returns with the list untouched.
                dialog.dispose();
                if (!dialog.getValue().toString().equals("0")) {
                    return;
                }
                evhsMonitors.remove(monitorsTable.getSelectedRow());
                updateTableData(((BaseTableModel) monitorsTable.getModel()).getData());
                monitorsTable.revalidate();
                monitorsTable.repaint();
            }
        });
        // Attaches the three menu items as the popup for both the scroll pane and the table.
        UiUtils.initScrollPaneTableMouseListener(
                monitorsScrollPane, monitorsTable, addMenuItem, editMenuItem, removeMenuItem);

        // Maps stored action values (left) to the labels shown in the table and the monitor dialog
        // (right); initForm converts one way with directConvert and saveForm back with
        // backConvert.
        remoteActionConverter.putRule("COPY", "Copy");
        remoteActionConverter.putRule("MOVE", "Move");
        remoteActionConverter.putRule("DELETE", "Delete");
        remoteActionConverter.putRule("RENAME", "Rename");
        remoteActionConverter.putRule("NONE", "None");

        // Pairs TimeUnit constant names with the entries of timeUnitComboBox. The right-hand
        // strings must match those entries exactly, including the "miliseconds" spelling, or
        // setSelectedItem in initRecoveryWindow finds no item.
        timeUnitConverter.putRule("NANOSECONDS", "nanoseconds");
        timeUnitConverter.putRule("MICROSECONDS", "microseconds");
        timeUnitConverter.putRule("MILLISECONDS", "miliseconds");
        timeUnitConverter.putRule("SECONDS", "seconds");
        timeUnitConverter.putRule("MINUTES", "minutes");
        timeUnitConverter.putRule("HOURS", "hours");
        timeUnitConverter.putRule("DAYS", "days");
        
        // Pairs stored sort values with the labels in sortStrategyComboBox so initForm can select
        // an item and saveForm can store the value back.
        sortStrategyConverter.putRule("MODIFICATION_TIME", "Modification Time");
        sortStrategyConverter.putRule("SERVER_DEFAULT", "Server Default");
        // Gives the root directory field a macros menu; it reaches the request tool through
        // invokerProvider, which initForm fills later.
        AssistMenuFactory.attachMacrosMenu(invokerProvider, rootTextField);
    }

    /**
     * Creates the controls and lays them out with GroupLayout; the snapshot checkbox is not
     * created here but in its field initializer.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        rootLabel = new JLabel();
        recoveryWindowLabel = new JLabel();
        snapshotPersistencePanel = new JPanel();
        dataspaceLabel = new JLabel();
        collectionLabel = new JLabel();
        dataspaceTextField = new JTextField();
        collectionTextField = new JTextField();
        dataspaceButton = new JButton();
        rootTextField = new JTextField();
        recoveryWindowSpinner = new JSpinner();
        monitorsPanel = new JPanel();
        monitorsScrollPane = new JScrollPane();
        monitorsTable = new JTable();
        hdfsConnectionLabel = new JLabel();
        hdfsConnectionFactoryTextField = new JTextField();
        hdfsConnectionFactoryButton = new JButton();
        pollingIntervalLabel = new JLabel();
        pollingIntervalSpinner = new JSpinner();
        pollingValueLabel = new JLabel();
        timeUnitComboBox = new JComboBox();
        sortStrategyLabel = new JLabel();
        sortStrategyComboBox = new JComboBox();

        Mnemonics.setLocalizedText(rootLabel, "Root Directory:");

        Mnemonics.setLocalizedText(recoveryWindowLabel, "Recovery Window:");

        snapshotPersistencePanel.setBorder(BorderFactory.createTitledBorder("Snapshot Persistence"));

        Mnemonics.setLocalizedText(dataspaceLabel, "Dataspace:");

        Mnemonics.setLocalizedText(collectionLabel, "Collection:");

        // Not editable, so the dataspace name changes only through the picker dialog or initForm.
        dataspaceTextField.setEditable(false);
        dataspaceTextField.setToolTipText("Specifies name of the dataspace to store snapshot.");

        collectionTextField.setToolTipText("Specifies name of the collection to store snapshot.");

        // The icon is loaded from the classpath; a missing resource makes getResource return null
        // and the ImageIcon constructor fail while the form is being built.
        dataspaceButton.setIcon(new ImageIcon(getClass().getResource("/com/alvitra/shell/images/cloud_db.png"))); // NOI18N
        // Fixes the button at 22×22 so it lines up with the text field beside it.
        dataspaceButton.setMaximumSize(new Dimension(22, 22));
        dataspaceButton.setMinimumSize(new Dimension(22, 22));
        dataspaceButton.setPreferredSize(new Dimension(22, 22));
        dataspaceButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dataspaceButtonActionPerformed(evt);
            }
        });

        // Two rows, dataspace and collection, with the labels in one column and the fields in a
        // second column that stretches.
        GroupLayout snapshotPersistencePanelLayout = new GroupLayout(snapshotPersistencePanel);
        snapshotPersistencePanel.setLayout(snapshotPersistencePanelLayout);
        snapshotPersistencePanelLayout.setHorizontalGroup(
            snapshotPersistencePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(snapshotPersistencePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(snapshotPersistencePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(dataspaceLabel)
                    .addComponent(collectionLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(snapshotPersistencePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(collectionTextField)
                    .addGroup(snapshotPersistencePanelLayout.createSequentialGroup()
                        .addComponent(dataspaceTextField)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(dataspaceButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        snapshotPersistencePanelLayout.setVerticalGroup(
            snapshotPersistencePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(snapshotPersistencePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(snapshotPersistencePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(dataspaceLabel)
                    .addComponent(dataspaceTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(dataspaceButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(8, 8, 8)
                .addGroup(snapshotPersistencePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(collectionLabel)
                    .addComponent(collectionTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        rootTextField.setToolTipText("Specifies root HDFS folder.");

        recoveryWindowSpinner.setToolTipText("Specifies which existing files should be processed during the service start.");

        monitorsPanel.setBorder(BorderFactory.createTitledBorder("Monitors"));

        // Keeps the vertical scrollbar visible even when the table has few rows.
        monitorsScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        // Placeholder model; the constructor replaces it with a BaseTableModel right after
        // initComponents returns.
        monitorsTable.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        monitorsScrollPane.setViewportView(monitorsTable);

        GroupLayout monitorsPanelLayout = new GroupLayout(monitorsPanel);
        monitorsPanel.setLayout(monitorsPanelLayout);
        // The scroll pane fills the monitors panel horizontally, and vertically it starts at 136
        // pixels and may grow.
        monitorsPanelLayout.setHorizontalGroup(
            monitorsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, monitorsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(monitorsScrollPane, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addContainerGap())
        );
        monitorsPanelLayout.setVerticalGroup(
            monitorsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, monitorsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(monitorsScrollPane, GroupLayout.DEFAULT_SIZE, 136, Short.MAX_VALUE)
                .addContainerGap())
        );

        Mnemonics.setLocalizedText(hdfsConnectionLabel, "Connection Factory:");

        // Not editable, so the factory name is set only through the factory picker or initForm.
        hdfsConnectionFactoryTextField.setEditable(false);
        hdfsConnectionFactoryTextField.setToolTipText("Specifies HDFS connection configuration.");

        hdfsConnectionFactoryButton.setIcon(new ImageIcon(getClass().getResource("/com/alvitra/plugin/hadoop/images/con_server.png"))); // NOI18N
        hdfsConnectionFactoryButton.setPreferredSize(new Dimension(22, 22));
        hdfsConnectionFactoryButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                hdfsConnectionFactoryButtonActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(pollingIntervalLabel, "Polling Interval:");

        pollingIntervalSpinner.setToolTipText("Specifies FTP site polling interval.");

        Mnemonics.setLocalizedText(pollingValueLabel, "milliseconds");

        // These entries must match the right-hand values given to timeUnitConverter in the
        // constructor.
        timeUnitComboBox.setModel(new DefaultComboBoxModel(new String[] { "nanoseconds", "microseconds", "miliseconds", "seconds", "minutes", "hours", "days" }));

        Mnemonics.setLocalizedText(sortStrategyLabel, "Sort Strategy:");

        // These entries must match the labels given to sortStrategyConverter.
        sortStrategyComboBox.setModel(new DefaultComboBoxModel(new String[] { "Modification Time", "Server Default" }));
        sortStrategyComboBox.setToolTipText("Specifies sort strategy for the files to be processed by monitors.");

        // Horizontally, the snapshot and monitors panels span the full width and the other rows
        // form a label column and a control column. Vertically, the order is connection factory,
        // root, polling interval, recovery window, sort strategy, snapshot panel, monitors panel.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(snapshotPersistencePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(monitorsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(rootLabel)
                    .addComponent(hdfsConnectionLabel)
                    .addComponent(recoveryWindowLabel)
                    .addComponent(pollingIntervalLabel)
                    .addComponent(sortStrategyLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(recoveryWindowSpinner, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(timeUnitComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(hdfsConnectionFactoryTextField, GroupLayout.PREFERRED_SIZE, 324, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(hdfsConnectionFactoryButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addComponent(rootTextField))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(pollingIntervalSpinner, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(pollingValueLabel))
                    .addComponent(sortStrategyComboBox, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(hdfsConnectionLabel)
                        .addComponent(hdfsConnectionFactoryTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(hdfsConnectionFactoryButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(rootLabel)
                    .addComponent(rootTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(pollingIntervalLabel)
                    .addComponent(pollingIntervalSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pollingValueLabel))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(recoveryWindowLabel)
                    .addComponent(recoveryWindowSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(timeUnitComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(sortStrategyLabel)
                    .addComponent(sortStrategyComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addComponent(snapshotPersistencePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addComponent(monitorsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }

    /**
     * Runs a request for dataspaces of type tspace, takes the "Name" column of the result and
     * shows those names in a picker that writes the chosen one into dataspaceTextField. Any
     * failure, including a null invoker before initForm, ends in an error dialog.
     */
    private void dataspaceButtonActionPerformed(ActionEvent evt) {
        try {
            RowSet rs = invoker.runtimeSlangRequest("list dataspaces type tspace").getRowSet();
            DialogUtils.createDataspaceListDialog(invoker, DataspaceType.TSPACE).showDialog(
                    RowSetUtils.getStringValues(rs, "Name"), new FillTextFieldDialogAction(dataspaceTextField));
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "Dataspaces Tree Error");
        }
    }

    private void hdfsConnectionFactoryButtonActionPerformed(ActionEvent evt) {
        try {
            // Lists client factories of type "HadoopClient", the same type saveForm writes and the
            // field checker verifies.
            List<String> factories = invoker.getRepositoryAccessor().listClientFactoriesByType("HadoopClient");
            // Removes the entry literally named "prototype" so it is never offered; if it is
            // absent, remove returns false and nothing changes.
            factories.remove("prototype");
            // The chosen name is written into the read-only factory field, the only way the user
            // can change it.
            new PreparedListDialog("FTP Connections", "com/alvitra/plugin/ftp/images/ftpConnection.png")
                    .showDialog(factories, new FillTextFieldDialogAction(hdfsConnectionFactoryTextField));
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "List FTP Factories error");
        }
    }

    @Override
    public void initForm(ServiceConfigurationObject sco) throws ServiceConfigurationException {
        try {
            // Must come first: the request tool from the shared properties is used by the dialogs,
            // the macros menu and the field checker set up below.
            invoker = (SlangRequestTool) getSharedProperty("SLANG_REQUEST_TOOL_PROP");
            invokerProvider.setInvoker(invoker);

            // The connection property's value is a ClientFactoryPropertyValue, and only its
            // factory name is shown.
            hdfsConnectionFactoryTextField.setText(((ClientFactoryPropertyValue) sco.getProperty(hdfs_connection).getValue()).getFactoryName());
            rootTextField.setText(ServiceUtils.getProperty(sco, root_folder));
            // The stored polling value is turned into a string and parsed as an int, so a
            // non-numeric value throws and ends in the error dialog.
            pollingIntervalSpinner.setValue(Integer.parseInt(sco.getProperty(polling_interval).getValue().toString()));
            initRecoveryWindow(sco.getProperty(recovery_window).getValue().toString());
            // Boolean.valueOf on the string gives true only for "true" in any letter case; any
            // other text unchecks the box.
            snapPerCheckBox.setSelected(Boolean.valueOf(sco.getProperty(persistent_snapshot).getValue().toString()));
            sortStrategyComboBox.setSelectedItem(sortStrategyConverter.directConvert(sco.getProperty(sort_strategy).getValue().toString()));
            dataspaceTextField.setText(ServiceUtils.getProperty(sco, dataspace_name));
            collectionTextField.setText(ServiceUtils.getProperty(sco, collection_name));

            // Cleared first so that calling initForm again does not add the monitors a second
            // time.
            evhsMonitors.clear();
            List<ServiceConfigurationProperty> listMonProp
                    = (List<ServiceConfigurationProperty>) sco.getProperty(monitors).getValue();
            // Each entry of the monitors list is a table property whose value is a Hashtable keyed
            // by the monitor_* constants; a missing key yields null and a NullPointerException
            // that the catch turns into a dialog.
            for (ServiceConfigurationProperty prop : listMonProp) {
                Hashtable<String, ServiceConfigurationProperty> hashTable
                        = (Hashtable<String, ServiceConfigurationProperty>) prop.getValue();
                // The stored action is converted to its label, for example "MOVE" to "Move",
                // because the table and the monitor dialog work with labels.
                EVHSDaemonMonitorPanel.Monitor evhsMonitor = new EVHSDaemonMonitorPanel.Monitor(
                        hashTable.get(monitor_name).getRawValue().toString(),
                        hashTable.get(monitor_pattern).getRawValue().toString(),
                        remoteActionConverter.directConvert(hashTable.get(monitor_action).getRawValue().toString()),
                        hashTable.get(monitor_action_parameter).getRawValue().toString(), false, "");
                evhsMonitors.add(evhsMonitor);
            }
            // Refills the model's own data list from evhsMonitors, then forces a relayout and
            // repaint so the new rows appear.
            updateTableData(((BaseTableModel) monitorsTable.getModel()).getData());
            monitorsTable.revalidate();
            monitorsTable.repaint();

            // The enabled state follows the checkbox before the checks are registered.
            initFormState();
            createAndFillFieldsChecker();
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "Init Form Error");
        }
        // Outside the try, so validation runs whether or not loading succeeded.
        fieldsChecker.checkFields();
    }

    @Override
    public void saveForm(ServiceConfigurationObject sco) throws ServiceConfigurationException {
        try {
            ((ClientFactoryPropertyValue) sco.getProperty(hdfs_connection).getValue()).setFactoryType("HadoopClient");
            ((ClientFactoryPropertyValue) sco.getProperty(hdfs_connection).getValue()).setFactoryName(hdfsConnectionFactoryTextField.getText());
            // The root and name fields are stored as plain strings, while the polling interval is
            // stored as the spinner's value object.
            sco.getProperty(root_folder).setValue(rootTextField.getText());
            sco.getProperty(polling_interval).setValue(pollingIntervalSpinner.getValue());
            // Joins the number and the stored unit name with no separator; for example 30 with
            // "seconds" selected saves "30SECONDS", which initRecoveryWindow reads back as 30 and
            // SECONDS.
            sco.getProperty(recovery_window).setValue(
                    recoveryWindowSpinner.getValue().toString() + timeUnitConverter.backConvert(
                    timeUnitComboBox.getSelectedItem().toString()));
            // Stored as a Boolean object, while initForm reads it back through toString.
            sco.getProperty(persistent_snapshot).setValue(Boolean.valueOf(snapPerCheckBox.isSelected()));
            // Converts the label back, for example "Server Default" to "SERVER_DEFAULT".
            sco.getProperty(sort_strategy).setValue(sortStrategyConverter.backConvert(
                    sortStrategyComboBox.getSelectedItem().toString()));
            sco.getProperty(dataspace_name).setValue(dataspaceTextField.getText());
            sco.getProperty(collection_name).setValue(collectionTextField.getText());

            List<ServiceConfigurationProperty> listMonProps
                    = (List<ServiceConfigurationProperty>) sco.getProperty(monitors).getValue();
            // The existing list object is cleared and refilled rather than replaced, so monitors
            // removed in the form do not survive the save.
            listMonProps.clear();
            for (EVHSDaemonMonitorPanel.Monitor evhsMonitor : evhsMonitors) {
                // Each monitor becomes a new TABLE property named by the monitor key, and its four
                // fields are added as child properties of that table.
                ServiceConfigurationProperty tableProp
                        = sco.createProperty(monitor, ServicePropertyType.TABLE, "main.group");
                Hashtable<String, ServiceConfigurationProperty> table
                        = (Hashtable<String, ServiceConfigurationProperty>) tableProp.getValue();
                ServiceUtils.addProperty(sco, table, monitor_name, ServicePropertyType.STRING, "", evhsMonitor.getName());
                ServiceUtils.addProperty(sco, table, monitor_pattern, ServicePropertyType.STRING, "", evhsMonitor.getMask());
                // The action is stored as an enumeration limited to the listed values, converted
                // from the label, for example "Copy" to "COPY".
                ServiceUtils.addProperty(sco, table, monitor_action, ServicePropertyType.ENUMERATION, "COPY,MOVE,DELETE,RENAME,NONE",
                        remoteActionConverter.backConvert(evhsMonitor.getRemoteAction()));
                ServiceUtils.addProperty(sco, table, monitor_action_parameter, ServicePropertyType.STRING, "", evhsMonitor.getRemoteActionParam());
                // Added in list order, so saved monitors keep the order shown in the table.
                listMonProps.add(tableProp);
            }
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "Save Form Error");
        }
    }

    /**
     * Enables every child of the snapshot panel only when the snapshot checkbox is selected.
     */
    private void initFormState() {
        UiUtils.setEnabled(snapshotPersistencePanel.getComponents(), snapPerCheckBox.isSelected());
    }

    /**
     * Clears the given list and writes one row per monitor, holding its name, mask and action
     * label, in list order. It returns that same list, so the constructor can hand it to the model
     * and later calls refill the model's data in place.
     */
    private List<List<Object>> updateTableData(List<List<Object>> data) {
        data.clear();
        for (EVHSDaemonMonitorPanel.Monitor monitor : evhsMonitors) {
            data.add(Arrays.asList(new Object[]{monitor.getName(), monitor.getMask(), monitor.getRemoteAction()}));
        }
        return data;
    }

    /**
     * Registers the required-field checks: the connection factory must be non-empty and must name
     * an existing HadoopClient factory, the root must be non-empty, and the dataspace and
     * collection checks are tied to the snapshot checkbox through CheckBoxCheckField.
     */
    private void createAndFillFieldsChecker() {
        fieldsChecker.addCheckAction(hdfsConnectionFactoryTextField,
                fieldsChecker.new IsEmptyTextComponentAction("Connection Factory"));
        ConfigFormFieldsCheckerUtils.addIsExistClientFactoryAction(
                invoker, fieldsChecker, hdfsConnectionFactoryTextField, "Connection Factory", "HadoopClient");
        fieldsChecker.addCheckAction(rootTextField,
                fieldsChecker.new IsEmptyTextComponentAction("Root Directory"));
        fieldsChecker.addCheckAction(dataspaceTextField,
                fieldsChecker.new IsEmptyTextComponentAction("Dataspace",
                fieldsChecker.new CheckBoxCheckField(snapPerCheckBox, false)));
        fieldsChecker.addCheckAction(collectionTextField,
                fieldsChecker.new IsEmptyTextComponentAction("Collection",
                fieldsChecker.new CheckBoxCheckField(snapPerCheckBox, false)));
        // Called after all actions are registered so that edits to any watched field re-run the
        // checks.
        fieldsChecker.initDocumentListener();
    }
    
    /**
     * Splits a stored window into a number and a unit, selects the unit in the combo box and falls
     * back to seconds when the unit is missing or not a TimeUnit name. For example, "10 minutes"
     * gives 10 and MINUTES, shown as "minutes".
     */
    private void initRecoveryWindow(String window) throws ServiceConfigurationException {
        Pattern pattern = Pattern.compile("(\\d*)\\s*(\\p{Alpha}+)"); // two groups for value part and units part
        Matcher matcher = pattern.matcher(window);
        String unit = null;
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // find() looks for the first run of optional digits followed by letters, so "30SECONDS"
        // yields "30" and "SECONDS".
        if (matcher.find()) {
            recoveryWindowSpinner.setValue(Integer.valueOf(matcher.group(1)));
            unit = matcher.group(2);
            try {
                // The unit is upper-cased before lookup, so "seconds" and "SECONDS" both map to
                // TimeUnit.SECONDS; an unknown unit is logged, and timeUnit stays SECONDS.
                timeUnit = TimeUnit.valueOf(unit.toUpperCase());
            } catch (Exception ex) {
                Trace.logException(getClass(), ex);
            }
        } else { // No time unit
            // A window holding only digits, for example "45", matches nothing, so the spinner
            // shows 45 and the unit stays SECONDS.
            recoveryWindowSpinner.setValue(Integer.valueOf(window.trim()));
        }
        // Turns the TimeUnit name into the combo label through timeUnitConverter, for example
        // SECONDS to "seconds".
        timeUnitComboBox.setSelectedItem(timeUnitConverter.directConvert(timeUnit.toString()));
    }

    // Variables declaration - do not modify
    private JLabel collectionLabel;
    private JTextField collectionTextField;
    private JButton dataspaceButton;
    private JLabel dataspaceLabel;
    private JTextField dataspaceTextField;
    private JButton hdfsConnectionFactoryButton;
    private JTextField hdfsConnectionFactoryTextField;
    private JLabel hdfsConnectionLabel;
    private JPanel monitorsPanel;
    private JScrollPane monitorsScrollPane;
    private JTable monitorsTable;
    private JLabel pollingIntervalLabel;
    private JSpinner pollingIntervalSpinner;
    private JLabel pollingValueLabel;
    private JLabel recoveryWindowLabel;
    private JSpinner recoveryWindowSpinner;
    private JLabel rootLabel;
    private JTextField rootTextField;
    private JPanel snapshotPersistencePanel;
    private JComboBox<String> sortStrategyComboBox;
    private JLabel sortStrategyLabel;
    private JComboBox timeUnitComboBox;
    // End of variables declaration
    private static final String hdfs_connection = "hdfs.connection";
    /**
     * Keys of the configuration object's properties, read in initForm and written in saveForm; the
     * monitor_* keys name entries inside each monitor's table, and monitor names the table
     * property itself.
     */
    private static final String root_folder = "root.folder";
    private static final String polling_interval = "polling.interval";
    private static final String recovery_window = "recovery.window";
    private static final String persistent_snapshot = "persistent.snapshot";
    private static final String sort_strategy = "sort.strategy";
    private static final String dataspace_name = "dataspace.name";
    private static final String collection_name = "collection.name";
    private static final String monitors = "monitors";
    private static final String monitor = "monitor";
    private static final String monitor_name = "monitor.name";
    private static final String monitor_pattern = "monitor.pattern";
    private static final String monitor_action = "monitor.action";
    private static final String monitor_action_parameter = "monitor.action.parameter";
    /**
     * Null until initForm reads it from the shared properties.
     */
    private SlangRequestTool invoker = null;
    private SlangRequestToolProvider invokerProvider = new SlangRequestToolProvider();
    /**
     * Holds the monitors being edited; position i here is row i of the monitors table, and
     * saveForm writes exactly this list back.
     */
    private ArrayList<EVHSDaemonMonitorPanel.Monitor> evhsMonitors = new ArrayList<EVHSDaemonMonitorPanel.Monitor>();
    /**
     * Created here rather than in initComponents and placed in the snapshot panel's border by the
     * constructor.
     */
    private JCheckBox snapPerCheckBox = new JCheckBox("Snapshot Persistence");
    /**
     * Holds the validation rules added in createAndFillFieldsChecker and runs them through
     * checkFields.
     */
    private final ConfigFormFieldsChecker fieldsChecker = new ConfigFormFieldsChecker(this);
    /**
     * Rules are added in the constructor; directConvert maps stored values to labels and
     * backConvert maps labels back.
     */
    private final ValueConverter remoteActionConverter = new ValueConverter("COPY", "Copy");
    private final ValueConverter timeUnitConverter = new ValueConverter("NANOSECONDS", "nanos");
    private final ValueConverter sortStrategyConverter = new ValueConverter("MODIFICATION_TIME", "Modification Time");
}
