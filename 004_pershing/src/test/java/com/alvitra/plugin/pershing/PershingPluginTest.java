/*
 * Drives the Pershing plug-in's node tree and wizards end to end and checks what they write to the
 * repository. The tree is opened and its environment set up once, and the tree and repository are
 * shared by every test, so connections and services created in one test stay for the others. Each
 * test therefore uses its own connection and service names. Wizard pages are filled inside
 * edt(...), and text fields are reached by their index in find(...)'s order. The helpers
 * createConnection and createService fill the fewest fields each wizard needs. A test that only
 * checks installation builds a second, separate tree on a new LocalFabricNode.
 */
package com.alvitra.plugin.pershing;

import static com.alvitra.testing.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.alvitra.cli.tlp.LocalFabricNode;
import com.alvitra.plugin.PluginsManager;
import com.alvitra.repository.cli.RepositoryAccessor;
import com.alvitra.repository.enums.PackageType;
import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.service.osf.clients.ClientFactory;
import com.alvitra.service.osf.config.ClientFactoryPropertyValue;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.openide.WizardDescriptor;
import org.openide.nodes.Node;

class PershingPluginTest {

    // text fields of the connection's page 1, in the form's layout order
    static final int KEY_STORE_FILE = 0, NAME = 1, USER = 2, KEY_STORE_PASS = 3, KEY_ALIAS = 4, KEY_NAME = 5, CORR_ID = 6, URL = 7;

    /**
     * Shared by all tests; set once in openAndSetUp before any test runs.
     */
    static Node root;
    static RepositoryAccessor repository;

    @BeforeAll
    static void openAndSetUp() {
        // Setup runs on this tree before any test, so the connection and service folders and the
        // prototype configurations exist for every test.
        root = open(new PershingWebTopComponent());
        perform(root, "Setup Environment");
        // The repository of the same invoker whose tree was set up, so the wizards' saves can be
        // read back through it.
        repository = invoker().getRepositoryAccessor();
    }

    /**
     * The index of a field is its position in find's result, which is what the KEY_STORE_FILE..URL
     * constants count on.
     */
    static List<JTextField> fields(WizardDescriptor w) {
        return find(page(w), JTextField.class);
    }

    /**
     * Fills only the name and URL on the first page, then passes the second page without testing
     * the connection. This gives the service tests an existing connection to pick.
     */
    static void createConnection(String name) {
        run(child(root, "Connections"), "Create Connection", w -> edt(() -> {
            List<JTextField> f = fields(w);
            f.get(NAME).setText(name);
            f.get(URL).setText("https://pershing.example/ws");
            w.doNextClick();
            w.doFinishClick();
        }));
    }

    /** Fills the service pages: name; connection picked from the list dialog, URI and method; then finishes. */
    static void createService(Node folder, String action, String name, String connection, String uri, String method) {
        run(folder, action, w -> edt(() -> {
            // On the service wizard's first page, field 0 is the service name.
            fields(w).get(0).setText(name);
            w.doNextClick();
            // The pick is set up before the button press that opens the connection list dialog.
            pick(connection);
            button(page(w), "Choose a Pershing connection.").doClick();
            // On the second page, field 1 is the service URI and the only combo box is the method.
            fields(w).get(1).setText(uri);
            find(page(w), JComboBox.class).get(0).setSelectedItem(method);
            w.doNextClick();
            // Reaching the "Event Handler" page proves that the second page passed validation, so
            // the finish that follows saves the service.
            assertEquals("Event Handler", page(w).getName());
            w.doFinishClick();
        }));
    }

    @Test
    void openShowsConnectionAndServiceFolders() {
        // Only these three folders are expected, and in this order.
        assertEquals(List.of("Connections", "Order Processing", "PNBR"), names(root));
    }

    @Test
    void setupInstallsWhatTheConfigDeclares() {
        // A new node named "fresh", so this test sees what setup installs from nothing rather than
        // the state of the shared tree.
        LocalFabricNode node = new LocalFabricNode("fresh");
        // The tree is obtained through the plug-in manager by its registered name, so this also
        // checks that the registration resolves.
        Node tree = PluginsManager.getInstance().getPluginTreeProvider("PershingWebTopComponent").createPluginTree(new SlangRequestTool(node));
        perform(tree, "Setup Environment");
        assertTrue(node.getArchives().containsKey("stpershing.jar"));
        assertEquals(PackageType.client, node.getPackageType("Pershing"));
        assertTrue(node.isPackageRegistered("Pershing"));
        assertEquals(PackageType.service, node.getPackageType("OrderProcessingService"));
        assertEquals(PackageType.service, node.getPackageType("PNBRService"));
        RepositoryAccessor fresh = node.getRepositoryAccessor();
        // Setup leaves a single client factory of type Pershing, named "prototype".
        assertEquals(List.of("prototype"), fresh.listClientFactoriesByType("Pershing"));
        ServiceConfigurationObject prototype = fresh.loadServiceConfiguration("prototype", "PNBRService");
        assertEquals("Pershing", ((ClientFactoryPropertyValue) prototype.getProperty("client.factory").getValue()).getFactoryType());
        // The prototype service carries an empty URI, which a user has to replace.
        assertEquals("", prototype.getProperty("pershing.service.uri").getValue());
        assertEquals(List.of("prototype"), fresh.listServicesByType("OrderProcessingService"));
        // Setup registers exactly 32 semantic types; the two checks that follow pin down which
        // generated class two of them map to.
        assertEquals(32, node.getSemanticTypes().size());
        assertEquals("com.alvitra.pershing.service.order.processing.generated.types.NewMFV2Input",
                node.getSemanticTypes().get("prNewMutualFundInput"));
        assertEquals("com.alvitra.pershing.service.pnbr.generated.types.MoneylineOutput", node.getSemanticTypes().get("prPrevDayBalanceOutput"));
    }

    @Test
    void createEditAndRemoveConnection() throws Exception {
        Node folder = child(root, "Connections");
        String url;
        try (ServerSocket pershing = new ServerSocket(0)) {
            url = "https://127.0.0.1:" + pershing.getLocalPort() + "/ws";
            run(folder, "Create Connection", w -> {
                // A one-element array lets the edt lambda hand the text area out, because a lambda
                // can't assign a local variable.
                JTextArea[] result = new JTextArea[1];
                edt(() -> {
                    List<JTextField> f = fields(w);
                    // Set in the order of the field constants, so "/keys/store.jks" goes to
                    // KEY_STORE_FILE (0), "clearing" to NAME (1) and url to URL (7).
                    String[] values = {"/keys/store.jks", "clearing", "trader", "storepass", "alias1", "key1", "C42", url};
                    for (int i = 0; i < values.length; i++) {
                        f.get(i).setText(values[i]);
                    }
                    w.doNextClick();
                    result[0] = find(page(w), JTextArea.class).get(0);
                    button(page(w), "Test the HTTP Connection").doClick();
                });
                // The wait runs outside the edt block, and it ends once the result text contains a
                // blank line.
                waitFor(() -> result[0].getText().contains("\n\n"));
                // The result text is passed as the failure message, so a failed test shows what
                // the connection test reported.
                assertTrue(result[0].getText().contains("Connection was successfully established."), result[0].getText());
                edt(w::doFinishClick);
            });
        }
        // Each page-1 field is stored under its own property. For example, the KEY_ALIAS value
        // "alias1" is stored as privateKeyAlias and the CORR_ID value "C42" as corrId.
        ClientFactory cfo = repository.loadClientFactory("clearing", "Pershing");
        assertEquals("trader", cfo.getDefaultUser());
        assertEquals(url, cfo.getUrl());
        assertEquals("C42", cfo.getProperty("corrId"));
        assertEquals("key1", cfo.getProperty("keyName"));
        assertEquals("/keys/store.jks", cfo.getProperty("keyStoreFile"));
        assertEquals("alias1", cfo.getProperty("privateKeyAlias"));
        assertEquals("storepass", cfo.getProperty("keyStorePass"));
        assertTrue(names(folder).contains("clearing"));

        // The edit wizard must show the stored alias and password. Only the alias is changed, then
        // both pages are passed.
        run(child(folder, "clearing"), "Edit Connection", w -> edt(() -> {
            List<JTextField> f = fields(w);
            assertEquals("alias1", f.get(KEY_ALIAS).getText());
            assertEquals("storepass", f.get(KEY_STORE_PASS).getText());
            f.get(KEY_ALIAS).setText("alias2");
            w.doNextClick();
            w.doFinishClick();
        }));
        assertEquals("alias2", repository.loadClientFactory("clearing", "Pershing").getProperty("privateKeyAlias"));

        // Removing the connection must take it out of both the repository listing and the tree.
        perform(child(folder, "clearing"), "Remove Connection");
        assertFalse(repository.listClientFactoriesByType("Pershing").contains("clearing"));
        assertFalse(names(folder).contains("clearing"));
    }

    @Test
    void createEditAndRemoveOrderProcessingService() {
        // The service wizard only accepts an existing connection, so a connection is created
        // first.
        createConnection("op-conn");
        Node folder = child(root, "Order Processing");
        // The method label chosen here is stored as the event handler in camel case, so "Cancel
        // Mutual Fund" becomes "cancelMutualFund".
        createService(folder, "Create Order Processing Service", "orders", "op-conn", "/soap/order/1/service", "Cancel Mutual Fund");
        ServiceConfigurationObject sco = repository.loadServiceConfiguration("orders", "OrderProcessingService");
        ClientFactoryPropertyValue connection = (ClientFactoryPropertyValue) sco.getProperty("client.factory").getValue();
        assertEquals("Pershing", connection.getFactoryType());
        assertEquals("op-conn", connection.getFactoryName());
        assertEquals("/soap/order/1/service", sco.getProperty("pershing.service.uri").getValue());
        assertEquals("cancelMutualFund", sco.getEventHandler());
        assertTrue(names(folder).contains("orders"));

        // The first next click is needed because the method combo box is on the second page. It
        // must show the stored method.
        run(child(folder, "orders"), "Edit Order Processing Service", w -> edt(() -> {
            w.doNextClick();
            assertEquals("Cancel Mutual Fund", find(page(w), JComboBox.class).get(0).getSelectedItem());
            find(page(w), JComboBox.class).get(0).setSelectedItem("New EO Rebalance");
            w.doNextClick();
            w.doFinishClick();
        }));
        // "New EO Rebalance" is stored as "newEORebalance".
        assertEquals("newEORebalance", repository.loadServiceConfiguration("orders", "OrderProcessingService").getEventHandler());

        perform(child(folder, "orders"), "Remove Order Processing Service");
        assertFalse(repository.listServicesByType("OrderProcessingService").contains("orders"));
        assertFalse(names(folder).contains("orders"));
    }

    @Test
    void createEditAndRemovePnbrService() {
        createConnection("pnbr-conn");
        Node folder = child(root, "PNBR");
        // "RTM Service" is stored as the event handler "rtmService".
        createService(folder, "Create PNBR Service", "balances", "pnbr-conn", "/soap/pnbr/1/service", "RTM Service");
        ServiceConfigurationObject sco = repository.loadServiceConfiguration("balances", "PNBRService");
        assertEquals("pnbr-conn", ((ClientFactoryPropertyValue) sco.getProperty("client.factory").getValue()).getFactoryName());
        assertEquals("rtmService", sco.getEventHandler());

        run(child(folder, "balances"), "Edit PNBR Service", w -> edt(() -> {
            w.doNextClick();
            // Only the URI (field 1 on the second page) changes; the connection is kept.
            fields(w).get(1).setText("/soap/pnbr/2/service");
            w.doNextClick();
            w.doFinishClick();
        }));
        assertEquals("/soap/pnbr/2/service", repository.loadServiceConfiguration("balances", "PNBRService").getProperty("pershing.service.uri").getValue());

        // Only the tree is checked here; the repository listing is checked in the order-processing
        // test.
        perform(child(folder, "balances"), "Remove PNBR Service");
        assertFalse(names(folder).contains("balances"));
    }

    @Test
    void newServiceOffersEveryMethodAndStartsWithTheDefaultOne() {
        // Collects the combo box's items and then puts the selected item in front of them. A
        // default of "New Mutual Fund" therefore gives "New Mutual Fund" twice at the start of the
        // expected list.
        List<Object> items = new ArrayList<>();
        run(child(root, "Order Processing"), "Create Order Processing Service", w -> edt(() -> {
            fields(w).get(0).setText("draft");
            w.doNextClick();
            JComboBox<?> combo = find(page(w), JComboBox.class).get(0);
            for (int i = 0; i < combo.getItemCount(); i++) {
                items.add(combo.getItemAt(i));
            }
            items.add(0, combo.getSelectedItem());
            // Cancelling must not save anything, so the draft name must not show up in the
            // repository.
            w.doCancelClick();
        }));
        assertEquals(List.of("New Mutual Fund", "New Mutual Fund", "New Equity Option", "Cancel Replace Equity", "New MF Rebalance",
                "Fund Available Inquiry", "Cancel Mutual Fund", "Cancel Equity Option", "New EO Rebalance"), items);
        assertFalse(repository.listServicesByType("OrderProcessingService").contains("draft"));
    }

    @Test
    void serviceNeedsAnExistingConnectionAndAnExternalUri() {
        createConnection("checked-conn");
        run(child(root, "PNBR"), "Create PNBR Service", w -> edt(() -> {
            fields(w).get(0).setText("checked");
            w.doNextClick();
            // The second page's name is remembered so that each rejected next click can be shown
            // to stay on it.
            String page = page(w).getName();
            fields(w).get(1).setText("/soap/pnbr/1/service");
            // Without a chosen connection, the next click must not leave the page, even though the
            // URI is valid.
            w.doNextClick();
            assertEquals(page, page(w).getName(), "no connection chosen");
            pick("checked-conn");
            button(page(w), "Choose a Pershing connection.").doClick();
            // With a connection chosen, a value that doesn't match the URI pattern must still hold
            // the page.
            fields(w).get(1).setText("not a uri");
            w.doNextClick();
            assertEquals(page, page(w).getName(), "URI does not match the external URI pattern");
            fields(w).get(1).setText("/soap/pnbr/1/service");
            w.doNextClick();
            assertEquals("Event Handler", page(w).getName());
            w.doCancelClick();
        }));
    }
}
