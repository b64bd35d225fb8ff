/*
 * Drives the Salesforce plugin's tree through the shared test host. It opens the top component
 * once, runs its environment setup, and creates a connection named "org" that later wizards name
 * as their connection factory. Each test runs a node's action or wizard on the event thread, fills
 * form fields by their names, and then reloads what was saved through the repository accessor to
 * check the stored values. Dialogs are answered ahead of time with onDialog or pickField, so the
 * answer must be queued before the click that opens the dialog. The static root and repository are
 * set once in openAndSetUp and are not reset between tests.
 */
package com.alvitra.plugin.sf;

import static com.alvitra.testing.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.alvitra.cli.ds.DataspaceType;
import com.alvitra.cli.tlp.LocalFabricNode;
import com.alvitra.plugin.PluginsManager;
import com.alvitra.plugin.sf.actions.DeployPackageAction;
import com.alvitra.repository.cli.RepositoryAccessor;
import com.alvitra.repository.enums.PackageType;
import com.alvitra.repository.object.ReferenceContext;
import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.sdo.utils.SOQLQuery;
import com.alvitra.service.osf.clients.ClientFactory;
import com.alvitra.service.osf.config.ClientFactoryPropertyValue;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.openide.WizardDescriptor;
import org.openide.nodes.Node;

class SFPluginTest {

    /**
     * The plugin tree opened once for all tests; child(root, label) finds each folder by its
     * display name.
     */
    static Node root;
    static RepositoryAccessor repository;

    /**
     * The order matters: setup must run before the repository accessor is read and before the
     * "org" connection is created, because every other test looks up "org" as its factory.
     */
    @BeforeAll
    static void openAndSetUp() {
        root = open(new SFTopComponent());
        perform(root, "Setup Environment");
        repository = invoker().getRepositoryAccessor();
        createConnection("org");
    }

    /** Runs the action's wizard with the driver; an error the action shows (a failed check in the driver too) fails the test. */
    static void run(Node node, String action, Consumer<WizardDescriptor> driver) {
        // Cleared first so that the comparison below sees only messages shown during this one
        // action.
        messages.clear();
        com.alvitra.testing.TestHost.run(node, action, driver);
        // An empty list means no error or other message was shown while the wizard ran.
        assertEquals(List.of(), messages);
    }

    /** A field of the wizard's current form, by its name in the form. */
    static <T> T field(WizardDescriptor w, String name) {
        // page(w) is the panel of the step the wizard is on now, so a name only resolves after the
        // doNextClick that reaches its page.
        return com.alvitra.testing.TestHost.field(page(w), name);
    }

    /**
     * The cast to JTextComponent lets one helper fill plain text fields, password fields and text
     * panes alike.
     */
    static void text(WizardDescriptor w, String name, String text) {
        ((JTextComponent) field(w, name)).setText(text);
    }

    static String text(WizardDescriptor w, String name) {
        return ((JTextComponent) field(w, name)).getText();
    }

    /** The next type analyser dialog picks the field of the type. */
    static void pickField(String name) {
        // Only queues the answer; the dialog opens on a later button click. Rows of collapsed
        // nodes are not visited, since getRowCount counts visible rows only.
        onDialog(d -> {
            JTree tree = find((Component) d.getMessage(), JTree.class).get(0);
            // There is no break, so when several rows start with the name the last of them ends up
            // selected; OK is pressed even if none matched.
            for (int row = 0; row < tree.getRowCount(); row++) {
                if (tree.getPathForRow(row).getLastPathComponent().toString().startsWith(name)) {
                    tree.setSelectionRow(row);
                }
            }
            d.setValue(WizardDescriptor.OK_OPTION);
        });
    }

    static void createConnection(String name) {
        // All seven fields are filled on the event thread before Finish; run then fails the test
        // if the wizard showed any message.
        run(child(root, "Salesforce Connections"), "Create Connection", w -> edt(() -> {
            text(w, "factoryNameTextField", name);
            text(w, "userNameTextField", "admin@example.com");
            text(w, "passwordField", "Welcome1");
            text(w, "securityTokenTextField", "aBcD1234");
            text(w, "tokenRequestUrlTextField", "http://127.0.0.1:8443/services/oauth2/token");
            text(w, "clientIdTextField", "3MVG9alvitraDemoClientId");
            text(w, "clientSecretTextField", "5551212ClientSecret");
            w.doFinishClick();
        }));
    }

    @Test
    void openShowsTheRootWithItsDeployActionAndTheSevenFolders() {
        // Compared as a list, so the order in which the tree shows the folders is part of the
        // check.
        assertEquals(List.of("Salesforce Connections", "Imported SObjects (Semantic Types)", "APEX REST API Calls", "APEX REST Service Calls",
                "SOQL Query Calls", "SOQL Queries", "SF Active Sync"), displayNames(root));
        List<String> actions = new ArrayList<>();
        for (Action a : root.getActions(false)) {
            // The deploy action's label is read from its popup presenter rather than from
            // Action.NAME.
            actions.add(a instanceof DeployPackageAction ? ((DeployPackageAction) a).getPopupPresenter().getText() : (String) a.getValue(Action.NAME));
        }
        assertEquals(List.of("Setup Environment", "Deploy Enviroment"), actions);
    }

    @Test
    void setupInstallsWhatTheConfigDeclares() {
        // A fresh fabric node, so setup's effects are checked from an empty state rather than on
        // the node the shared root already set up.
        LocalFabricNode node = new LocalFabricNode("fresh");
        Node tree = PluginsManager.getInstance().getPluginTreeProvider("SFTopComponent").createPluginTree(new SlangRequestTool(node));
        // Cleared so that messages.get(0) is setup's report; each of its lines must end in ":
        // Done.".
        messages.clear();
        perform(tree, "Setup Environment");
        for (String line : messages.get(0).split("\n")) {
            assertTrue(line.endsWith(": Done."), line);
        }
        assertEquals("collection.stsalesforce", node.getArchives().get("stsalesforce.jar"));
        assertTrue(node.isPackageRegistered("stsalesforce"));
        assertTrue(node.isPackageRegistered("SFConnectionFactory"));
        RepositoryAccessor fresh = node.getRepositoryAccessor();
        // A fresh setup leaves exactly one connection factory, the prototype.
        assertEquals(List.of("prototype"), fresh.listClientFactoriesByType("SFConnectionFactory"));
        for (String type : List.of("SFMethodInvoker", "SFSobjectAccessor", "SFSOQLInvoker", "SFActiveSyncAuditor", "SFActiveSyncManager")) {
            assertEquals(PackageType.service, node.getPackageType(type));
            assertTrue(fresh.listServicesByType(type).contains("prototype"), type);
        }
        // The two sync services get a "Main" instance besides the prototype, listed in that order.
        assertEquals(List.of("prototype", "Main"), fresh.listServicesByType("SFActiveSyncManager"));
        assertEquals(List.of("prototype", "Main"), fresh.listServicesByType("SFActiveSyncAuditor"));
        assertTrue(fresh.existsReferenceContext("/sf/soql"));
        assertEquals("com.alvitra.sf.util.SObject", node.getSemanticTypes().get("SObject"));
        // Exactly seven semantic types, SObject among them.
        assertEquals(7, node.getSemanticTypes().size());
        assertEquals("HTTPRestRequest", node.getEventPrototypes().get("[event.sf.request.invoke]")[1]);
        assertEquals("DataEvent", node.getEventPrototypes().get("[event.sf.trigger.eventTableException]")[0]);
        assertTrue(node.existsDataspace(DataspaceType.QSPACE, "SFQueueStore"));
        assertTrue(node.existsDataspace(DataspaceType.TSPACE, "SFTableStore"));
        assertTrue(node.existsCollection("SFQueueStore", "SFExceptionEvents"));
        assertTrue(node.existsCollection("SFTableStore", "SFExceptionEvents"));
    }

    @Test
    void createEditAndRemoveConnection() {
        Node folder = child(root, "Salesforce Connections");
        // Goes through run, so any message from the wizard fails the test here.
        createConnection("sandbox");
        ClientFactory cfo = repository.loadClientFactory("sandbox", "SFConnectionFactory");
        assertEquals("admin@example.com", cfo.getDefaultUser());
        assertEquals("Welcome1", cfo.getDefaultPassword());
        assertEquals("aBcD1234", cfo.getProperty("securityToken"));
        assertEquals("http://127.0.0.1:8443/services/oauth2/token", cfo.getProperty("tokenRequestUrl"));
        // The connected app's id and secret are stored under the property names "Client_ID" and
        // "Client_Secret".
        assertEquals("3MVG9alvitraDemoClientId", cfo.getProperty("Client_ID"));
        assertEquals("5551212ClientSecret", cfo.getProperty("Client_Secret"));
        assertTrue(names(folder).contains("sandbox"));

        run(child(folder, "sandbox"), "Edit Connection", w -> edt(() -> {
            // The edit wizard loads the stored password back into its form.
            assertEquals("Welcome1", text(w, "passwordField"));
            text(w, "securityTokenTextField", "newToken");
            w.doFinishClick();
        }));
        assertEquals("newToken", repository.loadClientFactory("sandbox", "SFConnectionFactory").getProperty("securityToken"));

        // perform rather than run, so messages are not checked here; the result is checked in the
        // repository and the tree.
        perform(child(folder, "sandbox"), "Remove Connection");
        assertFalse(repository.listClientFactoriesByType("SFConnectionFactory").contains("sandbox"));
        assertFalse(names(folder).contains("sandbox"));
    }

    @Test
    void connectionNeedsTheConnectedAppToFinish() {
        // Password and security token are left untouched; only the missing client id blocks
        // Finish.
        run(child(root, "Salesforce Connections"), "Create Connection", w -> edt(() -> {
            text(w, "factoryNameTextField", "partial");
            text(w, "userNameTextField", "admin@example.com");
            text(w, "tokenRequestUrlTextField", "http://127.0.0.1:8443/services/oauth2/token");
            text(w, "clientSecretTextField", "5551212ClientSecret");
            w.doFinishClick();
            // Checked inside the wizard: the first Finish left no factory named "partial", and the
            // dialog stays open for a second try.
            assertFalse(repository.listClientFactoriesByType("SFConnectionFactory").contains("partial"), "no client id");
            text(w, "clientIdTextField", "3MVG9alvitraDemoClientId");
            w.doFinishClick();
        }));
        assertTrue(repository.listClientFactoriesByType("SFConnectionFactory").contains("partial"));
    }

    @Test
    void serviceCallNeedsAnExternalIdForUpsertOnly() {
        run(child(root, "APEX REST Service Calls"), "Create REST Service", w -> edt(() -> {
            // The first text field of the first page holds the service name.
            find(page(w), JTextField.class).get(0).setText("draft");
            w.doNextClick();
            // The page name is kept so the refused Next below can be shown to stay on the same
            // page.
            String page = page(w).getName();
            text(w, "connectionFactoryTextField", "org");
            text(w, "sfObjectTextField", "sfContact");
            ((JComboBox<?>) field(w, "operationComboBox")).setSelectedItem("Upsert");
            w.doNextClick();
            // Upsert without an external id keeps the wizard on this page, while Update moves on
            // to "Event Handler".
            assertEquals(page, page(w).getName(), "upsert without an external id");
            ((JComboBox<?>) field(w, "operationComboBox")).setSelectedItem("Update");
            w.doNextClick();
            assertEquals("Event Handler", page(w).getName());
            // Cancelled, so "draft" must not be saved.
            w.doCancelClick();
        }));
        assertFalse(repository.listServicesByType("SFSobjectAccessor").contains("draft"));
    }

    @Test
    void createEditAndRemoveRestApiCall() {
        Node folder = child(root, "APEX REST API Calls");
        run(folder, "Create REST Service", w -> edt(() -> {
            find(page(w), JTextField.class).get(0).setText("orders");
            w.doNextClick();
            // Each pick comes just before the button that opens the chooser it answers.
            pick("org");
            ((AbstractButton) field(w, "connectionFactoryButton")).doClick();
            ((AbstractButton) field(w, "staticCallCheckBox")).doClick();
            assertTrue(((JTextComponent) field(w, "uriTextField")).isEditable());
            ((JComboBox<?>) field(w, "httpVerbComboBox")).setSelectedItem("POST");
            text(w, "uriTextField", "orders/v1");
            ((JComboBox<?>) field(w, "contentTypeComboBox")).setSelectedItem("JSON");
            pick("sfAccount");
            ((AbstractButton) field(w, "semTypeButton")).doClick();
            w.doNextClick();
            assertEquals("Event Handler", page(w).getName());
            w.doFinishClick();
        }));
        ServiceConfigurationObject sco = repository.loadServiceConfiguration("orders", "SFMethodInvoker");
        assertEquals("org", ((ClientFactoryPropertyValue) sco.getProperty("connection.factory").getValue()).getFactoryName());
        assertEquals("POST", sco.getProperty("HTTPVerb").getValue());
        // The URI typed as "orders/v1" is stored with a leading slash added, "/orders/v1";
        // "/orders/v2" below is stored as typed, so the slash is not doubled.
        assertEquals("/orders/v1", sco.getProperty("URI").getValue());
        assertEquals("sfAccount", sco.getProperty("SematicType").getValue());
        // The combo box shows "HTTP Content" while the stored value is "HTTPContent"; the same
        // holds below for "HTTP Query" and "HTTPQuery".
        assertEquals("HTTPContent", sco.getProperty("RequestType").getValue());
        assertEquals("JSON", sco.getProperty("ContentType").getValue());
        assertTrue(names(folder).contains("orders"));

        // editing keeps what it doesn't change
        run(child(folder, "orders"), "Edit REST Service", w -> edt(() -> {
            // The first Next skips the name page, which the edit wizard still shows.
            w.doNextClick();
            assertEquals("HTTP Content", ((JComboBox<?>) field(w, "requestTypeComboBox")).getSelectedItem());
            text(w, "uriTextField", "/orders/v2");
            w.doNextClick();
            w.doFinishClick();
        }));
        sco = repository.loadServiceConfiguration("orders", "SFMethodInvoker");
        assertEquals("/orders/v2", sco.getProperty("URI").getValue());
        assertEquals("JSON", sco.getProperty("ContentType").getValue());
        assertEquals("sfAccount", sco.getProperty("SematicType").getValue());
        assertEquals("HTTPContent", sco.getProperty("RequestType").getValue());

        // a query call shows as one when edited again
        run(child(folder, "orders"), "Edit REST Service", w -> edt(() -> {
            // Changing only the request type must store it and, when reopened, show the query type
            // again rather than the content type.
            w.doNextClick();
            ((JComboBox<?>) field(w, "requestTypeComboBox")).setSelectedItem("HTTP Query");
            w.doNextClick();
            w.doFinishClick();
        }));
        assertEquals("HTTPQuery", repository.loadServiceConfiguration("orders", "SFMethodInvoker").getProperty("RequestType").getValue());
        run(child(folder, "orders"), "Edit REST Service", w -> edt(() -> {
            w.doNextClick();
            assertEquals("HTTP Query", ((JComboBox<?>) field(w, "requestTypeComboBox")).getSelectedItem());
            w.doCancelClick();
        }));

        perform(child(folder, "orders"), "Remove REST Service");
        assertFalse(repository.listServicesByType("SFMethodInvoker").contains("orders"));
    }

    @Test
    void createEditAndRemoveRestServiceCall() {
        Node folder = child(root, "APEX REST Service Calls");
        run(folder, "Create REST Service", w -> edt(() -> {
            find(page(w), JTextField.class).get(0).setText("accounts");
            w.doNextClick();
            text(w, "connectionFactoryTextField", "org");
            // Picking "sfAccount" fills the field with that name, but the stored objectName is
            // "Account".
            pick("sfAccount");
            ((AbstractButton) field(w, "sfObjectButton")).doClick();
            ((JComboBox<?>) field(w, "operationComboBox")).setSelectedItem("Upsert");
            // Queued before the external id button, which opens the type analyser this answers.
            pickField("Phone");
            ((AbstractButton) field(w, "externalIdButton")).doClick();
            w.doNextClick();
            assertEquals("Event Handler", page(w).getName());
            w.doFinishClick();
        }));
        ServiceConfigurationObject sco = repository.loadServiceConfiguration("accounts", "SFSobjectAccessor");
        assertEquals("org", ((ClientFactoryPropertyValue) sco.getProperty("connection.factory").getValue()).getFactoryName());
        assertEquals("Account", sco.getProperty("objectName").getValue());
        assertEquals("Phone", sco.getProperty("externalIdField").getValue());
        // The chosen operation is stored as the event handler's method name in lower case: Upsert
        // gives "upsert", Delete below gives "delete".
        assertEquals("upsert", sco.getEventHandler("objectAccessor").getMethodName());

        run(child(folder, "accounts"), "Edit REST Service", w -> edt(() -> {
            w.doNextClick();
            assertEquals("sfAccount", text(w, "sfObjectTextField"));
            assertEquals("Upsert", ((JComboBox<?>) field(w, "operationComboBox")).getSelectedItem());
            ((com.alvitra.service.ui.dialogs.ListView) field(w, "exclusionListView")).addElement("Website");
            ((JComboBox<?>) field(w, "operationComboBox")).setSelectedItem("Delete");
            w.doNextClick();
            w.doFinishClick();
        }));
        sco = repository.loadServiceConfiguration("accounts", "SFSobjectAccessor");
        // Each exclusion list element is stored followed by a semicolon, so the one element
        // "Website" becomes "Website;".
        assertEquals("Website;", sco.getProperty("exclusionList").getValue());
        assertEquals("delete", sco.getEventHandler("objectAccessor").getMethodName());

        perform(child(folder, "accounts"), "Remove REST Service");
        assertFalse(repository.listServicesByType("SFSobjectAccessor").contains("accounts"));
    }

    @Test
    void createEditAndRemoveSoqlQueryCall() {
        // A query bound straight into "/sf/soql" gives the chooser something to pick.
        invoker().getRepositoryAccessor().bindObject(ReferenceContext.forPath("/sf/soql"), "bigAccounts",
                new SOQLQuery("SELECT Id FROM Account WHERE AnnualRevenue > 1000000"));
        Node folder = child(root, "SOQL Query Calls");
        run(folder, "Create SOQL Query Service", w -> edt(() -> {
            find(page(w), JTextField.class).get(0).setText("query");
            w.doNextClick();
            text(w, "connectionFactoryTextField", "org");
            ((JSpinner) field(w, "sfVersionSpinner")).setValue(48.0);
            pick("bigAccounts");
            ((AbstractButton) field(w, "soqlQueryButton")).doClick();
            // Picking a stored query copies its text into the request pane.
            assertEquals("SELECT Id FROM Account WHERE AnnualRevenue > 1000000", text(w, "soqlRequestTextPane"));
            w.doNextClick();
            w.doFinishClick();
        }));
        ServiceConfigurationObject sco = repository.loadServiceConfiguration("query", "SFSOQLInvoker");
        // The spinner's value 48.0 is stored as the string "48.0".
        assertEquals("48.0", sco.getProperty("SFVersion").getValue());
        assertEquals(Boolean.TRUE, sco.getProperty("StaticCall").getValue());
        assertEquals("bigAccounts", sco.getProperty("SOQLQuery").getValue());
        // Picking a stored query makes the call static, with the staticSOQLCall handler; unticking
        // the box below gives FALSE and genericSOQLCall.
        assertEquals("staticSOQLCall", sco.getEventHandler("invokeHandler").getMethodName());

        run(child(folder, "query"), "Edit SOQL Query Service", w -> edt(() -> {
            w.doNextClick();
            assertEquals(48.0, ((JSpinner) field(w, "sfVersionSpinner")).getValue());
            ((AbstractButton) field(w, "staticCallCheckBox")).doClick();
            w.doNextClick();
            w.doFinishClick();
        }));
        sco = repository.loadServiceConfiguration("query", "SFSOQLInvoker");
        assertEquals(Boolean.FALSE, sco.getProperty("StaticCall").getValue());
        assertEquals("genericSOQLCall", sco.getEventHandler("invokeHandler").getMethodName());

        perform(child(folder, "query"), "Remove SOQL Query Service");
        assertFalse(repository.listServicesByType("SFSOQLInvoker").contains("query"));
    }

    @Test
    void importedObjectsListTheFabricsSfTypesAndRefreshReadsThemAgain() {
        Node folder = child(root, "Imported SObjects (Semantic Types)");
        // The new type only shows after Refresh, and it is then listed first.
        assertEquals(List.of("sfAccount", "sfContact"), displayNames(folder));
        invoker().getNode().registerSemanticType("sfLead", "com.alvitra.sf.sdo.sfLead");
        perform(folder, "Refresh");
        assertEquals(List.of("sfLead", "sfAccount", "sfContact"), displayNames(folder));
    }

    @Test
    void createEditAndRemoveSoqlQuery() {
        Node folder = child(root, "SOQL Queries");
        // This test uses perform, not run, so messages is cleared and checked by hand.
        messages.clear();
        onDialog(d -> {
            find((Component) d.getMessage(), JTextField.class).get(0).setText("contacts");
            d.setValue(WizardDescriptor.OK_OPTION);
        });
        perform(folder, "Create SOQL Query");
        // An empty task on the event thread, so that work the action queued there has run before
        // the repository is read.
        edt(() -> { });
        ReferenceContext soql = ReferenceContext.forPath("/sf/soql");
        // A query created through the dialog starts with an empty query text.
        assertEquals("", ((SOQLQuery) repository.lookupObject(soql, "contacts")).getQuery());
        // Refresh makes the new "contacts" node visible to child.
        perform(folder, "Refresh");

        onDialog(d -> {
            find((Component) d.getMessage(), JTextComponent.class).get(0).setText("SELECT Id, Email FROM Contact");
            d.setValue(WizardDescriptor.OK_OPTION);
        });
        perform(child(folder, "contacts"), "Edit SOQL Query");
        assertEquals("SELECT Id, Email FROM Contact", ((SOQLQuery) repository.lookupObject(soql, "contacts")).getQuery());
        assertEquals(List.of(), messages);

        perform(child(folder, "contacts"), "Remove SOQL Query");
        // Removal first asks for confirmation, whose text names the query; the object is gone
        // afterwards.
        assertTrue(messages.get(0).startsWith("Permanently Remove SOQL Query 'contacts'?"));
        assertNull(repository.lookupObject(soql, "contacts"));
    }

    @Test
    void configureTheSyncManagerSavesItsConnectionAndPollingInterval() {
        Node manager = child(child(root, "SF Active Sync"), "Sync Manager");
        run(manager, "Configure Service", w -> edt(() -> {
            // The spinner starts at 30; two next values reach the stored 50, so each step adds 10.
            assertEquals(30, ((JSpinner) field(w, "pollingIntervalSpinner")).getValue());
            text(w, "connectionFactoryTextField", "org");
            JSpinner spinner = field(w, "pollingIntervalSpinner");
            // the arrow up, twice
            spinner.setValue(spinner.getNextValue());
            spinner.setValue(spinner.getNextValue());
            w.doFinishClick();
        }));
        ServiceConfigurationObject sco = repository.loadServiceConfiguration("Main", "SFActiveSyncManager");
        assertEquals("org", ((ClientFactoryPropertyValue) sco.getProperty("connection.factory").getValue()).getFactoryName());
        assertEquals(50, sco.getProperty("polling.interval").getValue());
    }
}
