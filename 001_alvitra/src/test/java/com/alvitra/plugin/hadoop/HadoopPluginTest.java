/*
 * Drives the Hadoop Integration window headlessly through TestHost helpers, starting by opening it
 * and running "Setup Environment". It checks what setup installs on a fresh node. It then runs the
 * create, edit, test and remove wizards for Hadoop connections and EVHS watch daemons, checking
 * each against what the repository then holds. Form fields are found by type and layout order or
 * by tooltip prefix. Dialogs are answered by onDialog callbacks registered before the click that
 * opens them. One window, its node tree and the repository are shared by all tests.
 */
package com.alvitra.plugin.hadoop;

import static com.alvitra.testing.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.alvitra.cli.tlp.LocalFabricNode;
import com.alvitra.lib.fs.client.hadoop.MiniClusters;
import com.alvitra.plugin.PluginsManager;
import com.alvitra.plugin.hadoop.wizards.HadoopConnectionWizardPanel2_Form;
import com.alvitra.repository.cli.RepositoryAccessor;
import com.alvitra.repository.enums.PackageType;
import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.service.osf.clients.ClientFactory;
import com.alvitra.service.osf.config.ClientFactoryPropertyValue;
import com.alvitra.service.osf.config.ServiceConfigurationProperty;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.awt.Component;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.openide.DialogDescriptor;
import org.openide.nodes.Node;

class HadoopPluginTest {

    // text fields of the connection's page 1, in the form's layout order
    static final int NAME = 0, USER = 1, PASSWORD = 2, URL = 3;

    /**
     * Set once in openAndSetUp and shared by every test.
     */
    static HadoopTopComponent window;
    static Node root;
    static RepositoryAccessor repository;

    @BeforeAll
    static void openAndSetUp() {
        window = new HadoopTopComponent();
        root = open(window);
        // Setup runs before any wizard so the HadoopClient and EVHSDaemon packages and prototypes
        // the wizards use already exist.
        perform(root, "Setup Environment");
        repository = invoker().getRepositoryAccessor();
    }

    // the daemon form's picker buttons (icon buttons), in the form's layout order
    static final int DATASPACE = 0, HDFS_CONNECTION = 1;

    /**
     * Creates a connection from only a name and URL, passing pages 2 and 3 unchanged; used when
     * another wizard needs a connection to pick.
     */
    static void createConnection(String name, String url) {
        run(child(root, "Hadoop Connections"), "Create Hadoop Connection", w -> edt(() -> {
            // Fields are taken by index in layout order, so NAME is the first text field and URL
            // the fourth.
            List<JTextField> f = find(page(w), JTextField.class);
            f.get(NAME).setText(name);
            f.get(URL).setText(url);
            w.doNextClick();
            w.doNextClick();
            w.doFinishClick();
        }));
    }

    @Test
    void openShowsConnectionAndDaemonFolders() {
        assertEquals("Tool: Hadoop Integration", window.getName());
        assertEquals(List.of("Hadoop Connections", "EVHS Watch Daemons"), names(root));
    }

    @Test
    void setupInstallsWhatTheConfigDeclares() {
        // A fresh node rather than the shared one, so every effect of setup is seen starting from
        // nothing installed.
        LocalFabricNode node = new LocalFabricNode("fresh");
        Node tree = PluginsManager.getInstance().getPluginTreeProvider("HadoopTopComponent").createPluginTree(new SlangRequestTool(node));
        perform(tree, "Setup Environment");
        // The archive and package expectations match what MiniClusters.node installs by hand:
        // sthadoop.jar in collection.HadoopClient, and a client package HadoopClient holding it.
        assertEquals("", node.getArchives().get("stosflib.jar"));
        assertEquals("collection.HadoopClient", node.getArchives().get("sthadoop.jar"));
        assertEquals(PackageType.client, node.getPackageType("HadoopClient"));
        assertEquals(List.of("sthadoop.jar"), node.getPackageJars("HadoopClient"));
        assertTrue(node.isPackageRegistered("HadoopClient"));
        assertEquals(PackageType.service, node.getPackageType("EVHSDaemon"));
        assertEquals(List.of(), node.getPackageJars("EVHSDaemon"));
        assertTrue(node.getEventPrototypes().containsKey("[event.hdfsFile.StateChange]"));
        RepositoryAccessor fresh = node.getRepositoryAccessor();
        // Setup also saves "prototype" objects. The HadoopClient factory has kerberos off, and the
        // EVHSDaemon configuration has an hdfs.connection of type HadoopClient and an empty
        // monitor list.
        assertEquals("false", fresh.loadClientFactory("prototype", "HadoopClient").getProperty("kerberos.enabled"));
        ServiceConfigurationObject prototype = fresh.loadServiceConfiguration("prototype", "EVHSDaemon");
        assertEquals("HadoopClient", ((ClientFactoryPropertyValue) prototype.getProperty("hdfs.connection").getValue()).getFactoryType());
        assertEquals(List.of(), prototype.getProperty("monitors").getValue());
    }

    @Test
    void createEditAndRemoveConnection() throws Exception {
        Node folder = child(root, "Hadoop Connections");
        run(folder, "Create Hadoop Connection", w -> edt(() -> {
            List<JTextField> f = find(page(w), JTextField.class);
            f.get(NAME).setText("cluster");
            f.get(USER).setText("hdfs");
            f.get(PASSWORD).setText("secret");
            f.get(URL).setText("hdfs://127.0.0.1:8020");
            w.doNextClick();
            // Page 2's property table already holds kerberos.enabled as "false", and that default
            // is saved with the connection, as checked below.
            JTable table = find(page(w), JTable.class).get(0);
            assertEquals("false", value(table, "kerberos.enabled"));
            // The answer is registered before addProperty opens the dialog. The proposed name is
            // replaced by hadoop.dfs.replication with value 2.
            onDialog(d -> {
                List<JTextField> nameAndValue = find((Component) d.getMessage(), JTextField.class);
                assertTrue(nameAndValue.get(0).getText().startsWith("hadoop."), "the proposed name has the prefix the library forwards");
                nameAndValue.get(0).setText("hadoop.dfs.replication");
                nameAndValue.get(1).setText("2");
                d.setValue(DialogDescriptor.OK_OPTION);
            });
            addProperty(page(w));
            w.doNextClick();
            w.doFinishClick();
        }));
        // The wizard saved page 1's user and password as the factory's defaults, along with the
        // URL and the property added on page 2.
        ClientFactory cfo = repository.loadClientFactory("cluster", "HadoopClient");
        assertEquals("hdfs", cfo.getDefaultUser());
        assertEquals("secret", cfo.getDefaultPassword());
        assertEquals("hdfs://127.0.0.1:8020", cfo.getUrl());
        assertEquals("2", cfo.getProperty("hadoop.dfs.replication"));
        assertEquals("false", cfo.getProperty("kerberos.enabled"));
        assertTrue(names(folder).contains("cluster"));

        // The edit wizard opens on the saved values; only the URL is changed and saved again.
        run(child(folder, "cluster"), "Edit Hadoop Connection", w -> edt(() -> {
            List<JTextField> f = find(page(w), JTextField.class);
            assertEquals("hdfs://127.0.0.1:8020", f.get(URL).getText());
            f.get(URL).setText("hdfs://127.0.0.1:9000");
            w.doNextClick();
            w.doNextClick();
            w.doFinishClick();
        }));
        assertEquals("hdfs://127.0.0.1:9000", repository.loadClientFactory("cluster", "HadoopClient").getUrl());

        // Removing the connection deletes the factory from the repository and its node from the
        // folder.
        perform(child(folder, "cluster"), "Remove Hadoop Connection");
        assertFalse(repository.listClientFactoriesByType("HadoopClient").contains("cluster"));
        assertFalse(names(folder).contains("cluster"));
    }

    /** Creates the connection and runs page 3's test; returns what the page shows. */
    static String testConnection(String name, String url) {
        // Collects page 3's text from inside the wizard callback so it can be returned after run
        // finishes.
        StringBuilder shown = new StringBuilder();
        run(child(root, "Hadoop Connections"), "Create Hadoop Connection", w -> {
            // A one-element array lets the edt block hand the text area out to the wait that
            // follows it.
            JTextArea[] result = new JTextArea[1];
            edt(() -> {
                List<JTextField> f = find(page(w), JTextField.class);
                f.get(NAME).setText(name);
                f.get(URL).setText(url);
                w.doNextClick();
                onDialog(d -> {
                    List<JTextField> nameAndValue = find((Component) d.getMessage(), JTextField.class);
                    // Only the placeholder part of the proposed name is replaced, which keeps its
                    // prefix. Connect retries are set to 0, so testing the dead URL does not
                    // retry.
                    nameAndValue.get(0).setText(nameAndValue.get(0).getText().replace("<hadoop specific property name>", "ipc.client.connect.max.retries"));
                    nameAndValue.get(1).setText("0");
                    d.setValue(DialogDescriptor.OK_OPTION);
                });
                addProperty(page(w));
                w.doNextClick();
                result[0] = find(page(w), JTextArea.class).get(0);
                // The test button is found by its tooltip prefix "Test the".
                tip(page(w), JButton.class, "Test the").doClick();
            });
            // The wait runs outside the edt block, and the text counts as complete once it holds
            // an empty line ("\n\n").
            waitFor(() -> result[0].getText().contains("\n\n"));
            shown.append(result[0].getText());
            edt(w::doFinishClick);
        });
        return shown.toString();
    }

    @Test
    void testConnectionThroughTheLibrary() throws Exception {
        // "live" uses the mini HDFS name node's port, while "dead" uses a port nothing listens on.
        assertTrue(testConnection("live", "hdfs://127.0.0.1:" + MiniClusters.dfs().getNameNodePort())
                .contains("Connection was successfully established."));
        String dead = testConnection("dead", "hdfs://127.0.0.1:" + closedPort());
        assertTrue(dead.contains("Error: connection state is "), dead);
        assertFalse(dead.contains("successfully"), dead);
    }

    /**
     * Returns column 1 of the first row whose column 0 equals the name, or null when no row
     * matches.
     */
    static Object value(JTable table, String name) {
        for (int row = 0; row < table.getRowCount(); row++) {
            if (name.equals(table.getValueAt(row, 0))) {
                return table.getValueAt(row, 1);
            }
        }
        return null;
    }

    /** Page 2's Add is in a popup menu that a headless test cannot open: its action is run directly. */
    static void addProperty(Component form) {
        // getDeclaredMethod with setAccessible reaches the form's no-argument add method whatever
        // its access. Any reflection failure becomes an IllegalStateException so the test fails.
        try {
            Method m = HadoopConnectionWizardPanel2_Form.class.getDeclaredMethod("add");
            m.setAccessible(true);
            m.invoke(form);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Fills the monitor dialog: name, mask, action and folder; OK only once it is valid. */
    static void monitor(String name, String mask, String action, String folder) {
        // Registers the dialog's answer; the caller then clicks the menu item that opens it.
        onDialog(d -> {
            Component panel = (Component) d.getMessage();
            tip(panel, JTextField.class, "Specifies name").setText(name);
            tip(panel, JTextField.class, "Specifies pattern").setText(mask);
            tip(panel, JComboBox.class, "Specifies action").setSelectedItem(action);
            // With name, mask and action set, the dialog is still invalid until the folder is
            // filled, so validity hinges on that field.
            assertFalse(d.isValid(), "the folder is still empty");
            tip(panel, JTextField.class, "Specifies additional").setText(folder);
            assertTrue(d.isValid());
            d.setValue(DialogDescriptor.OK_OPTION);
        });
    }

    @Test
    void createEditAndRemoveDaemon() {
        // The connection "watched" is created first so the daemon's HDFS picker has it to choose.
        createConnection("watched", "hdfs://127.0.0.1:8020");
        Node folder = child(root, "EVHS Watch Daemons");
        run(folder, "Create EVHS Daemon", w -> edt(() -> {
            find(page(w), JTextField.class).get(0).setText("incoming");
            w.doNextClick();
            Component form = page(w);
            // The choice is given with pick before its picker button is clicked, the same way
            // onDialog precedes its dialog.
            pick("watched");
            iconButtons(form).get(HDFS_CONNECTION).doClick();
            tip(form, JTextField.class, "Specifies root HDFS").setText("/data/in");
            tip(form, JSpinner.class, "Specifies FTP site polling").setValue(5000);
            tip(form, JSpinner.class, "Specifies which existing").setValue(30);
            // The first combo box is the recovery window's unit, so 30 with "minutes" is saved as
            // "30MINUTES".
            find(form, JComboBox.class).get(0).setSelectedItem("minutes");
            tip(form, JComboBox.class, "Specifies sort").setSelectedItem("Server Default");
            // Clicks the check box in every panel with a check-box titled border. That turns on
            // the persistent snapshot saved as true below.
            for (JPanel panel : find(form, JPanel.class)) {
                if (panel.getBorder() instanceof UiUtils.CheckBoxTitledBorder) {
                    ((UiUtils.CheckBoxTitledBorder) panel.getBorder()).getCheckBox().doClick();
                }
            }
            // Next leaves the page in place while the snapshot's dataspace and collection are
            // empty; both are filled right after.
            w.doNextClick();
            assertSame(form, page(w), "snapshot on: dataspace and collection are required");
            pick("REVIEWS");
            iconButtons(form).get(DATASPACE).doClick();
            tip(form, JTextField.class, "Specifies name of the collection").setText("SNAPSHOTS");
            JTable monitors = find(form, JTable.class).get(0);
            // Each monitor's answer is registered first, then popup item 0 opens the dialog and
            // adds a row, so the table holds two rows.
            monitor("csv", "*.csv", "Move", "/data/done");
            ((JMenuItem) monitors.getComponentPopupMenu().getComponent(0)).doClick();
            monitor("log", "*.log", "Copy", "/data/copy");
            ((JMenuItem) monitors.getComponentPopupMenu().getComponent(0)).doClick();
            assertEquals(2, monitors.getRowCount());
            w.doNextClick();
            w.doFinishClick();
        }));
        // The chosen labels are saved as constants, so "Move" becomes MOVE and "Server Default"
        // becomes SERVER_DEFAULT.
        ServiceConfigurationObject sco = repository.loadServiceConfiguration("incoming", "EVHSDaemon");
        assertEquals("watched", ((ClientFactoryPropertyValue) sco.getProperty("hdfs.connection").getValue()).getFactoryName());
        assertEquals("/data/in", sco.getProperty("root.folder").getValue());
        assertEquals(5000, sco.getProperty("polling.interval").getValue());
        assertEquals("30MINUTES", sco.getProperty("recovery.window").getValue());
        assertEquals(Boolean.TRUE, sco.getProperty("persistent.snapshot").getValue());
        assertEquals("SERVER_DEFAULT", sco.getProperty("sort.strategy").getValue());
        assertEquals("REVIEWS", sco.getProperty("dataspace.name").getValue());
        assertEquals("SNAPSHOTS", sco.getProperty("collection.name").getValue());
        assertEquals(List.of("event.hdfsFile.StateChange"), sco.listActionableEvents());
        assertEquals(List.of("csv|*.csv|MOVE|/data/done", "log|*.log|COPY|/data/copy"), monitorRows(sco));
        assertTrue(names(folder).contains("incoming"));

        run(child(folder, "incoming"), "Edit EVHS Daemon", w -> edt(() -> {
            w.doNextClick();
            Component form = page(w);
            assertEquals("/data/in", tip(form, JTextField.class, "Specifies root HDFS").getText());
            JTable monitors = find(form, JTable.class).get(0);
            // Row 0 is selected so that popup item 1 edits the csv monitor, whose saved values the
            // dialog shows.
            monitors.setRowSelectionInterval(0, 0);
            onDialog(d -> {
                Component panel = (Component) d.getMessage();
                assertEquals("Move", tip(panel, JComboBox.class, "Specifies action").getSelectedItem());
                JTextField folderField = tip(panel, JTextField.class, "Specifies additional");
                assertEquals("/data/done", folderField.getText(), "the edited monitor's folder is shown");
                assertTrue(d.isValid());
                folderField.setText("/data/archive");
                d.setValue(DialogDescriptor.OK_OPTION);
            });
            ((JMenuItem) monitors.getComponentPopupMenu().getComponent(1)).doClick();
            w.doNextClick();
            w.doFinishClick();
        }));
        sco = repository.loadServiceConfiguration("incoming", "EVHSDaemon");
        // Only the csv row's folder changed; the log row and the actionable event stay as saved.
        assertEquals(List.of("csv|*.csv|MOVE|/data/archive", "log|*.log|COPY|/data/copy"), monitorRows(sco));
        assertEquals(List.of("event.hdfsFile.StateChange"), sco.listActionableEvents());

        // Removing the daemon deletes its configuration and its node in the folder.
        perform(child(folder, "incoming"), "Remove EVHS Daemon");
        assertFalse(repository.listServicesByType("EVHSDaemon").contains("incoming"));
        assertFalse(names(folder).contains("incoming"));
    }

    @SuppressWarnings("unchecked")
    static List<String> monitorRows(ServiceConfigurationObject sco) {
        // Each monitor is a property whose value is a Hashtable of name, pattern, action and
        // action parameter. They are joined with "|" so each row compares as one string, such as
        // "csv|*.csv|MOVE|/data/done".
        return ((List<ServiceConfigurationProperty>) sco.getProperty("monitors").getValue()).stream().map(p -> {
            Hashtable<String, ServiceConfigurationProperty> row = (Hashtable<String, ServiceConfigurationProperty>) p.getValue();
            return row.get("monitor.name").getValue() + "|" + row.get("monitor.pattern").getValue() + "|"
                    + row.get("monitor.action").getValue() + "|" + row.get("monitor.action.parameter").getValue();
        }).toList();
    }
}
