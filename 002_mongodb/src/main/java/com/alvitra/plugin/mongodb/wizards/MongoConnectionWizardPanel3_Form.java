/*
 * Builds one page of a Mongo connection wizard: a Swing form that shows a client factory's check
 * interval, reconnect retries and reliable flag, and lets the user test the configured connection.
 * initForm copies the factory into the widgets and saves it to the repository through the shared
 * request tool. The test then selects the factory by type and name. The test button starts a
 * worker thread that opens a session and polls the server state, writing results into the text
 * area. When the worker ends it resets the button, cursor and progress handle. saveForm copies the
 * widgets back and may delete a factory that this form itself created.
 */
package com.alvitra.plugin.mongodb.wizards;

import com.alvitra.sdo.rowset.RowSet;
import com.alvitra.service.osf.clients.ClientFactory;
import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.RowSetUtils;
import com.alvitra.shell.utils.StringUtils;
import com.alvitra.shell.utils.Trace;
import com.alvitra.shell.utils.slang.SlangRequestTool;
import com.alvitra.shell.utils.ui.CursorManager;
import com.alvitra.slex.slang.SLSession;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.awt.Mnemonics;

/**
 * initForm keeps its argument in cfo for the test worker and the repository calls, while saveForm
 * writes into whatever factory it is passed.
 */
public class MongoConnectionWizardPanel3_Form extends IAbstractWizardConfigurationForm<ClientFactory> {

    public MongoConnectionWizardPanel3_Form() {
        initComponents();
        // Must follow initComponents, since both spinners are only created there; the UiUtils
        // calls configure them again after the models set in initComponents.
        UiUtils.initSpinnerNumberModel(chkIntervalSpinner, 1, 0, Integer.MAX_VALUE, 1, "#");
        UiUtils.initSpinnerNumberModel(retriesSpinner, 1, -1, Integer.MAX_VALUE, 1, "#");
        resultTextArea.setBackground(Color.WHITE);
    }

    private void initComponents() {

        chkIntervalLabel = new JLabel();
        chkIntervalSpinner = new JSpinner();
        retriesLabel = new JLabel();
        retriesSpinner = new JSpinner();
        reliableCheckBox = new JCheckBox();
        testConnButton = new JButton();
        jPanel1 = new JPanel();
        resultScrollPane = new JScrollPane();
        resultTextArea = new JTextArea();

        Mnemonics.setLocalizedText(chkIntervalLabel, "Check Interval:");
        // Labels, spinners and the check box are all disabled, so the three settings are shown but
        // cannot be edited on this page; only the test button stays active.
        chkIntervalLabel.setEnabled(false);

        // Starts at 60000 with a floor of 10000, no upper limit and a step of 1.
        chkIntervalSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(60000),
                Integer.valueOf(10000), null, Integer.valueOf(1)));
        chkIntervalSpinner.setEnabled(false);

        Mnemonics.setLocalizedText(retriesLabel, "Reconnect Retries:");
        retriesLabel.setEnabled(false);

        // Start value 3 with no bounds, so this model accepts any integer, negatives included.
        retriesSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(3), null, null, Integer.valueOf(1)));
        retriesSpinner.setEnabled(false);

        Mnemonics.setLocalizedText(reliableCheckBox, "Reliable Connection");
        reliableCheckBox.setEnabled(false);
        reliableCheckBox.setMargin(new Insets(2, 0, 2, 2));

        testConnButton.setIcon(new ImageIcon(getClass().getResource("/com/alvitra/shell/images/lightbulb_plug.gif"))); // NOI18N
        testConnButton.setToolTipText("Test the Mongo Connection");
        testConnButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                testConnButtonActionPerformed(evt);
            }
        });

        jPanel1.setBorder(BorderFactory.createTitledBorder("Test Result"));

        resultScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        resultTextArea.setEditable(false);
        resultTextArea.setColumns(20);
        resultTextArea.setLineWrap(true);
        resultTextArea.setRows(5);
        resultTextArea.setWrapStyleWord(true);
        resultScrollPane.setViewportView(resultTextArea);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(resultScrollPane)
            .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(resultScrollPane, GroupLayout.DEFAULT_SIZE, 235, Short.MAX_VALUE)
            .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
            .addComponent(chkIntervalLabel, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
            .addGap(0, 0, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
            .addComponent(retriesLabel, GroupLayout.DEFAULT_SIZE, 101, Short.MAX_VALUE)
            .addGap(7, 7, 7)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
            .addComponent(retriesSpinner, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
            .addGap(126, 258, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(reliableCheckBox)
            .addComponent(chkIntervalSpinner, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE))
            .addGap(0, 0, Short.MAX_VALUE))))
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addGap(0, 0, Short.MAX_VALUE)
            .addComponent(testConnButton, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addComponent(retriesLabel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
            .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(chkIntervalSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(chkIntervalLabel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
            .addGap(10, 10, 10)
            .addComponent(retriesSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
            .addGap(15, 15, 15)
            .addComponent(reliableCheckBox)
            .addGap(15, 15, 15)
            .addComponent(testConnButton, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
            .addGap(15, 15, 15)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addContainerGap())
        );
    }

    /**
     * Runs on the event dispatch thread and holds the form's monitor, the same one
     * setConnectionTestingState takes, so checking and setting the testing flag do not interleave
     * between clicks. The slow work is handed to TestConnectionRunnable so the click returns at
     * once.
     */
    private void testConnButtonActionPerformed(ActionEvent evt) {
        synchronized (this) {
            try {
                // The message is appended before the busy check, so a click during a running test
                // still adds a line but starts nothing.
                this.resultTextArea.append("Testing Connection..\n");
                if (isConnectionTesting()) {
                    return;
                }
                setConnectionTestingState(true);
                // The wait cursor is set on the root window of this panel; the worker restores it
                // through setInitialsCursors.
                CursorManager cursorMgr = new CursorManager(SwingUtilities.getRoot(MongoConnectionWizardPanel3_Form.this));
                cursorMgr.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                ProgressHandle progressHandle = ProgressHandleFactory.createHandle("Test Configured Connection");
                progressHandle.start();
                // The progress handle and cursor manager go to the worker, which finishes and
                // restores them in its finally block.
                new Thread(new TestConnectionRunnable(progressHandle, cursorMgr)).start();
            } catch (Exception ex) {
                // If setup fails after the flag was set, the button is re-enabled so another test
                // can be tried.
                setConnectionTestingState(false);
                this.resultTextArea.append("Test Connection initialization error: " + ex.getMessage() + "\n\n");
            }
        }
    }

    /**
     * firstSaveCall is reset and the shared request tool is fetched before createClientFactory,
     * which relies on both invoker and cfo. A failure here is shown in a dialog instead of being
     * thrown to the caller.
     */
    @Override
    public void initForm(ClientFactory cfo) throws ServiceConfigurationException {
        try {
            firstSaveCall = true;
            invoker = (SlangRequestTool) getSharedProperty("SLANG_REQUEST_TOOL_PROP");
            this.cfo = cfo;
            chkIntervalSpinner.setValue(cfo.getCheckInterval());
            retriesSpinner.setValue(cfo.getReconnectRetries());
            reliableCheckBox.setSelected(cfo.isReliable());
            createClientFactory();
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "Form initialization error.");
        }
    }

    /**
     * Reads the spinner values through toString and parses them, the interval as a long and the
     * retries as an int; a failed parse is shown in a dialog. The value of the inherited
     * descriptor decides whether a factory created by initForm is removed again.
     */
    @Override
    public void saveForm(ClientFactory cfo) throws ServiceConfigurationException {
        try {
            cfo.setCheckInterval(Long.parseLong(chkIntervalSpinner.getValue().toString()));
            cfo.setReconnectRetries(Integer.parseInt(retriesSpinner.getValue().toString()));
            cfo.setReliable(reliableCheckBox.isSelected());
            removeClientFactory(descriptor.getValue());
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "Form saving error.");
        }
    }

    private boolean isConnectionTesting() {
        return isConnectionTesting;
    }

    /**
     * The button is enabled exactly when no test is running. Called from the click handler and
     * from the worker's queued reset, both on the event dispatch thread.
     */
    private synchronized void setConnectionTestingState(boolean state) {
        this.testConnButton.setEnabled(!state);
        isConnectionTesting = state;
    }

    /**
     * Performs one connection test on its own thread and releases the progress handle and cursor
     * manager it was given when done.
     */
    private class TestConnectionRunnable implements Runnable {
        public TestConnectionRunnable(ProgressHandle progressHandle, CursorManager cursorMgr) {
            this.progressHandle = progressHandle;
            this.cursorMgr = cursorMgr;
        }

        public void run() {
            SLSession session = null;
            try {
                // The session is opened on the node named by the shared request tool and closed in
                // the finally block whatever the outcome.
                session = invoker.getFabricConnection().createSLSession(invoker.getNodeName());
                // Names the factory as type.name, so a type t and name f give "use t.f", with a
                // timeout argument of 10000.
                session.slangRequest("use " + cfo.getFactoryType() + "." + cfo.getFactoryName(), 10000);
                String selectionTimeoutStr = cfo.getProperties().getProperty("serverSelectionTimeout");
                // The serverSelectionTimeout property is multiplied by 1000, so "5" gives 5000; a
                // null or empty value gives 30000. A non-numeric value throws and is reported by
                // the catch below.
                long selectionTimeout = StringUtils.isNullOrEmpty(selectionTimeoutStr) ? 30 * 1000 :  Long.parseLong(selectionTimeoutStr) * 1000;
                Trace.logDebug(getClass(), "Server Selection Timeout: " + selectionTimeout);
                // poll the server state while it is still connecting; a third CONNECTING is
                // reported as the state
                for (int i=0; i < 3; i++) {
                    // Each describe request gets 3000 more than the selection timeout, e.g. 30000
                    // + 3000 = 33000 with the default.
                    RowSet rs = session.slangRequest("describe server", selectionTimeout + 3000).getRowSet();
                    // Maps the Property column to the Value column of the result rows; the state
                    // is then looked up under "Connection State".
                    Map<Object, Object> props = RowSetUtils.getObjectsMap(rs, "Property", "Value");
                    Object state = props.get("Connection State");
                    if (state == null) {
                        Trace.logInfo(getClass(), props.toString());
                        resultTextArea.append("Error: unknon connection state\n");
                        break;
                    }
                    // The comparison ignores case, so "connected" also counts as success.
                    if (String.valueOf(state).equalsIgnoreCase("CONNECTED")) {
                        resultTextArea.append("Connection was successfully established.\n");
                        break;
                    } else if (String.valueOf(state).equalsIgnoreCase("CONNECTING") && i < 2) {
                        Thread.sleep(2000);
                        continue;
                    } else {
                        resultTextArea.append("Error: connection state is " + String.valueOf(state) + "\n");
                        break;
                    }
                }
            } catch (Throwable ex) {
                // Throwable is caught so that errors, and an interrupt during the sleep, also end
                // up in the text area and the log instead of ending the thread silently.
                Trace.logException(getClass(), ex);
                resultTextArea.append("Error: " + ex.getMessage() + "\n");
            } finally {
                // The button and the text area are changed on the event dispatch thread.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // The worker's result lines were appended before this is queued, so the
                        // blank separator line follows them.
                        setConnectionTestingState(false);
                        cursorMgr.setInitialsCursors();
                        progressHandle.setDisplayName("Done");
                        progressHandle.finish();
                        resultTextArea.append("\n");
                    }
                });
                // Closing happens on the worker thread, independently of the queued UI reset.
                if (session != null) {
                    session.close();
                }
            }
        }

        private ProgressHandle progressHandle = null;
        private CursorManager cursorMgr = null;
    }

    /**
     * Saves cfo in both branches; the listing beforehand only decides whether cfoCreated becomes
     * true, which happens when the name was absent under its type before this save. A failure is
     * shown in a dialog and leaves cfoCreated unchanged.
     */
    private void createClientFactory() {
        try {
            if (!invoker.getRepositoryAccessor().listClientFactoriesByType(cfo.getFactoryType()).contains(cfo.getFactoryName())) {
                invoker.getRepositoryAccessor().saveClientFactory(cfo);
                cfoCreated = true;
            } else {
                invoker.getRepositoryAccessor().saveClientFactory(cfo);
            }
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "Create Client Factory error.");
        }
    }

    /**
     * Deletes the factory only if this form created it, the passed value's string form equals "2",
     * and firstSaveCall is true. cfoCreated is then cleared, so a second call deletes nothing; a
     * null value gives "null" and never matches.
     */
    private void removeClientFactory(Object value) {
        try {
            if (cfoCreated && String.valueOf(value).equals("2") && firstSaveCall) {
                invoker.getRepositoryAccessor().removeClientFactory(cfo.getFactoryName(), cfo.getFactoryType());
                cfoCreated = false;
            }
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "Create Client Factory error.");
        }
    }

    private JLabel chkIntervalLabel;
    private JSpinner chkIntervalSpinner;
    private JPanel jPanel1;
    private JCheckBox reliableCheckBox;
    private JScrollPane resultScrollPane;
    private JTextArea resultTextArea;
    private JLabel retriesLabel;
    private JSpinner retriesSpinner;
    private JButton testConnButton;
    /**
     * Set only when createClientFactory added a new factory; cleared once removeClientFactory
     * deletes it.
     */
    private boolean cfoCreated = false;
    /**
     * Reset to true by each initForm and required by the removal check.
     */
    private boolean firstSaveCall = true;
    /**
     * Taken from the shared property in initForm; supplies the repository accessor, the fabric
     * connection and the node name.
     */
    private SlangRequestTool invoker = null;
    /**
     * Changed only through setConnectionTestingState; true while a test worker is running.
     */
    private boolean isConnectionTesting = false;
    /**
     * Factory passed to initForm; the worker reads its type, name and properties from here.
     */
    private ClientFactory cfo = null;
}
