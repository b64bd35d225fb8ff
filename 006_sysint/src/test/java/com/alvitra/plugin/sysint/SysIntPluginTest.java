/*
 * Exercises the system integration plugin tree, with its semantic mapper, mail sender, mail reader
 * and mail index folders, through the shared test host. It opens the tree once, runs setup, and
 * keeps the repository accessor and fabric node in static fields used by every test. Wizards are
 * driven on the event thread by form field names, and the dialogs they open are answered in
 * advance with onDialog, pickNode or configureMapping, so each answer must be queued before the
 * click that shows its dialog. After each wizard the saved service configuration or mail index
 * object is reloaded from the repository and its stored values checked. newService copies a type's
 * "prototype" configuration to make services without a wizard.
 */
package com.alvitra.plugin.sysint;

import static com.alvitra.testing.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.alvitra.cli.tlp.LocalFabricNode;
import com.alvitra.plugin.PluginsManager;
import com.alvitra.repository.cli.RepositoryAccessor;
import com.alvitra.repository.enums.PackageType;
import com.alvitra.repository.object.ReferenceContext;
import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.sdo.utils.MailIndex;
import com.alvitra.service.osf.config.ObjectPropertyValue;
import com.alvitra.service.osf.config.PasswordPropertyValue;
import com.alvitra.service.osf.config.ServiceConfigurationProperty;
import com.alvitra.service.osf.evh.EventHandler;
import com.alvitra.shell.utils.panels.AbstractMessagePanel;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.awt.Component;
import java.awt.event.MouseListener;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.openide.DialogDescriptor;
import org.openide.WizardDescriptor;
import org.openide.nodes.Node;

class SysIntPluginTest {

    static Node root;
    static RepositoryAccessor repository;
    static LocalFabricNode node;
    /**
     * Mail index objects are bound under this context, one per archive name.
     */
    static final ReferenceContext MAIL_INDEXES = new ReferenceContext(ReferenceContext.ROOT, MailIndex.MAIL_INDEX_NAMESPACE);

    @BeforeAll
    static void openAndSetUp() {
        root = open(new SysIntTopComponent());
        perform(root, "Setup Environment");
        repository = invoker().getRepositoryAccessor();
        node = invoker().getNode();
    }

    /**
     * Only the direct children of the component's popup menu are searched, by exact label; a
     * missing item fails the test with the label in its message.
     */
    static JMenuItem menuItem(JComponent c, String text) {
        for (Component item : c.getComponentPopupMenu().getComponents()) {
            if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText())) {
                return (JMenuItem) item;
            }
        }
        throw new AssertionError("No menu item " + text);
    }

    /** The next dialog: selects the tree node of that name (the root when null) and presses OK. */
    static void pickNode(String name) {
        // Expanding each row as it is scanned makes its children rows that the same loop reaches,
        // so a nested node is found in one pass; the first exact match ends the search.
        onDialog(d -> {
            JTree tree = find((Component) d.getMessage(), JTree.class).get(0);
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
                if (name == null || name.equals(tree.getPathForRow(row).getLastPathComponent().toString())) {
                    tree.setSelectionRow(row);
                    break;
                }
            }
            d.setValue(DialogDescriptor.OK_OPTION);
        });
    }

    static void click(Object form, String button) {
        ((AbstractButton) field(form, button)).doClick();
    }

    static void text(Object form, String field, String value) {
        ((JTextField) field(form, field)).setText(value);
    }

    static String property(ServiceConfigurationObject sco, String key) {
        // The property's toString is compared with plain strings, for example "587" for the port.
        return sco.getProperty(key).toString();
    }

    @SuppressWarnings("unchecked")
    static String cell(ServiceConfigurationProperty row, String key) {
        return ((Hashtable<String, ServiceConfigurationProperty>) row.getValue()).get(key).toString();
    }

    static ServiceConfigurationObject newService(String name, String type) {
        // Loading the prototype, renaming it and saving it under the new name adds a service of
        // that type without running a wizard.
        ServiceConfigurationObject sco = repository.loadServiceConfiguration("prototype", type);
        sco.setServiceName(name);
        repository.saveServiceConfiguration(sco);
        return sco;
    }

    /**
     * The mapping object dialog of the selected row: format, an encoding from the character sets
     * when given, the path picked in the type analyser (the type's root when null); then OK.
     */
    static void configureMapping(JTable table, String menuLabel, int row, String format, String encoding, String pathNode, String dateFormat) {
        // The answer is queued first; the row selection and menu click at the end of this method
        // open the dialog it answers.
        onDialog(d -> {
            AbstractMessagePanel panel = (AbstractMessagePanel) d.getMessage();
            ((JComboBox<?>) field(panel, "dataFormatComboBox")).setSelectedItem(format);
            if (encoding != null) {
                pick(encoding);
                click(panel, "encodingButton");
            }
            if (dateFormat != null) {
                text(panel, "dateFormatTextField", dateFormat);
            }
            if (pathNode != null) {
                // The empty string stands for the type's root, which pickNode selects when given
                // null.
                pickNode(pathNode.isEmpty() ? null : pathNode);
                // The type menu is read reflectively from the field of that name in the text
                // area's mouse listener and clicked, which opens the tree dialog that pickNode
                // answers.
                for (MouseListener l : ((JComponent) field(panel, "expressionTextArea")).getMouseListeners()) {
                    for (Field f : l.getClass().getDeclaredFields()) {
                        if (f.getName().equals("val$typeMenu")) {
                            ((JMenuItem) field(l, f.getName())).doClick();
                        }
                    }
                }
            }
            // A message on the panel means the mapping failed its check; its text is shown on
            // failure.
            assertNull(panel.getMessage(), () -> panel.getMessage().getText());
            d.setValue(DialogDescriptor.OK_OPTION);
        });
        table.setRowSelectionInterval(row, row);
        menuItem(table, menuLabel).doClick();
    }

    @Test
    void openShowsTheFourFolders() {
        assertEquals("Tool: System Integration", new SysIntTopComponent().getName());
        assertEquals(List.of("Semantic Mapper", "Mail Sender", "Mail Reader", "Mail Index"), displayNames(root));
    }

    @Test
    void setupInstallsWhatTheConfigDeclares() {
        LocalFabricNode fresh = new LocalFabricNode("fresh");
        Node tree = PluginsManager.getInstance().getPluginTreeProvider("SysIntTopComponent").createPluginTree(new SlangRequestTool(fresh));
        // Checked before setup so that the assertion after it shows setup is what creates the mail
        // index context.
        assertFalse(fresh.getRepositoryAccessor().existsReferenceContext(MailIndex.MAIL_INDEX_NAMESPACE));
        perform(tree, "Setup Environment");
        // containsAll, so setup may install further archives besides these two.
        assertTrue(fresh.getArchives().keySet().containsAll(List.of("stosflib.jar", "mail-1.6.0.jar")));
        assertTrue(fresh.getRepositoryAccessor().existsReferenceContext("/mapper"));
        assertTrue(fresh.getRepositoryAccessor().existsReferenceContext(MailIndex.MAIL_INDEX_NAMESPACE));
        for (String type : List.of("SemanticMapper", "MailSender", "MailReader")) {
            assertEquals(PackageType.service, fresh.getPackageType(type));
            assertEquals(List.of("prototype"), fresh.getRepositoryAccessor().listServicesByType(type));
        }
        assertEquals("com.alvitra.omf.mapper.SemanticMap", fresh.getSemanticTypes().get("SemanticMap"));
    }

    @Test
    void createAndEditSemanticMapper() {
        run(child(root, "Semantic Mapper"), "Create Semantic Mapper", w -> edt(() -> {
            find(page(w), JTextField.class).get(0).setText("order-mapper");
            w.doNextClick();
            Object form = page(w);
            pick("OrderToInvoice");
            click(form, "semanticMapButton");
            // Answers the request event dialog: its second list must not be empty, and
            // "OrderCreated" is chosen from the first.
            onDialog(d -> {
                List<JList> lists = find((Component) d.getMessage(), JList.class);
                assertTrue(lists.get(1).getModel().getSize() > 0, "other events are listed");
                lists.get(0).setSelectedValue("OrderCreated", false);
                d.setValue(DialogDescriptor.OK_OPTION);
            });
            click(form, "requestEventIdButton");
            pick("InvoiceReady");
            click(form, "responseEventIdButton");
            JTable sources = field(form, "sourceObjectsTable");
            // The first source row comes from the picked map, with its alias in column 0.
            assertEquals("Customer", sources.getValueAt(0, 0));
            configureMapping(sources, "Configure Source Object", 0, "Data Object", null, "customer", null);
            // Source row 1 gets XML with UTF-16 and the path "id"; the target gets only a date
            // format and keeps its default expression.
            configureMapping(sources, "Configure Source Object", 1, "XML Document", "UTF-16", "id", null);
            configureMapping(field(form, "targetObjectTable"), "Configure Target Object", 0, "Data Object", null, null, "yyyy-MM-dd");
            assertTrue(((com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm<?>) form).isFormValid());
            w.doNextClick();
            form = page(w);
            // The dataspace field starts with the map's own dataspace until customizing is ticked
            // and another is picked.
            assertEquals("SALES", ((JTextField) field(form, "dataspaceTextField")).getText(), "the map's default dataspace");
            click(form, "customizeCheckBox");
            pickNode("MAILSTORE");
            click(form, "dataspaceButton");
            ((JCheckBox) field(form, "validateTargetCheckBox")).setSelected(true);
            w.doNextClick();
            assertEquals("Event Handler", page(w).getName());
            w.doFinishClick();
        }));
        ServiceConfigurationObject sco = repository.loadServiceConfiguration("order-mapper", "SemanticMapper");
        assertEquals("OrderToInvoice", ((ObjectPropertyValue) sco.getProperty("semantic.map").getValue()).getObjectName());
        @SuppressWarnings("unchecked")
        List<ServiceConfigurationProperty> sourceObjects = (List<ServiceConfigurationProperty>) sco.getProperty("source.objects").getValue();
        assertEquals(2, sourceObjects.size());
        // The stored order of source rows is not fixed, so the Order row is found by its alias.
        ServiceConfigurationProperty order = cell(sourceObjects.get(0), "alias").equals("Order") ? sourceObjects.get(0) : sourceObjects.get(1);
        assertEquals("XML_DOCUMENT", cell(order, "data.format"));
        assertEquals("UTF-16", cell(order, "encoding"));
        assertEquals("%Order = %CurrentObject://id", cell(order, "expression"));
        ServiceConfigurationProperty target = sco.getProperty("target.object");
        assertEquals("Invoice", cell(target, "alias"));
        assertEquals("yyyy-MM-dd", cell(target, "date.pattern"));
        assertEquals("%Invoice = %TargetObject://", cell(target, "expression"));
        assertEquals("true", property(sco, "enable.customization"));
        assertEquals("MAILSTORE", property(sco, "default.dataspace"));
        assertEquals("true", property(sco, "target.validation"));
        // getEventHandler() with no argument gives the handler's name; looking it up by that name
        // gives its request and response ids and the source and target aliases as semantic types.
        assertEquals("MappingHandler", sco.getEventHandler());
        EventHandler handler = sco.getEventHandler("MappingHandler");
        assertEquals(List.of("OrderCreated", "Order", "InvoiceReady", "Invoice"), List.of(handler.getRequestEventId(),
                handler.getRequestSemanticType(), handler.getResponseEventId(), handler.getResponseSemanticType()));

        run(child(child(root, "Semantic Mapper"), "order-mapper"), "Edit Semantic Mapper", w -> edt(() -> {
            w.doNextClick();
            Object form = page(w);
            assertEquals("OrderCreated", ((JTextField) field(form, "requestEventIdTextField")).getText());
            assertEquals("%CurrentObject://id", ((JTable) field(form, "sourceObjectsTable")).getValueAt(1, 1));
            w.doNextClick();
            // Only the dataspace changes; the checks after the wizard show the other values kept.
            text(page(w), "dataspaceTextField", "SALES");
            w.doNextClick();
            w.doFinishClick();
        }));
        sco = repository.loadServiceConfiguration("order-mapper", "SemanticMapper");
        assertEquals("SALES", property(sco, "default.dataspace"));
        assertEquals("true", property(sco, "target.validation"), "the customized flag is kept over the map's");
        assertEquals("OrderCreated", sco.getEventHandler("MappingHandler").getRequestEventId());
        assertTrue(sco.getProperty("source.objects").getValue().toString().contains("%Order = %CurrentObject://id"), "the expression is kept as it was");

        // a handler stored without the response's semantic type, and an XML target: its dialog still opens
        sco.getEventHandler("MappingHandler").setResponse("InvoiceReady", null);
        @SuppressWarnings("unchecked")
        Hashtable<String, ServiceConfigurationProperty> targetRow = (Hashtable<String, ServiceConfigurationProperty>) sco.getProperty("target.object").getValue();
        targetRow.get("data.format").setValue("XML_DOCUMENT");
        repository.saveServiceConfiguration(sco);
        // A one-element array lets the lambda pass back the alias the dialog showed.
        String[] shown = new String[1];
        run(child(child(root, "Semantic Mapper"), "order-mapper"), "Edit Semantic Mapper", w -> edt(() -> {
            w.doNextClick();
            onDialog(d -> {
                shown[0] = ((JTextField) field(d.getMessage(), "aliasTextField")).getText();
                // Cancelled, so the dialog changes nothing; the wizard is then cancelled too.
                d.setValue(DialogDescriptor.CANCEL_OPTION);
            });
            JTable targets = field(page(w), "targetObjectTable");
            targets.setRowSelectionInterval(0, 0);
            menuItem(targets, "Configure Target Object").doClick();
            w.doCancelClick();
        }));
        assertEquals("Invoice", shown[0]);
    }

    @Test
    void createAndEditMailSender() {
        run(child(root, "Mail Sender"), "Create Mail Sender", w -> edt(() -> {
            find(page(w), JTextField.class).get(0).setText("notifier");
            w.doNextClick();
            Object form = page(w);
            text(form, "serverHostTextField", "smtp.example.org");
            ((JSpinner) field(form, "serverPortSpinner")).setValue(587);
            text(form, "userTextField", "alerts");
            ((JPasswordField) field(form, "passwordField")).setText("s3cret");
            ((JCheckBox) field(form, "tlsCheckBox")).setSelected(true);
            w.doNextClick();
            form = page(w);
            text(form, "replyToTextField", "noreply@example.org");
            text(form, "subjectTextField", "Order shipped");
            ((JSpinner) field(form, "deliveryDelaySpinner")).setValue(5000);
            JList<?> recipients = field(form, "recipientList");
            for (String recipient : List.of("a@example.org", "b@example.org")) {
                // One dialog per recipient, each answered before its own "Add Recipient" click.
                onDialog(d -> {
                    find((Component) d.getMessage(), JTextField.class).get(0).setText(recipient);
                    d.setValue(DialogDescriptor.OK_OPTION);
                });
                menuItem(recipients, "Add Recipient").doClick();
            }
            w.doNextClick();
            w.doFinishClick();
        }));
        ServiceConfigurationObject sco = repository.loadServiceConfiguration("notifier", "MailSender");
        assertEquals("smtp.example.org", property(sco, "smtp.server.name"));
        assertEquals("587", property(sco, "smtp.server.port"));
        assertEquals("alerts", property(sco, "smtp.server.user"));
        assertEquals("s3cret", ((PasswordPropertyValue) sco.getProperty("smtp.server.passwd").getValue()).getPassword());
        assertEquals("true", property(sco, "start.tls.required"));
        // The SSL box was left untouched, so it is stored as "false".
        assertEquals("false", property(sco, "ssl.required"));
        assertEquals("noreply@example.org", property(sco, "reply.to.address"));
        assertEquals("Order shipped", property(sco, "message.subject"));
        assertEquals("5000", property(sco, "mail.delivery.delay"));
        // Recipients are joined with ";" in the order added, with no trailing separator.
        assertEquals("a@example.org;b@example.org", property(sco, "recipients.list"));
        assertEquals("SendMailHandler", sco.getEventHandler());

        run(child(child(root, "Mail Sender"), "notifier"), "Edit Mail Sender", w -> edt(() -> {
            w.doNextClick();
            // The edit wizard loads the stored password back into its field.
            assertEquals("s3cret", new String(((JPasswordField) field(page(w), "passwordField")).getPassword()));
            ((JCheckBox) field(page(w), "sslCheckBox")).setSelected(true);
            w.doNextClick();
            JList<?> recipients = field(page(w), "recipientList");
            assertEquals(2, recipients.getModel().getSize());
            recipients.setSelectedIndex(0);
            menuItem(recipients, "Remove Recipient").doClick();
            w.doNextClick();
            w.doFinishClick();
        }));
        sco = repository.loadServiceConfiguration("notifier", "MailSender");
        assertEquals("true", property(sco, "ssl.required"));
        assertEquals("b@example.org", property(sco, "recipients.list"));
        assertEquals("Order shipped", property(sco, "message.subject"));
    }

    @Test
    void createAndEditMailReaderWithItsEvents() {
        run(child(root, "Mail Reader"), "Create Mail Reader", w -> edt(() -> {
            find(page(w), JTextField.class).get(0).setText("inbox-reader");
            w.doNextClick();
            Object form = page(w);
            text(form, "serverHostTextField", "imap.example.org");
            text(form, "userTextField", "orders");
            ((JPasswordField) field(form, "passwordField")).setText("pw");
            pick("NewMail");
            click(form, "newMailEventIdButton");
            ((JSpinner) field(form, "pollingIntervalSpinner")).setValue(30);
            ((JCheckBox) field(form, "recoveryCheckBox")).doClick();
            ((JComboBox<?>) field(form, "recoveryTypeComboBox")).setSelectedItem("Last Message");
            w.doNextClick();
            assertEquals("Service Events", page(w).getName());
            w.doFinishClick();
        }));
        ServiceConfigurationObject sco = repository.loadServiceConfiguration("inbox-reader", "MailReader");
        // The reader's host is stored under the same "smtp.server.name" key the sender uses.
        assertEquals("imap.example.org", property(sco, "smtp.server.name"));
        assertEquals("NewMail", property(sco, "new.mail.eventid"));
        assertEquals("30", property(sco, "mail.polling.interval"));
        assertEquals("true", property(sco, "startup.recovery.enabled"));
        assertEquals("LAST_MESSAGE", property(sco, "startup.recovery.type"));
        // The new mail event id is the reader's only actionable event, and editing the id replaces
        // it.
        assertEquals(List.of("NewMail"), sco.listActionableEvents());

        run(child(child(root, "Mail Reader"), "inbox-reader"), "Edit Mail Reader", w -> edt(() -> {
            w.doNextClick();
            assertEquals("Last Message", ((JComboBox<?>) field(page(w), "recoveryTypeComboBox")).getSelectedItem());
            text(page(w), "newMailEventIdTextField", "OrderMail");
            w.doNextClick();
            w.doFinishClick();
        }));
        sco = repository.loadServiceConfiguration("inbox-reader", "MailReader");
        assertEquals(List.of("OrderMail"), sco.listActionableEvents());
    }

    @Test
    void removeOneServiceOfEachKind() {
        newService("old-mapper", "SemanticMapper");
        newService("old-sender", "MailSender");
        newService("old-reader", "MailReader");
        // Each action config is refreshed so its folder lists the services newService made outside
        // a wizard.
        new SemanticMapperActionConfig("SemanticMapper_Change_Listener_Name").refresh();
        new MailSenderActionConfig("MailSender_Change_Listener_Name").refresh();
        new MailReaderActionConfig(invoker(), "MailReader_Change_Listener_Name").refresh();
        String[][] kinds = {{"Semantic Mapper", "old-mapper", "SemanticMapper"}, {"Mail Sender", "old-sender", "MailSender"},
            {"Mail Reader", "old-reader", "MailReader"}};
        // Each row holds the folder label, the service name and the service type; the remove
        // action's label is "Remove " followed by the folder label.
        for (String[] kind : kinds) {
            perform(child(child(root, kind[0]), kind[1]), "Remove " + kind[0]);
            assertFalse(repository.listServicesByType(kind[2]).contains(kind[1]));
            assertFalse(names(child(root, kind[0])).contains(kind[1]));
        }
    }

    /** Runs the mail index wizard from the folder or a node's menu: the archive name when new, the tablespace when given, then the service list's changes. */
    static void indexWizard(Node n, String label, String archive, String tablespace, List<String> add, List<String> remove) {
        run(n, label, w -> edt(() -> {
            Object form = page(w);
            if (archive != null) {
                text(form, "archiveNameTextField", archive);
                // The archive collection name is derived as "m_archive_" plus the archive name, so
                // "inbox" gives "m_archive_inbox".
                assertEquals("m_archive_" + archive, ((JTextField) field(form, "archiveCollectionTextField")).getText());
            }
            if (tablespace != null) {
                pick(tablespace);
                click(form, "dataspaceButton");
            }
            JList<?> services = field(form, "servicesList");
            // Removals run before additions, so a service can be dropped and another added in the
            // same pass.
            for (String service : remove) {
                services.setSelectedValue(service, false);
                menuItem(services, "Remove Service").doClick();
            }
            for (String service : add) {
                pick(service);
                menuItem(services, "Add Service").doClick();
            }
            w.doFinishClick();
            // Finish must close the wizard with FINISH_OPTION; when it does not, the wizard's
            // error message is shown.
            assertEquals(WizardDescriptor.FINISH_OPTION, w.getValue(), () -> String.valueOf(w.getProperty(WizardDescriptor.PROP_ERROR_MESSAGE)));
        }));
    }

    static String mailIndexOf(String reader) {
        // A reader with no "mail.index" property belongs to no index, and null is returned.
        ServiceConfigurationProperty p = repository.loadServiceConfiguration(reader, "MailReader").getProperty("mail.index");
        return p == null ? null : p.toString();
    }

    @Test
    void createEditAndDropMailIndex() {
        for (String reader : List.of("reader1", "reader2", "reader3")) {
            newService(reader, "MailReader");
        }
        indexWizard(child(root, "Mail Index"), "Create Mail Index", "inbox", "MAILSTORE", List.of("reader1", "reader2"), List.of());
        MailIndex index = (MailIndex) repository.lookupObject(MAIL_INDEXES, "inbox");
        assertEquals(List.of("reader1", "reader2"), index.getServices());
        assertEquals("MAILSTORE", index.getDataspaceName());
        // The text index name is the archive name plus "_idx", so "inbox" gives "inbox_idx".
        assertEquals("inbox_idx", index.getTextIndexName());
        assertEquals("inbox", mailIndexOf("reader1"));
        assertNotNull(node.getTextIndex("MAILSTORE", "inbox_idx"), "the reader's runtime made the index's text index");
        assertTrue(displayNames(child(root, "Mail Index")).contains("inbox"));

        indexWizard(child(child(root, "Mail Index"), "inbox"), "Edit Mail Index", null, null, List.of("reader3"), List.of("reader1"));
        assertEquals(List.of("reader2", "reader3"), ((MailIndex) repository.lookupObject(MAIL_INDEXES, "inbox")).getServices(),
                "the edited index is written back");
        // Removing a reader from the index clears its "mail.index", while the added reader gains
        // it.
        assertNull(mailIndexOf("reader1"));
        assertEquals("inbox", mailIndexOf("reader3"));

        // Dropping the index removes the index object, its text index and the "mail.index" of
        // every reader still listed.
        perform(child(child(root, "Mail Index"), "inbox"), "Drop Mail Index");
        assertNull(repository.lookupObject(MAIL_INDEXES, "inbox"));
        assertNull(node.getTextIndex("MAILSTORE", "inbox_idx"));
        assertNull(mailIndexOf("reader2"));
        assertNull(mailIndexOf("reader3"));
        assertFalse(displayNames(child(root, "Mail Index")).contains("inbox"));
    }

    @Test
    void aNewIndexNeedsAnArchiveNameNotInUseAndAService() {
        newService("dup-reader", "MailReader");
        // The first index named "dup" is made so that the second wizard's name clashes with it.
        indexWizard(child(root, "Mail Index"), "Create Mail Index", "dup", "MAILSTORE", List.of("dup-reader"), List.of());
        String[] error = new String[1];
        run(child(root, "Mail Index"), "Create Mail Index", w -> edt(() -> {
            Object form = page(w);
            text(form, "archiveNameTextField", "dup");
            pick("MAILSTORE");
            click(form, "dataspaceButton");
            assertFalse(((com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm<?>) form).isFormValid());
            // The clash makes the form invalid, with an error naming 'dup'.
            assertTrue(String.valueOf(w.getProperty(WizardDescriptor.PROP_ERROR_MESSAGE)).contains("'dup'"));
            text(form, "archiveNameTextField", "dup2");
            // With a free name the remaining error is the empty service list.
            error[0] = String.valueOf(w.getProperty(WizardDescriptor.PROP_ERROR_MESSAGE));
            w.doCancelClick();
        }));
        assertTrue(error[0].contains("Mail Reader Services list cannot be empty."), error[0]);
        // Cancelling the second wizard leaves the first index's services as they were.
        assertEquals(List.of("dup-reader"), ((MailIndex) repository.lookupObject(MAIL_INDEXES, "dup")).getServices());
    }

    @Test
    void truncateCollectionsAfterConfirmation() {
        newService("archiver", "MailReader");
        indexWizard(child(root, "Mail Index"), "Create Mail Index", "archive", "MAILSTORE", List.of("archiver"), List.of());
        // The index owns the collections "m_archive_" and "m_attached_" followed by the archive
        // name, plus the "_idx" text index; each gets one entry so truncation can be seen.
        node.getCollection("MAILSTORE", "m_archive_archive").add("mail 1");
        node.getCollection("MAILSTORE", "m_attached_archive").add("attachment 1");
        node.getTextIndex("MAILSTORE", "archive_idx").add("mail 1");
        messages.clear();
        perform(child(child(root, "Mail Index"), "archive"), "Truncate Collections");
        // Truncation asks for confirmation first, with a message naming the archive.
        assertTrue(messages.get(0).contains("'archive'"), messages::toString);
        assertEquals(List.of(), node.getCollection("MAILSTORE", "m_archive_archive"));
        assertEquals(List.of(), node.getCollection("MAILSTORE", "m_attached_archive"));
        assertEquals(List.of(), node.getTextIndex("MAILSTORE", "archive_idx"));
    }
}
