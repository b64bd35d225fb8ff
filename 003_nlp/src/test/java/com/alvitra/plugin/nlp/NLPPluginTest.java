/*
 * Drives the NLP plugin window through its setup, create, edit and remove wizards and checks what
 * the repository, the node and the working directory hold afterwards. The @BeforeAll runs once: it
 * writes a trial package as a zip to a temp file, runs "Setup Environment" with it choosing
 * REVIEWS, and caches the root, the repository accessor and the working directory as static state
 * every test reads, so tests rely on that install and use distinct service names. pick and
 * pickModel register handlers for the next list or table dialog, which must happen before the
 * button that opens it is clicked. create, trainerPage and spinnerOf script wizard pages, while
 * assertTrainer and map read saved configurations back.
 */
package com.alvitra.plugin.nlp;

import static com.alvitra.testing.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.alvitra.cli.tlp.LocalFabricNode;
import com.alvitra.plugin.PluginsManager;
import com.alvitra.plugin.nlp.wizards.InstallNLPPluginWizardPanel1_Form;
import com.alvitra.plugin.nlp.wizards.NLPWizardFactory;
import com.alvitra.repository.cli.RepositoryAccessor;
import com.alvitra.repository.enums.PackageType;
import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.sdo.rowset.RowSet;
import com.alvitra.service.osf.config.ServiceConfigurationProperty;
import com.alvitra.shell.navigator.nodes.properties.ArtifactProperties;
import com.alvitra.shell.utils.MaintenanceUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.openide.DialogDescriptor;
import org.openide.WizardDescriptor;
import org.openide.nodes.Node;

class NLPPluginTest {

    static Node root;
    static RepositoryAccessor repository;
    static File workingDir;

    /** Opens the window and sets up the environment from a trial package, picking REVIEWS for the text classifiers. */
    @BeforeAll
    static void openAndSetUp() throws Exception {
        root = open(new NLPTopComponent());
        repository = invoker().getRepositoryAccessor();
        workingDir = invoker().getNode().getWorkingDirectory();
        File pack = trialPackage();
        run(root, "Setup Environment", w -> edt(() -> {
            InstallNLPPluginWizardPanel1_Form form = (InstallNLPPluginWizardPanel1_Form) page(w);
            // The data clusters field starts as TXCluster, which the setup test later finds stored
            // as the data clusters default.
            assertEquals("TXCluster", form.getDataClustersTextField().getText());
            // Registered before the second icon button is clicked so the dialog it opens selects
            // REVIEWS; the offered items go into a throwaway list.
            pick("REVIEWS", new ArrayList<>());
            iconButtons(form).get(1).doClick();
            // The package path points at the zip built by trialPackage.
            form.getPackagePathTextField().setText(pack.getPath());
            find(form, JCheckBox.class).get(0).setSelected(true);
            w.doNextClick();
            // One Next from the first page reaches "Install Artifacts", where Finish runs the
            // install.
            assertEquals("Install Artifacts", page(w).getName());
            w.doFinishClick();
        }));
    }

    static File trialPackage() throws Exception {
        File pack = File.createTempFile("nlp", ".frm");
        // The three model files carry model.name and service.type lines, later shown as display
        // names such as "English Topics"; the empty .gitkeep only puts the dictionaries folder
        // into the zip. Map.of has no fixed order, so entries are written in any order.
        Map<String, String> entries = Map.of("stnlp.jar", "jar", "manifest.frmm", "frm", "stdeploy.jar", "jar",
                ".mlcache/sys/models/en-topics.mlm", "model.name=English Topics\nservice.type=Classifier\n",
                ".mlcache/sys/models/en-sentiment.mlm", "model.name=English Sentiment\nservice.type=SNTAnalyst\n",
                ".mlcache/sys/models/en-graph.mlm", "model.name=English Graph\nservice.type=TXSemagraph\n",
                ".mlcache/sys/stopwords/en.swl", "the\na\n", ".mlcache/sys/dictionaries/.gitkeep", "");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pack))) {
            for (Map.Entry<String, String> e : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                // Each entry's content is its map value encoded as UTF-8.
                zip.write(e.getValue().getBytes(StandardCharsets.UTF_8));
            }
        }
        return pack;
    }

    /** The next list dialog: records what it offers and chooses the item. */
    static void pick(String item, List<String> offered) {
        onDialog(d -> {
            JList<?> list = find((Component) d.getMessage(), JList.class).get(0);
            ListModel<?> model = list.getModel();
            // Every offered item is appended in list order, so callers can assert exactly what the
            // dialog offered.
            for (int i = 0; i < model.getSize(); i++) {
                offered.add(String.valueOf(model.getElementAt(i)));
            }
            // false keeps the list from scrolling; setting OK_OPTION answers the dialog as if OK
            // was pressed.
            list.setSelectedValue(item, false);
            d.setValue(DialogDescriptor.OK_OPTION);
        });
    }

    /** The next models dialog: chooses the row of that file. */
    static void pickModel(String file) {
        onDialog(d -> {
            JTable table = find((Component) d.getMessage(), JTable.class).get(0);
            for (int row = 0; row < table.getRowCount(); row++) {
                // Matches the file name in column 0; with no match, OK is still answered with no
                // row selected.
                if (table.getValueAt(row, 0).equals(file)) {
                    table.setRowSelectionInterval(row, row);
                }
            }
            d.setValue(DialogDescriptor.OK_OPTION);
        });
    }

    /**
     * Spinners carry no names here, so one is found by its current value; equals on the boxed
     * Integer means a spinner holding a Long or another value never matches, and no match throws
     * AssertionError. Example: spinnerOf(form, 30) returns the spinner showing 30, which
     * createAndEditTextClassifier sets to 50.
     */
    static JSpinner spinnerOf(Component form, int value) {
        for (JSpinner s : find(form, JSpinner.class)) {
            if (s.getValue().equals(value)) {
                return s;
            }
        }
        throw new AssertionError("No spinner at " + value);
    }

    static void create(String folder, String action, String name, Consumer<WizardDescriptor> pages) {
        run(child(root, folder), action, w -> edt(() -> {
            // The name goes into the first text field of page 1; pages then runs inside the same
            // edt call, so its clicks happen there too.
            find(page(w), JTextField.class).get(0).setText(name);
            w.doNextClick();
            pages.accept(w);
            // Every create flow must end on "Event Handler" before Finish, so a pages step that
            // clicks Next too few or too many times fails here.
            assertEquals("Event Handler", page(w).getName());
            w.doFinishClick();
        }));
    }

    /** Page 1 of a classifier or analyst: the three trainer collections from the catalogue and the model. */
    static void trainerPage(WizardDescriptor w, String model) {
        Component form = page(w);
        List<String> training = new ArrayList<>();
        List<String> validation = new ArrayList<>();
        List<String> stopWords = new ArrayList<>();
        // Each pick is registered right before the button with that tooltip opens its dialog, in
        // this fixed order of training, validation and stop words.
        pick("tspace.REVIEWS.TRAINING", training);
        tip(form, AbstractButton.class, "Specifies training set").doClick();
        pick("tspace.REVIEWS.VALIDATION", validation);
        tip(form, AbstractButton.class, "Specifies validation set").doClick();
        pick("tspace.REVIEWS.STOPWORDS", stopWords);
        tip(form, AbstractButton.class, "Specifies stop words").doClick();
        // The training dialog offers three collections, one of them from another dataspace, while
        // validation offers only the last table, as the message says.
        assertEquals(List.of("tspace.ARCHIVE.MESSAGES", "tspace.REVIEWS.TRAINING", "tspace.REVIEWS.VALIDATION"), training);
        assertEquals(List.of("tspace.REVIEWS.VALIDATION"), validation, "the last table of the catalogue is offered");
        assertEquals(List.of("tspace.REVIEWS.STOPWORDS"), stopWords);
        // The model dialog opens from the "..." button and selects the row whose first column is
        // the model file.
        pickModel(model);
        button(form, "...").doClick();
        w.doNextClick();
    }

    static void assertTrainer(ServiceConfigurationObject sco, String model) {
        assertEquals(model, sco.getProperty("model.name").getValue());
        assertEquals("tspace.REVIEWS.TRAINING", sco.getProperty("training.set.collection").getValue());
        assertEquals("tspace.REVIEWS.VALIDATION", sco.getProperty("validation.set.collection").getValue());
        assertEquals("tspace.REVIEWS.STOPWORDS", sco.getProperty("stop.words.collection").getValue());
    }

    @SuppressWarnings("unchecked")
    static Hashtable<String, ServiceConfigurationProperty> map(ServiceConfigurationObject sco, String name) {
        // The property's value is a Hashtable of nested properties; the generic cast is unchecked,
        // so a wrong element type fails only when an element is read.
        return (Hashtable<String, ServiceConfigurationProperty>) sco.getProperty(name).getValue();
    }

    @Test
    void openShowsTheRootToolsAndServiceFoldersAndTheRestartMarker() {
        assertEquals(List.of("Tools", "Data Clusters", "Text Classifiers", "Sentiment Analysis", "Semantic Graphs"), names(root));
        // Only the first four children of Data Clusters are checked.
        assertEquals(List.of("version", "Models", "Term Dictionaries", "Stopword Lists"), names(child(root, "Data Clusters")).subList(0, 4));
        // The setup action must be the first action offered on the root.
        assertTrue(root.getActions(false)[0] instanceof com.alvitra.plugin.nlp.actions.NLPSetupPackageAction);

        SlangRequestTool fresh = new SlangRequestTool(new LocalFabricNode("fresh"));
        PluginsManager.PluginTreeProvider provider = PluginsManager.getInstance().getPluginTreeProvider("NLPTopComponent");
        // A tree built for a fresh node carries the plain title.
        assertEquals("Cognitive Automation for NLP", provider.createPluginTree(fresh).getDisplayName());
        HashMap<String, String> options = new HashMap<>();
        // Storing the restart request time, formatted as now, in the view options makes the next
        // tree built for that node add "(Restart Required)" and the restart hint.
        options.put("NLPRestartRequestDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        MaintenanceUtils.saveViewOptions(fresh.getRepositoryAccessor(), options);
        Node marked = provider.createPluginTree(fresh);
        assertEquals("Cognitive Automation for NLP (Restart Required)", marked.getDisplayName());
        assertEquals("Need to restart the node to apply the latest changes.", marked.getShortDescription());
    }

    @Test
    void setupInstallsWhatThePluginDeclaresWithTheChosenDataspaces() throws Exception {
        assertEquals("REVIEWS", repository.getGlobalVariable("NLP", "TextClassifiersDefaultDataspace"));
        assertEquals("TXCluster", repository.getGlobalVariable("NLP", "DataClustersDefaultDataspace"));
        // The tspace dataspaces must include the four the setup declares, TXCluster and REVIEWS
        // among them.
        RowSet tspaces = invoker().runtimeSlangRequest("list dataspaces type tspace").getRowSet();
        List<String> names = com.alvitra.shell.utils.RowSetUtils.getStringValues(tspaces, "Name");
        assertTrue(names.containsAll(List.of("TXCluster", "REVIEWS", "SNTAnalyst", "TXSemagraph")), names.toString());
        LocalFabricNode node = invoker().getNode();
        assertEquals("collection.NLP", node.getArchives().get("stnlp.jar"));
        assertEquals(PackageType.collection, node.getPackageType("NLP"));
        assertEquals(PackageType.service, node.getPackageType("Classifier"));
        assertTrue(repository.listServicesByType("TXSemagraph").contains("Sample"));
        // 17 semantic types get registered; the event prototype count is measured against a bare
        // node so only the 38 added ones count.
        assertEquals(17, node.getSemanticTypes().size());
        assertEquals("com.alvitra.nlp.service.word2vector.TXSemagraph$NearestResult", node.getSemanticTypes().get("NearestResult"));
        assertEquals(38, node.getEventPrototypes().size() - new LocalFabricNode("bare").getEventPrototypes().size(), "besides the server's own");
        assertArrayEquals(new String[]{"DataEvent", "CategorizerResult"}, node.getEventPrototypes().get("[event.nlp.snt.response]"));
        assertNotNull(MaintenanceUtils.loadViewOptions(repository).get("NLPRestartRequestDate"));
        assertTrue(messages.contains("Archive 'stnlp.jar' was updated. Need to restart Node to apply changes."));
    }

    @Test
    void eachTreeInstallsItsOwnDataspacesOnce() {
        NLPWizardFactory.PluginInstallConfig config = new NLPWizardFactory.PluginInstallConfig(invoker());
        // A first config is built and discarded so the count below shows that a second build does
        // not pick up dataspaces from the first; 4 matches the four names checked by the setup
        // test.
        new NLPPluginConfig(invoker(), new NLPWizardFactory.PluginInstallConfig(invoker()));
        List<ArtifactProperties> artifacts = new NLPPluginConfig(invoker(), config).getArtifacts();
        int dataspaces = 0;
        for (ArtifactProperties a : artifacts) {
            dataspaces += a.getArtifact() instanceof ArtifactProperties.DataspaceArtifact ? 1 : 0;
        }
        assertEquals(4, dataspaces);
    }

    @Test
    void defaultModelsUnpackIntoTheModelCacheAndCheckReportsIt() {
        // The package's .mlcache entries are unpacked into the node's working directory: model and
        // stopword files become files, the .gitkeep leaves only its folder, and neither the
        // manifest nor a nested .mlcache appears there.
        assertTrue(new File(workingDir, ".mlcache/sys/models/en-topics.mlm").isFile());
        assertTrue(new File(workingDir, ".mlcache/sys/dictionaries").isDirectory());
        assertFalse(new File(workingDir, ".mlcache/sys/dictionaries/.gitkeep").exists());
        assertFalse(new File(workingDir, ".mlcache/.mlcache").exists());
        assertFalse(new File(workingDir, ".mlcache/manifest.frmm").exists());
        // Tree folders list the unpacked files by file name.
        assertEquals(List.of("en-topics.mlm"), names(child(child(root, "Text Classifiers"), "Models")));
        assertEquals(List.of("en.swl"), names(child(child(root, "Sentiment Analysis"), "Stopword Lists")));

        List<ArtifactProperties> artifacts = new NLPPluginConfig(invoker(), new NLPWizardFactory.PluginInstallConfig(invoker())).getArtifacts();
        // The last artifact of the config is the default models one; it reports INSTALLED on this
        // node and NOTINSTALLED on a bare node with nothing unpacked.
        ArtifactProperties.Artifact models = artifacts.get(artifacts.size() - 1).getArtifact();
        assertEquals("Default Models", models.getDisplayName());
        assertEquals(ArtifactProperties.INSTALLED, models.checkArtifactInstallation(invoker()));
        assertEquals(ArtifactProperties.NOTINSTALLED, models.checkArtifactInstallation(new SlangRequestTool(new LocalFabricNode("bare"))));
    }

    @Test
    void createAndEditDataClustersService() {
        // The data clusters wizard needs no pages after page 1, so the lambda does nothing and the
        // first Next reaches Event Handler.
        create("Data Clusters", "Create Data Clusters Service", "clusters", w -> { });
        assertTrue(names(child(root, "Data Clusters")).contains("clusters"));
        run(child(child(root, "Data Clusters"), "clusters"), "Edit Data Clusters Service", w -> edt(() -> {
            find(page(w), JTextField.class).get(0).setText("groups");
            w.doNextClick();
            w.doFinishClick();
        }));
        // The exact list shows that renaming in the edit wizard replaces "clusters" rather than
        // adding a copy.
        assertEquals(List.of("prototype", "Sample", "groups"), repository.listServicesByType("TXCluster"));
        assertTrue(names(child(root, "Data Clusters")).contains("groups"));
    }

    @Test
    void createAndEditTextClassifier() {
        create("Text Classifiers", "Create Text Classifiers Service", "topics", w -> {
            trainerPage(w, "en-topics.mlm");
            find(page(w), JComboBox.class).get(0).setSelectedItem("NAIVEBAYES");
            // Spinners are found by their defaults, 30 and 3; iterations reads back as the string
            // "50", while the category value reads back as the Integer 4.
            spinnerOf(page(w), 30).setValue(50);
            spinnerOf(page(w), 3).setValue(4);
            w.doNextClick();
        });
        ServiceConfigurationObject sco = repository.loadServiceConfiguration("topics", "Classifier");
        assertTrainer(sco, "en-topics.mlm");
        assertEquals("NAIVEBAYES", map(sco, "training.parameters.map").get("Algorithm").getValue());
        assertEquals("50", map(sco, "training.parameters.map").get("Iterations").getValue());
        assertEquals(4, map(sco, "categories.map").get("neutral").getValue());

        run(child(child(root, "Text Classifiers"), "topics"), "Edit Text Classifiers Service", w -> edt(() -> {
            w.doNextClick();
            // Edit opens on page 1; one Next shows the trainer page with the model's display name,
            // read from the model file.
            assertTrue(find(page(w), JTextField.class).stream().anyMatch(f -> f.getText().equals("English Topics")));
            w.doNextClick();
            // Finding the spinner at 50 proves the saved iterations were loaded back into the
            // page.
            spinnerOf(page(w), 50).setValue(60);
            w.doNextClick();
            w.doFinishClick();
        }));
        sco = repository.loadServiceConfiguration("topics", "Classifier");
        // The stored model name stays the file name even though the page showed the display name.
        assertEquals("en-topics.mlm", sco.getProperty("model.name").getValue());
        assertEquals("60", map(sco, "training.parameters.map").get("Iterations").getValue());
    }

    @Test
    void createAndEditSentimentAnalyst() {
        create("Sentiment Analysis", "Create SNT Analyst", "moods", w -> {
            trainerPage(w, "en-sentiment.mlm");
            // Here the spinner at its default 0 holds the positive category value.
            spinnerOf(page(w), 0).setValue(7);
            w.doNextClick();
        });
        ServiceConfigurationObject sco = repository.loadServiceConfiguration("moods", "SNTAnalyst");
        assertTrainer(sco, "en-sentiment.mlm");
        assertEquals(7, map(sco, "categories.map").get("positive").getValue());

        run(child(child(root, "Sentiment Analysis"), "moods"), "Edit SNT Analyst", w -> edt(() -> {
            w.doNextClick();
            assertTrue(find(page(w), JTextField.class).stream().anyMatch(f -> f.getText().equals("English Sentiment")));
            // The feature generator is chosen on the trainer page and saved as the chosen string.
            find(page(w), JComboBox.class).get(0).setSelectedItem("N2GramFeatureGenerator");
            w.doNextClick();
            w.doNextClick();
            w.doFinishClick();
        }));
        assertEquals("N2GramFeatureGenerator", repository.loadServiceConfiguration("moods", "SNTAnalyst").getProperty("feature.generators").getValue());
    }

    @Test
    void createAndEditSemanticGraph() {
        create("Semantic Graphs", "Create Semantic Graphs Service", "graph", w -> {
            // The semantic graph page has only the model picker; pickModel is registered before
            // "..." opens the dialog.
            pickModel("en-graph.mlm");
            button(page(w), "...").doClick();
            w.doNextClick();
        });
        assertEquals("en-graph.mlm", repository.loadServiceConfiguration("graph", "TXSemagraph").getProperty("model.name").getValue());
        run(child(child(root, "Semantic Graphs"), "graph"), "Edit Semantic Graphs Service", w -> edt(() -> {
            w.doNextClick();
            // The edit page shows the model's display name in its first text field, yet Finish
            // keeps the file name stored.
            assertEquals("English Graph", find(page(w), JTextField.class).get(0).getText());
            w.doNextClick();
            w.doFinishClick();
        }));
        assertEquals("en-graph.mlm", repository.loadServiceConfiguration("graph", "TXSemagraph").getProperty("model.name").getValue());

        // a service with no model, as in training mode, opens and saves with it blank
        ServiceConfigurationObject untrained = repository.loadServiceConfiguration("graph", "TXSemagraph");
        untrained.getProperty("model.name").setValue(null);
        repository.saveServiceConfiguration(untrained);
        run(child(child(root, "Semantic Graphs"), "graph"), "Edit Semantic Graphs Service", w -> edt(() -> {
            w.doNextClick();
            // The null model shows as an empty field and is saved back as "", not null.
            assertEquals("", find(page(w), JTextField.class).get(0).getText());
            w.doNextClick();
            w.doFinishClick();
        }));
        assertEquals("", repository.loadServiceConfiguration("graph", "TXSemagraph").getProperty("model.name").getValue());
    }

    @Test
    void removeServiceRefreshesItsFolder() {
        // Two Nexts, the one in create and this one, bring the semantic graph wizard without a
        // model to Event Handler.
        create("Semantic Graphs", "Create Semantic Graphs Service", "old-graph", w -> w.doNextClick());
        assertTrue(names(child(root, "Semantic Graphs")).contains("old-graph"));
        perform(child(child(root, "Semantic Graphs"), "old-graph"), "Remove Semantic Graphs Service");
        assertFalse(repository.listServicesByType("TXSemagraph").contains("old-graph"));
        // Removal must both drop the service from the repository and refresh the folder's
        // children.
        assertFalse(names(child(root, "Semantic Graphs")).contains("old-graph"));
    }
}
