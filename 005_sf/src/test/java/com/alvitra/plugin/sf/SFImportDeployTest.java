/*
 * Runs the SalesForce plug-in's Import Objects and Deploy Environment wizards against a local
 * SalesforceApiServer. The server, the opened tree and two saved connections are set up once and
 * shared by all tests. Helpers choose a connection through the page's first icon button, read the
 * page's validity and log, and list the page's editable fields. The import tests check the
 * semantic types and trigger event prototypes that the import creates, and the deploy test reads
 * back the credentials the server received.
 */
package com.alvitra.plugin.sf;

import static com.alvitra.testing.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.alvitra.cli.tlp.LocalFabricNode;
import com.alvitra.repository.types.SemanticType;
import com.alvitra.service.osf.clients.ClientFactory;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;
import com.alvitra.stubs.salesforce.SalesforceApiServer;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.openide.WizardDescriptor;
import org.openide.nodes.Node;

/** The jobs that call Salesforce's web API: Import Objects and Deploy Environment, against its stand-in. */
class SFImportDeployTest {

    static SalesforceApiServer salesforce;
    static Node root;

    @BeforeAll
    static void openAndSetUp() throws Exception {
        // Port 0 lets the system choose the port; getUrl then gives the address to use for the
        // token URL.
        salesforce = SalesforceApiServer.start(0);
        root = open(new SFTopComponent());
        perform(root, "Setup Environment");
        // The two connections differ only in their password. "org" is expected to log in, and
        // "wrongPassword" drives the failure test.
        saveConnection("org", "Welcome1");
        saveConnection("wrongPassword", "Welcome2");
    }

    @AfterAll
    static void stop() {
        salesforce.stop();
    }

    /** A connection to the stand-in's user admin@example.com (see its salesforce-data.properties). */
    static void saveConnection(String name, String password) {
        // Saved directly to the repository, without the connection wizard, so the tests can start
        // from the import and deploy wizards.
        ClientFactory cfo = new ClientFactory(name, "SFConnectionFactory");
        cfo.setDefaultUser("admin@example.com");
        cfo.setDefaultPassword(password);
        // The token URL is built from the local server's address, so the OAuth request reaches
        // that server on whatever port it got.
        cfo.setProperty("tokenRequestUrl", salesforce.getUrl() + "/services/oauth2/token");
        cfo.setProperty("securityToken", "aBcD1234");
        cfo.setProperty("Client_ID", "3MVG9alvitraDemoClientId");
        cfo.setProperty("Client_Secret", "5551212ClientSecret");
        invoker().getRepositoryAccessor().saveClientFactory(cfo);
    }

    /** Presses the page's connection button and picks the connection in the list dialog. */
    static void chooseConnection(WizardDescriptor w, String connection) {
        // As in the Pershing tests, the pick is set up before the press that opens the list
        // dialog.
        pick(connection);
        edt(() -> iconButtons(page(w)).get(0).doClick());
    }

    static boolean pageValid(WizardDescriptor w) {
        // Assumes the current page is a configuration form. Its isFormValid decides whether the
        // wizard can go on.
        return ((IAbstractWizardConfigurationForm<?>) page(w)).isFormValid();
    }

    /** The page's text fields that the user fills in, in the form's order. */
    static List<JTextField> editable(WizardDescriptor w) {
        // Read-only text fields are dropped, so index 0 is always the first field the user can
        // fill in.
        return find(page(w), JTextField.class).stream().filter(JTextField::isEditable).collect(Collectors.toList());
    }

    static String log(WizardDescriptor w) {
        return find(page(w), JTextArea.class).get(0).getText();
    }

    @Test
    void importObjectsCreatesTheirTypesAndTriggerEvents() throws Exception {
        // Campaign was imported before
        invoker().runtimeSlangRequest("create sdo sfCampaign as {string Id = '';} namespace com.alvitra.sf.sdo ancestor SObject with wait");
        Node folder = child(root, "Imported SObjects (Semantic Types)");
        run(folder, "Import Objects", w -> {
            chooseConnection(w, "org");
            edt(w::doNextClick);
            JTable table = find(page(w), JTable.class).get(0);
            // The object list arrives after the next click, so the test waits for all six rows.
            waitFor(() -> table.getRowCount() == 6);
            TableModel model = table.getModel();
            assertEquals("Campaign", model.getValueAt(1, 0));
            assertEquals("sfCampaign", model.getValueAt(1, 1));
            assertFalse(model.isCellEditable(1, 2), "in Add mode an imported object can't be ticked");
            edt(() -> {
                // Switching to update mode unlocks the Campaign row. Ticking rows 1, 3 and 4 then
                // leads to one update and two imports, which the asserts expect as Campaign,
                // Contract and Lead.
                button(page(w), "Update Data Object.").doClick();
                for (int row : new int[]{1, 3, 4}) {
                    model.setValueAt(true, row, 2);
                }
                w.doNextClick();
            });
            // The test waits both for the final log line and for the Lead event prototype, so that
            // the checks after the finish see both.
            waitFor(() -> log(w).contains("Done: SalesForce Objects Successfully Imported.")
                    && invoker().getNode().getEventPrototypes().containsKey("[event.sf.trigger.sfLead]"));
            assertTrue(log(w).contains("Update SalesForce Object: Campaign...Done.\nImport SalesForce Object: Contract...Done."), log(w));
            edt(w::doFinishClick);
        });
        LocalFabricNode node = invoker().getNode();
        assertEquals("com.alvitra.sf.sdo.sfLead", node.getSemanticTypes().get("sfLead"));
        SemanticType lead = invoker().getRepositoryAccessor().getSemanticTypes().stream()
                .filter(t -> t.getTypeName().equals("sfLead")).findFirst().get();
        assertEquals("SObject", lead.getAncestorType());
        // Each prototype holds the event kind, the type name and its field mappings. Lead maps
        // Name and Id, while Contract maps only Id.
        assertArrayEquals(new String[]{"DataEvent", "sfLead", "@SFName //data/Name, @SFId //data/Id"},
                node.getEventPrototypes().get("[event.sf.trigger.sfLead]"));
        assertArrayEquals(new String[]{"DataEvent", "sfContract", "@SFId //data/Id"}, node.getEventPrototypes().get("[event.sf.trigger.sfContract]"));
        // Refresh makes the folder list the newly created types.
        perform(folder, "Refresh");
        List<String> listed = displayNames(folder);
        assertTrue(listed.containsAll(List.of("sfCampaign", "sfContract", "sfLead")), listed.toString());
    }

    @Test
    void addModeCountsOnlyObjectsNotYetImported() {
        run(child(root, "Imported SObjects (Semantic Types)"), "Import Objects", w -> {
            chooseConnection(w, "org");
            edt(w::doNextClick);
            JTable table = find(page(w), JTable.class).get(0);
            waitFor(() -> table.getRowCount() == 6);
            edt(() -> {
                TableModel model = table.getModel();
                // Select All, then untick every object that is not imported yet (Account and Contact are)
                for (int row = 0; row < 6; row++) {
                    model.setValueAt(true, row, 2);
                }
                for (int row = 0; row < 6; row++) {
                    if (model.isCellEditable(row, 2)) {
                        model.setValueAt(false, row, 2);
                    }
                }
            });
            assertFalse(pageValid(w));
            edt(w::doCancelClick);
        });
    }

    @Test
    void importWithAWrongPasswordShowsTheFailure() {
        // Clearing the messages first keeps an older error from satisfying the wait below.
        messages.clear();
        run(child(root, "Imported SObjects (Semantic Types)"), "Import Objects", w -> {
            chooseConnection(w, "wrongPassword");
            edt(w::doNextClick);
            waitFor(() -> messages.stream().anyMatch(m -> m.startsWith("Objects Downloading error.")));
            // A failed login leaves the table empty and the page invalid.
            assertEquals(0, find(page(w), JTable.class).get(0).getRowCount());
            assertFalse(pageValid(w));
            edt(w::doCancelClick);
        });
    }

    @Test
    void deployEnvironmentPostsTheCredentialsToSalesforce() {
        // The action is looked up by this exact text, spelling included.
        run(root, "Deploy Enviroment", w -> {
            chooseConnection(w, "org");
            edt(() -> {
                // The package path is made absolute so it does not depend on where the wizard
                // resolves relative paths.
                editable(w).get(0).setText(new File("target/package.jar").getAbsolutePath());
                w.doNextClick();
            });
            // the package's own commands are Windows' and fail here; the page goes on
            waitFor(() -> pageValid(w));
            assertTrue(log(w).startsWith("Extract files..."), log(w));
            edt(() -> {
                w.doNextClick();
                List<JTextField> fields = editable(w);
                fields.get(0).setText("studio");
                fields.get(1).setText("s3cret");
                fields.get(2).setText("127.0.0.1:5000");
                w.doNextClick();
            });
            waitFor(() -> pageValid(w));
            // The log must contain the server's reply, which starts with the posted user name.
            assertTrue(log(w).contains("Response: \n{\"name\":\"studio\""), log(w));
            edt(w::doFinishClick);
        });
        new File("\\tmppackage").delete();
        // The server keeps what it received under the connection's Salesforce user, so the posted
        // name, password and URL can be checked exactly.
        assertEquals(Map.of("name", "studio", "password", "s3cret", "url", "http://127.0.0.1:5000"),
                salesforce.getCredential("admin@example.com"));
    }
}
