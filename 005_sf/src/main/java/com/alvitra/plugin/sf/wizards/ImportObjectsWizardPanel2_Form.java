/*
 * Shows a wizard page that lists SObjects as table rows and lets the user tick the ones to import,
 * in add, update or replace mode. initForm marks the page invalid, loads sfSemanticTypes, and then
 * starts a worker thread. That thread either downloads the object list through a shared
 * MakeSDOCore or reuses rows saved under IMPORT_OBJ, then installs a new model and renderer on the
 * event thread. The model, the renderer and checkSelectedObjects share one rule: in add mode, rows
 * whose semantic type is already in sfSemanticTypes count as unchecked and are locked. saveForm
 * writes the shown flags and the replace flag back to shared properties.
 */
package com.alvitra.plugin.sf.wizards;

import com.alvitra.Trace;
import com.alvitra.plugin.sf.utils.SFConnectionCredential;
import com.alvitra.plugin.sf.utils.SfUtils;
import com.alvitra.plugin.sf.utils.mksdo.MakeSDOCore;
import com.alvitra.plugin.sf.utils.mksdo.MakeSDOLogger;
import com.alvitra.sdo.mf.admin.SemanticTypeFactoryException;
import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;
import com.alvitra.shell.utils.ui.CursorManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class ImportObjectsWizardPanel2_Form extends IAbstractWizardConfigurationForm<SalesForceWizardFactory> {

    /**
     * Builds the widgets, adds a right-click menu for bulk ticking, groups the mode buttons and
     * installs an empty MkSDOTableModel. A failure is shown in a dialog and does not propagate out
     * of the constructor.
     */
    public ImportObjectsWizardPanel2_Form() {
        try {
            initComponents();
            JMenuItem menuAll = new JMenuItem("Select All");
            menuAll.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Each write goes through MkSDOTableModel.setValueAt, so every row also
                    // re-runs validation. In add mode an imported row stores true here but still
                    // reads as unchecked.
                    AbstractTableModel model = (AbstractTableModel) objectsTable.getModel();
                    for (int i = 0; i < model.getRowCount(); i++) {
                        model.setValueAt(true, i, 2);
                    }
                    objectsTable.setModel(model);

                    // setValueAt fires no table change event, so the repaint is what makes the
                    // checkboxes show the new values.
                    objectsScrollPane.repaint();
                }
            });
            // Works like Select All but clears every stored value, so the page ends up invalid
            // once the last counted row is cleared.
            JMenuItem menuNone = new JMenuItem("Select None");
            menuNone.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    AbstractTableModel model = (AbstractTableModel) objectsTable.getModel();
                    for (int i = 0; i < model.getRowCount(); i++) {
                        model.setValueAt(false, i, 2);
                    }
                    objectsTable.setModel(model);

                    objectsScrollPane.repaint();
                }
            });
            // The popup opens only when the third mouse button is released, at the click point,
            // and the same two menu items are added to a new popup each time.
            objectsTable.addMouseListener(new MouseAdapter() {

                public void mouseReleased(MouseEvent e) {
                    if (e.getButton() == MouseEvent.BUTTON3) {
                        final JPopupMenu popup = new JPopupMenu();
                        popup.add(menuAll);
                        popup.add(menuNone);
                        popup.show(e.getComponent(), e.getX(), e.getY());
                    }
                }

            });
            // Grouping makes the three mode buttons exclusive, and add mode is selected from the
            // start.
            group.add(addObjRadioButton);
            group.add(updateObjRadioButton);
            group.add(replaceObjRadioButton);
            // Replaces the two-column model set in initComponents with an empty three-column one.
            // Rows arrive later from the worker thread.
            objectsTable.setModel(new MkSDOTableModel());
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(this.getClass(), ex, "Create Form error.");
        }
    }

    /**
     * Reads rows from its own data list. Column 2 is the Boolean import flag, which JTable draws
     * as a checkbox because getColumnClass reports Boolean.
     */
    class MkSDOTableModel extends AbstractTableModel implements TableModel {
        @Override
        public Class<?> getColumnClass(int column) {
            if (column == 0) {
                return String.class;
            } else if (column == 1) {
                return String.class;
            } else if (column == 2) {
                return Boolean.class;
            }
            return Object.class;
        }

        public int getColumnCount() {
            return 3;
        }

        public String getColumnName(int column) {
            if (column == 0) {
                return "SObject Name";
            } else if (column == 1) {
                return "Semantic Type";
            } else if (column == 2) {
                return "Import";
            }
            return "unknown";
        }

        public int getRowCount() {
            return data.size();
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            if (columnIndex == 0) {
                return data.get(rowIndex).objName;
            }

            if (columnIndex == 1) {
                return data.get(rowIndex).semanticType;
            }
            if (columnIndex == 2) {
                // In add mode an imported row always reads false here, whatever its stored value,
                // and saveForm and setValueAt rely on this shown value. sfSemanticTypes is set in
                // initForm before any rows are loaded.
                if (addObjRadioButton.isSelected() && sfSemanticTypes.contains(data.get(rowIndex).semanticType)) {
                    return false;
                }

                return data.get(rowIndex).value;
            }
            return null;
        }

        /**
         * Only column 2 is editable, and never for imported rows in add mode, so the user cannot
         * tick a row that getValueAt would report as false anyway.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            if (columnIndex == 2) {
                if (addObjRadioButton.isSelected() && sfSemanticTypes.contains(data.get(rowIndex).semanticType)) {
                    return false;
                }
                return true;
            }
            return false;
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            if (columnIndex == 2) {
                // This unboxes aValue, so a null value throws. Other columns ignore writes.
                data.get(rowIndex).value = (Boolean) aValue;
                // The shown value counts: in add mode an imported row stays unchecked.
                if ((Boolean) getValueAt(rowIndex, 2)) {
                    // One shown tick is enough to make the page valid, so no other rows are
                    // scanned.
                    configFormInstance.fireValidationEvent(true);
                    configFormInstance.postClear();
                } else {
                    // Unchecking keeps the page valid if any row that counts is still checked.
                    checkSelectedObjects();
                }
            }
        }

        /**
         * Returns the live list, not a copy: saveForm writes into it and checkSelectedObjects
         * scans it.
         */
        public ArrayList<MkSDOTableRow> getData() {
            return data;
        }

        /**
         * Swaps the list without firing a table event, so the data must be set before the model is
         * handed to the table, as run does.
         */
        public void setData(ArrayList<MkSDOTableRow> data) {
            this.data = data;
        }

        private ArrayList<MkSDOTableRow> data = new ArrayList<MkSDOTableRow>();
    }

    /**
     * Holds one table row. For downloaded rows semanticType is the prefix text plus the object
     * name, and value is the stored import flag, which getValueAt may override.
     */
    class MkSDOTableRow {
        MkSDOTableRow(String objName, String semanticType, Boolean value) {
            this.objName = objName;
            this.semanticType = semanticType;
            this.value = value;
        }

        public String objName = "";
        public String semanticType = "";
        public Boolean value = false;
    }

    /**
     * Draws the two String columns. It is registered for Object.class, and JTable looks up a
     * renderer by column class and then its superclasses, so column 2 keeps the Boolean checkbox
     * renderer.
     */
    class MkSDOTableCellRenderer extends DefaultTableCellRenderer {
        public MkSDOTableCellRenderer(TableCellRenderer defaultRenderer, ArrayList<MkSDOTableRow> data) {
            delegate = defaultRenderer;
            this.data = data;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {

            // The delegate may return one shared component for every cell, so the foreground and
            // enabled state are reset on each call. Without the reset, one row's colours would
            // carry over to the next.
            JComponent c = (JComponent) delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            c.setForeground(Color.BLACK);
            c.setEnabled(true);

            // row is used directly as an index into data, the same list the model was given in
            // run.
            final boolean isImported = sfSemanticTypes.contains(data.get(row).semanticType);

            // The semantic type is shown green when that type is already in sfSemanticTypes, and
            // red when it would be new.
            if (col == 1) {
                if (isImported) {
                    c.setForeground(green);
                } else {
                    c.setForeground(Color.RED);
                }
            }

            // White keeps the name readable on the selection background, while column 1 keeps its
            // green or red even when selected.
            if (isSelected && col == 0) {
                c.setForeground(Color.white);
            }

            // Greys the name and type of imported rows in add mode, the same rows that getValueAt
            // and isCellEditable lock.
            if (addObjRadioButton.isSelected() && isImported) {
                c.setEnabled(false);
            }

            return c;
        }

        private TableCellRenderer delegate = null;
        private ArrayList<MkSDOTableRow> data = null;
        private final Color green = new Color(0, 128, 0);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        objectsScrollPane = new JScrollPane();
        objectsTable = new JTable();
        replaceObjRadioButton = new JRadioButton();
        addObjRadioButton = new JRadioButton();
        prefixNameLabel = new JLabel();
        nameSpaceLabel = new JLabel();
        archiveLabel = new JLabel();
        packageLabel = new JLabel();
        prefixNameTextField = new JTextField();
        nameSpaceTextField = new JTextField();
        archiveTextField = new JTextField();
        packageTextField = new JTextField();
        updateObjRadioButton = new JRadioButton();

        setMaximumSize(new Dimension(460, 460));
        setMinimumSize(new Dimension(460, 460));
        setPreferredSize(new Dimension(460, 460));

        objectsTable.setModel(new DefaultTableModel(new Object[][]{

            },
            new String[]{
                "SObject Name", "Generate"
            }
        ) {
            Class[] types = new Class[]{
                Object.class, Boolean.class
            };
            boolean[] canEdit = new boolean[]{
                false, true
            };

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        objectsScrollPane.setViewportView(objectsTable);
        if (objectsTable.getColumnModel().getColumnCount() > 0) {
            objectsTable.getColumnModel().getColumn(0).setResizable(false);
            objectsTable.getColumnModel().getColumn(0).setHeaderValue(NbBundle.getMessage(ImportObjectsWizardPanel2_Form.class, "ImportObjectsWizardPanel2_Form.objectsTable.columnModel.title0")); // NOI18N
            objectsTable.getColumnModel().getColumn(1).setResizable(false);
            objectsTable.getColumnModel().getColumn(1).setHeaderValue(NbBundle.getMessage(ImportObjectsWizardPanel2_Form.class, "ImportObjectsWizardPanel2_Form.objectsTable.columnModel.title1")); // NOI18N
        }

        Mnemonics.setLocalizedText(replaceObjRadioButton, "Replace Data Objects.");
        replaceObjRadioButton.setFocusPainted(false);
        replaceObjRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                replaceObjRadioButtonActionPerformed(evt);
            }
        });

        // Because add mode is the default, imported rows read as unchecked and locked on first
        // display.
        addObjRadioButton.setSelected(true);
        Mnemonics.setLocalizedText(addObjRadioButton, "Add Data Objects.");
        addObjRadioButton.setFocusPainted(false);
        addObjRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addObjRadioButtonActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(prefixNameLabel, "Prefix Name:");

        Mnemonics.setLocalizedText(nameSpaceLabel, "Name Space:");

        Mnemonics.setLocalizedText(archiveLabel, "Archive:");

        Mnemonics.setLocalizedText(packageLabel, "Package:");

        prefixNameTextField.setEditable(false);
        // The worker thread reads this text and puts it in front of each downloaded object name to
        // form its semantic type.
        prefixNameTextField.setText(NbBundle.getMessage(ImportObjectsWizardPanel2_Form.class, "ImportObjectsWizardPanel2_Form.prefixNameTextField.text")); // NOI18N

        nameSpaceTextField.setEditable(false);
        nameSpaceTextField.setText("com.alvitra.sf.sdo");

        archiveTextField.setEditable(false);
        archiveTextField.setText(NbBundle.getMessage(ImportObjectsWizardPanel2_Form.class, "ImportObjectsWizardPanel2_Form.archiveTextField.text")); // NOI18N

        packageTextField.setEditable(false);
        packageTextField.setText(NbBundle.getMessage(ImportObjectsWizardPanel2_Form.class, "ImportObjectsWizardPanel2_Form.packageTextField.text")); // NOI18N

        Mnemonics.setLocalizedText(updateObjRadioButton, "Update Data Object.");
        updateObjRadioButton.setFocusPainted(false);
        updateObjRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateObjRadioButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(packageLabel)
                    .addComponent(archiveLabel)
                    .addComponent(objectsScrollPane, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(nameSpaceLabel)
                            .addComponent(prefixNameLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(nameSpaceTextField)
                            .addComponent(prefixNameTextField)
                            .addComponent(archiveTextField)
                            .addComponent(packageTextField)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(updateObjRadioButton)
                                    .addComponent(replaceObjRadioButton)
                                    .addComponent(addObjRadioButton))
                                .addGap(0, 0, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(objectsScrollPane, GroupLayout.PREFERRED_SIZE, 239, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addComponent(addObjRadioButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(updateObjRadioButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(replaceObjRadioButton)
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(prefixNameLabel)
                    .addComponent(prefixNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(nameSpaceTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(nameSpaceLabel))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(archiveLabel)
                    .addComponent(archiveTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(packageLabel)
                    .addComponent(packageTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Each mode button repaints the table so the renderer re-greys rows, then re-runs validation,
     * because entering or leaving add mode changes which ticked rows count.
     */
    private void replaceObjRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_replaceObjRadioButtonActionPerformed
        objectsScrollPane.repaint();
        checkSelectedObjects();
    }//GEN-LAST:event_replaceObjRadioButtonActionPerformed

    private void addObjRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addObjRadioButtonActionPerformed
        objectsScrollPane.repaint();
        checkSelectedObjects();
    }//GEN-LAST:event_addObjRadioButtonActionPerformed

    /**
     * Update mode applies no filter, like replace mode. The two differ only in the
     * IMPORT_REPLACESDO flag that saveForm stores.
     */
    private void updateObjRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_updateObjRadioButtonActionPerformed
        objectsScrollPane.repaint();
        checkSelectedObjects();
    }//GEN-LAST:event_updateObjRadioButtonActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JRadioButton addObjRadioButton;
    private JLabel archiveLabel;
    private JTextField archiveTextField;
    private JLabel nameSpaceLabel;
    private JTextField nameSpaceTextField;
    private JScrollPane objectsScrollPane;
    private JTable objectsTable;
    private JLabel packageLabel;
    private JTextField packageTextField;
    private JLabel prefixNameLabel;
    private JTextField prefixNameTextField;
    private JRadioButton replaceObjRadioButton;
    private JRadioButton updateObjRadioButton;
    // End of variables declaration//GEN-END:variables

    private ButtonGroup group = new ButtonGroup();

    /**
     * Taken from SLANG_REQUEST_TOOL_PROP and used both to fetch sfSemanticTypes and to connect in
     * the worker thread.
     */
    private SlangRequestTool invoker;

    /**
     * Gathers what the worker needs from shared properties on the calling thread and starts the
     * worker later through invokeLater, so it returns before any rows exist.
     */
    private void fillTheTableBySObjectsList() throws SemanticTypeFactoryException {

        // One MakeSDOCore is kept under IMPORT_MKSDO so later visits reuse the same instance. It
        // is created with the ./tmpimport/ path only when none is stored.
        MakeSDOCore mkSDOTmp = (MakeSDOCore) getSharedProperty("IMPORT_MKSDO");

        if (mkSDOTmp == null) {
            mkSDOTmp = new MakeSDOCore("./tmpimport/");
            setSharedProperty("IMPORT_MKSDO", mkSDOTmp);
        }
        final MakeSDOCore mkSDO = mkSDOTmp;
        // The handle starts here and is ended only by complete, called from the worker or from
        // saveForm.
        final ProgressHandle progressHandle = ProgressHandleFactory.createHandle("Connecting to SalesForce...");
        progressHandle.start();
        // This is null on the first visit, which makes the worker download the list. Once saveForm
        // has run it holds the saved rows, which are reloaded with their ticks and no connection
        // is made.
        final ArrayList<MkSDOTableRow> importObjects = (ArrayList) getSharedProperty("IMPORT_OBJ");
        final SFConnectionCredential connCred = (SFConnectionCredential) getSharedProperty("IMPORT_CONN");
        // The runnable is stored in sObjRunnable on the event thread before its thread starts, so
        // saveForm can later call complete on it.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                sObjRunnable = new DownloadAndFillSObjectsRunnable(progressHandle, mkSDO, importObjects, connCred);
                Thread thread = new Thread(sObjRunnable);
                thread.start();
            }
        });

    }

    /**
     * Marks the page invalid so it cannot advance while loading. sfSemanticTypes must be fetched
     * before the fill, because the model, the renderer and checkSelectedObjects all read it.
     */
    @SuppressWarnings("unchecked")
    public void initForm(SalesForceWizardFactory config) throws ServiceConfigurationException {
        fireValidationEvent(false);
        try {
            invoker = (SlangRequestTool) getSharedProperty("SLANG_REQUEST_TOOL_PROP");
            sfSemanticTypes = SfUtils.getSalesforceSemanticTypes(invoker);
            fillTheTableBySObjectsList();
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(this.getClass(), ex, "init Form error.");
        }
    }

    /**
     * Copies each shown flag into the stored value. Example: a row that is already imported,
     * ticked under update mode and then viewed in add mode is saved as false.
     */
    @SuppressWarnings("unchecked")
    public void saveForm(SalesForceWizardFactory config) throws ServiceConfigurationException {
        try {
            MkSDOTableModel model = (MkSDOTableModel) objectsTable.getModel();
            ArrayList<MkSDOTableRow> data = model.getData();
            for (int i = 0; i < data.size(); i++) {
                data.get(i).value = (Boolean) model.getValueAt(i, 2);
            }

            // The saved list becomes IMPORT_OBJ, which the next initForm reloads instead of
            // downloading.
            setSharedProperty("IMPORT_OBJ", data);
            // This is true only in replace mode; add and update both store false.
            setSharedProperty("IMPORT_REPLACESDO", replaceObjRadioButton.isSelected());
            // Ends the wait cursor and progress if the load has not already done so; complete
            // ignores repeat calls.
            sObjRunnable.complete();
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(this.getClass(), ex, "init Form error.");
        }
    }

    /**
     * The page is valid when at least one counted row has a stored value of true, and in add mode
     * rows whose type is in sfSemanticTypes do not count. Example: an imported, ticked row A and a
     * new, unticked row B give invalid in add mode but valid in update or replace mode. An empty
     * table is invalid.
     */
    private void checkSelectedObjects() {
        ArrayList<String> skipSfObjects = null;
        if (addObjRadioButton.isSelected()) {
            skipSfObjects = sfSemanticTypes;
        }

        for (MkSDOTableRow tRow : ((MkSDOTableModel) objectsTable.getModel()).getData()) {
            if ((skipSfObjects != null && skipSfObjects.contains(tRow.semanticType)) || (!tRow.value)) {
                continue;
            }
            // The first counted ticked row settles the result, so the scan stops here.
            configFormInstance.fireValidationEvent(true);
            configFormInstance.postClear();

            return;
        }
        configFormInstance.fireValidationEvent(false);
        configFormInstance.postErrorMessage("At least one object has to be selected.");
    }

    /**
     * Runs on its own thread. It builds the rows by download or from saved rows, installs them on
     * the event thread, and ends loading through complete.
     */
    private class DownloadAndFillSObjectsRunnable implements Runnable {

        public DownloadAndFillSObjectsRunnable(ProgressHandle progressHandle, MakeSDOCore mkSDO, ArrayList<MkSDOTableRow> objs, SFConnectionCredential data) {
            this.progressHandle = progressHandle;
            this.mkSDO = mkSDO;
            this.objs = objs;
            this.data = data;
        }

        /**
         * Inside the anonymous Runnable below, this refers to that Runnable, so the outer runnable
         * is held here for the complete call.
         */
        private DownloadAndFillSObjectsRunnable instance = this;
        private ProgressHandle progressHandle = null;
        private CursorManager cursorMgr = null;
        private MakeSDOCore mkSDO = null;
        private ArrayList<MkSDOTableRow> objs = null;
        private SFConnectionCredential data = null;
        /**
         * Makes complete end the cursor and progress once, whichever caller gets there first.
         */
        private boolean completed = false;

        @SuppressWarnings("unchecked")
        public void run() {
            try {
                // The wait cursor is put on the root window of the table until complete runs.
                cursorMgr = new CursorManager(SwingUtilities.getRoot(objectsScrollPane));
                cursorMgr.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                // A new list is always built, but saved rows are added as the same objects, so
                // ticks edited here also change the rows held in IMPORT_OBJ.
                final ArrayList<MkSDOTableRow> dataVec = new ArrayList<MkSDOTableRow>();
                if (objs == null) {
                    // Routes the core's log lines to debug tracing before the connection is made.
                    mkSDO.setLogger(new MakeSDOLogger() {

                        @Override
                        public void printLog(String str) {
                            Trace.logDebug(this.getClass(), str);

                        }
                    });

                    // The connection fields come from IMPORT_CONN and are read only when there are
                    // no saved rows.
                    mkSDO.connectToSalesForce(invoker,
                            data.user,
                            data.password,
                            data.securityToken,
                            data.clientID,
                            data.clientSecret,
                            data.requestURL);

                    progressHandle.setDisplayName("Downloading SalesForce Objects...");
                    ArrayList<String> sobjList = mkSDO.getSObjectsList();
                    for (String sobjName : sobjList) {
                        // New rows start unticked, with a semantic type made of the prefix field
                        // text plus the object name.
                        dataVec.add(new MkSDOTableRow(sobjName, prefixNameTextField.getText() + sobjName, false));
                    }
                } else {
                    dataVec.addAll(objs);
                }


                final MkSDOTableModel tableModel = new MkSDOTableModel();

                // invokeAndWait blocks this thread until the table is installed. An exception
                // thrown inside reaches the catch below wrapped in an InvocationTargetException.
                SwingUtilities.invokeAndWait(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            progressHandle.setDisplayName("Updating Table...");
                            // The data is set before setModel so the table reads the new rows when
                            // it takes the model.
                            tableModel.setData(dataVec);
                            objectsTable.setModel(tableModel);
                            TableCellRenderer defaultRendererObject = objectsTable.getDefaultRenderer(Object.class);
                            // The renderer gets the same dataVec as the model, so both index the
                            // same rows.
                            TableCellRenderer renderObject = new MkSDOTableCellRenderer(defaultRendererObject, dataVec);
                            objectsTable.setDefaultRenderer(Object.class, renderObject);
                            objectsScrollPane.repaint();
                            // The page is marked invalid after every load, whichever branch filled
                            // dataVec, and valid again when reloaded rows are already checked.
                            configFormInstance.fireValidationEvent(false);
                            configFormInstance.postErrorMessage("At least one object has to be selected.");
                            checkSelectedObjects();
                        } finally {
                            // Runs even if the table update throws. If the download throws before
                            // this point, only the complete call in saveForm ends the cursor and
                            // progress.
                            instance.complete();
                        }
                    }
                });
            } catch (Exception ex) {
                UiUtils.showExceptionDialog(this.getClass(), ex, "Objects Downloading error.");
            }
        }

        /**
         * Synchronized and guarded by completed, because both the event thread and saveForm may
         * call it.
         */
        public synchronized void complete() {

            if (!completed) {
                try { // Set "end loading" cursor.
                    // This throws if run has not yet created cursorMgr; the catch makes sure the
                    // progress step and the completed flag still run.
                    cursorMgr.setInitialsCursors();
                } catch (Exception ex) {
                    System.out.println("Cannot set initial cursors: " + ex.getMessage());
                }
                try {
                    progressHandle.setDisplayName("Done");
                    progressHandle.finish();
                } catch (Exception ex) {
                    System.out.println("Cannot complite progress bar: " + ex.getMessage());
                }
                completed = true;
            }
        }
    }

    /**
     * Semantic types the system already knows, loaded in initForm. A row whose type is listed here
     * counts as imported.
     */
    private ArrayList<String> sfSemanticTypes = null;
    /**
     * Refers to this form; the table model and checkSelectedObjects send validation state and
     * messages through it.
     */
    private IAbstractWizardConfigurationForm configFormInstance = this;
    /**
     * Assigned by the invokeLater task in fillTheTableBySObjectsList; saveForm calls complete on
     * it.
     */
    private DownloadAndFillSObjectsRunnable sObjRunnable = null;
}
