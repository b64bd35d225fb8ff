/*
 * Drives the MongoDB plugin through its tree actions and connection wizards, then checks what the
 * repository and the node tree hold. The @BeforeAll runs once: it performs "Setup Environment" on
 * the opened root and caches the root, the "MongoDB Connections" folder and the repository
 * accessor in static fields that every test shares, so tests rely on that setup and use distinct
 * connection names. wizard fills the first page and clicks Next, then hands the descriptor to a
 * per-test continuation; create and testConnection build on it. Results are read back through
 * loadClientFactory and listClientFactoriesByType.
 */
package com.alvitra.plugin.mongodb;

import static com.alvitra.testing.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.alvitra.cli.tlp.LocalFabricNode;
import com.alvitra.plugin.PluginsManager;
import com.alvitra.repository.cli.RepositoryAccessor;
import com.alvitra.repository.enums.PackageType;
import com.alvitra.service.osf.clients.ClientFactory;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.awt.event.MouseEvent;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.openide.WizardDescriptor;
import org.openide.nodes.Node;

class MongoDBPluginTest {

    static Node root;
    static Node folder;
    static RepositoryAccessor repository;

    @BeforeAll
    static void openAndSetUp() {
        root = open(new MongoDBTopComponent());
        perform(root, "Setup Environment");
        folder = child(root, "MongoDB Connections");
        repository = invoker().getRepositoryAccessor();
    }

    /** Runs a Create or Edit wizard: fills page 1 when values are given, then runs what is left. */
    static void wizard(String action, Node node, String name, String user, String host, Consumer<WizardDescriptor> rest) {
        run(node, action, w -> {
            edt(() -> {
                // The first page's text fields are used by position: 0 name, 1 user, 2 password, 3
                // host; reordering that form breaks every test here.
                List<JTextField> fields = find(page(w), JTextField.class);
                // A null name skips filling, as the Edit tests do, so the loaded values stay;
                // otherwise the password is always "secret", which createEditAndRemoveConnection
                // reads back.
                if (name != null) {
                    fields.get(0).setText(name);
                    fields.get(1).setText(user);
                    fields.get(2).setText("secret");
                    fields.get(3).setText(host);
                }
                // Next is clicked in both cases, so rest starts on the page after page 1, or still
                // on page 1 when page 1 rejects its input, as nameAndHostAreChecked relies on.
                w.doNextClick();
            });
            // rest runs outside the edt call, so each continuation chooses what to wrap;
            // testConnection needs this to wait for a result between separate edt calls.
            rest.accept(w);
        });
    }

    static void create(String name, String host) {
        // Next then Finish accepts the second page's defaults unchanged.
        wizard("Create MongoDB Connection", folder, name, "admin", host, w -> edt(() -> {
            w.doNextClick();
            w.doFinishClick();
        }));
    }

    @Test
    void openShowsConnectionsFolder() {
        assertEquals("MongoDB Integration Services", root.getDisplayName());
        assertEquals(List.of("MongoDB Connections"), names(root));
    }

    @Test
    void setupInstallsWhatTheConfigDeclares() {
        LocalFabricNode node = new LocalFabricNode("fresh");
        Node tree = PluginsManager.getInstance().getPluginTreeProvider("MongoDBTopComponent").createPluginTree(new SlangRequestTool(node));
        perform(tree, "Setup Environment");
        // Map equality means setup registers exactly this one archive on a fresh node.
        assertEquals(Map.of("stmongo.jar", "collection.Mongo"), node.getArchives());
        assertEquals(PackageType.client, node.getPackageType("Mongo"));
        assertEquals(List.of("stmongo.jar"), node.getPackageJars("Mongo"));
        assertTrue(node.isPackageRegistered("Mongo"));
        // A fresh node ends with only the "prototype" factory for the Mongo type.
        assertEquals(List.of("prototype"), node.getRepositoryAccessor().listClientFactoriesByType("Mongo"));
    }

    @Test
    void createEditAndRemoveConnection() {
        wizard("Create MongoDB Connection", folder, "orders", "admin", "db.example:27018", w -> edt(() -> {
            JTable table = find(page(w), JTable.class).get(0);
            // The handler is registered before the double click below opens the editor dialog; it
            // sets that dialog's first spinner to 45.
            onDialog(d -> find((java.awt.Component) d.getMessage(), JSpinner.class).get(0).setValue(45L));
            // Hard-coded row of the property table; if the property order changes this index must
            // follow, or the 45 lands on another property.
            int row = 7; // serverSelectionTimeout
            java.awt.Rectangle cell = table.getCellRect(row, 1, true);
            // A click count of 2 at one pixel inside column 1 of the row acts as a double click on
            // the value cell.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 1, cell.y + 1, 2, false));
            w.doNextClick();
            w.doFinishClick();
        }));
        ClientFactory cfo = repository.loadClientFactory("orders", "Mongo");
        assertEquals("admin", cfo.getDefaultUser());
        assertEquals("secret", cfo.getDefaultPassword());
        assertEquals("db.example:27018", cfo.getUrl());
        // Although the spinner got the Long 45, the property reads back as the string "45"; an
        // untouched property such as database reads back as "".
        assertEquals("45", cfo.getProperty("serverSelectionTimeout"));
        assertEquals("", cfo.getProperty("database"));
        assertEquals(60000, cfo.getCheckInterval());
        assertTrue(names(folder).contains("orders"));

        // Null values leave page 1 as loaded; since wizard has already clicked Next,
        // doPreviousClick returns to page 1 to change the user, then two Nexts and Finish save.
        wizard("Edit MongoDB Connection", child(folder, "orders"), null, null, null, w -> edt(() -> {
            w.doPreviousClick();
            find(page(w), JTextField.class).get(1).setText("operator");
            w.doNextClick();
            w.doNextClick();
            w.doFinishClick();
        }));
        assertEquals("operator", repository.loadClientFactory("orders", "Mongo").getDefaultUser());
        // The timeout set at creation survives an edit that changed only the user.
        assertEquals("45", repository.loadClientFactory("orders", "Mongo").getProperty("serverSelectionTimeout"));

        perform(child(folder, "orders"), "Remove MongoDB Connection");
        assertFalse(repository.listClientFactoriesByType("Mongo").contains("orders"));
        assertFalse(names(folder).contains("orders"));
    }

    @Test
    void cancelOnTestPageLeavesNoNewConnection() {
        wizard("Create MongoDB Connection", folder, "dropped", "admin", "localhost", w -> edt(() -> {
            w.doNextClick();
            // Once Next reaches the test page the connection is already stored, so the cancel that
            // follows must remove it again.
            assertTrue(repository.listClientFactoriesByType("Mongo").contains("dropped"));
            w.doCancelClick();
        }));
        assertFalse(repository.listClientFactoriesByType("Mongo").contains("dropped"));
    }

    @Test
    void cancelOnEditKeepsTheConnection() {
        create("kept", "localhost");
        wizard("Edit MongoDB Connection", child(folder, "kept"), null, null, null, w -> edt(() -> {
            // Cancelling an edit from the test page must keep the existing connection, unlike the
            // create case above.
            w.doNextClick();
            w.doCancelClick();
        }));
        assertTrue(repository.listClientFactoriesByType("Mongo").contains("kept"));
    }

    @Test
    void nameAndHostAreChecked() {
        create("taken", "localhost");
        wizard("Create MongoDB Connection", folder, "taken", "admin", "localhost", w -> edt(() -> {
            // Page 1 is "Mongo Connection Settings" and the next is "Mongo Connection Properties";
            // a name already in use keeps the wizard on page 1.
            assertNotEquals("Mongo Connection Properties", page(w).getName(), "a taken name must not pass page 1");
            find(page(w), JTextField.class).get(0).setText("free");
            // A host of one space counts as empty, so even with a free name Next stays on page 1.
            find(page(w), JTextField.class).get(3).setText(" ");
            w.doNextClick();
            assertEquals("Mongo Connection Settings", page(w).getName(), "an empty host must not pass page 1");
            w.doCancelClick();
        }));
        assertFalse(repository.listClientFactoriesByType("Mongo").contains("free"));
    }

    /** Presses the test button of a new connection to the URL and returns the result text. */
    static String testConnection(String name, String url) {
        // Collected in a StringBuilder because the lambda cannot assign a local variable.
        StringBuilder result = new StringBuilder();
        wizard("Create MongoDB Connection", folder, name, "admin", url, w -> {
            // Each step gets its own edt call so waitFor polls between them rather than inside
            // one.
            edt(w::doNextClick);
            JTextArea area = find(page(w), JTextArea.class).get(0);
            edt(() -> button(page(w), "Test the Mongo Connection").doClick());
            // Both expected outcomes end in a blank line, so two trailing newlines mark a finished
            // test.
            waitFor(() -> area.getText().endsWith("\n\n"));
            result.append(area.getText());
            // Cancelling keeps the probed connection from being saved.
            edt(w::doCancelClick);
        });
        return result.toString();
    }

    @Test
    void testConnectionReportsConnectedWhenTheHostAccepts() throws Exception {
        // Port 0 binds a free local port; a socket that merely accepts is enough for the success
        // text, with no MongoDB server behind it.
        try (ServerSocket server = new ServerSocket(0)) {
            assertEquals("Testing Connection..\nConnection was successfully established.\n\n",
                    testConnection("reachable", "mongodb://127.0.0.1:" + server.getLocalPort() + "/db"));
        }
    }

    @Test
    void testConnectionReportsTheStateWhenTheHostRefuses() throws Exception {
        // No scheme here, unlike the success case; the refused port must yield the FAILED state
        // text.
        assertEquals("Testing Connection..\nError: connection state is FAILED\n\n", testConnection("unreachable", "127.0.0.1:" + closedPort()));
    }
}
