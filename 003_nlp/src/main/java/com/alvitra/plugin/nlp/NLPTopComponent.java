/*
 * Builds a NetBeans window for the NLP plugin, with a white header, a tab area holding a plugin
 * panel and a row of buttons. The constructor wraps a PluginPanel in an anonymous
 * PluginPanelSetup. That object's addNodeTab registers the panel with PluginsManager together with
 * a tree provider. The provider builds a root node holding a tools node and four service folders:
 * data clusters, text classifiers, sentiment analysis and semantic graphs. Nothing is registered
 * until the Open button calls addNodeTab and then initForm. Each service folder builds its
 * children only when asked, showing model, dictionary, stopword and service nodes while the
 * invoker's connection is open, or a single placeholder otherwise.
 */
package com.alvitra.plugin.nlp;

import com.alvitra.plugin.PluginPanel;
import com.alvitra.plugin.PluginRootNodeStrategy;
import com.alvitra.plugin.PluginsManager;
import com.alvitra.plugin.nlp.actions.NLPSetupPackageAction;
import com.alvitra.plugin.nlp.images.ImagesUtils;
import com.alvitra.plugin.nlp.wizards.NLPWizardFactory;
import com.alvitra.shell.jgoodies.swingsuite.GradientHeaderPanel;
import com.alvitra.shell.navigator.nodes.NLPModelNode;
import com.alvitra.shell.navigator.nodes.PluginToolsNode;
import com.alvitra.shell.navigator.nodes.utils.DefaultNode;
import com.alvitra.shell.navigator.nodes.utils.GenericNode;
import com.alvitra.shell.navigator.nodes.utils.NodesUtils;
import com.alvitra.shell.navigator.nodes.utils.ServiceNodeStrategy;
import com.alvitra.shell.ui.FastViewButton;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.openide.awt.Mnemonics;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Node;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.windows.TopComponent;

/**
 * Top component which displays the Cognitive Automation for NLP plugin GUI
 */
@TopComponent.Description(preferredID = NLPTopComponent.PREFERRED_ID,
                          iconBase = "com/alvitra/plugin/nlp/os_event.png",
                          persistenceType = TopComponent.PERSISTENCE_ALWAYS)
public class NLPTopComponent
    extends TopComponent
    implements LookupListener {
    public NLPTopComponent() {
        // initComponents must run first because it creates headerPanel and tabPanel; the header
        // and plugin-panel additions below would otherwise find them null.
        initComponents();
        setName("Tool: Cognitive Automation for NLP");
        setToolTipText("Cognitive Automation for NLP.");
        putClientProperty("netbeans.winsys.tc.sliding_disabled",
                          Boolean.TRUE); // NOI18N - disable sliding

        // title, description and icon come from field initializers, which Java runs before the
        // constructor body, so they are already set when the header is built; BorderLayout puts
        // this single child in the centre.
        headerPanel.add(new GradientHeaderPanel(title, description, icon));
        
        // The setup object is kept in ppSetup so the Open button handler can reach it later. The
        // field's own null initializer runs before this line, so it does not undo the assignment.
        ppSetup =
new PluginPanel.PluginPanelSetup(new PluginPanel(NLPTopComponent.class.getSimpleName())) {

            // Registers the plugin panel with PluginsManager under the simple class name, here
            // NLPTopComponent, the same key the PluginPanel was built with. Tree building is
            // deferred: the provider's createPluginTree delegates to createPluginTreeRootNode, so
            // no nodes exist until the manager asks for them. ppSetup here is the enclosing field,
            // already assigned by the time a click can reach this.
            @Override
            public void addNodeTab() {

                PluginsManager.getInstance().addNodePluginTab(NLPTopComponent.class.getSimpleName(),
                                                                            ppSetup.getPluginPanel(), new PluginsManager.PluginTreeProvider() {

                    @Override
                    public Node createPluginTree(SlangRequestTool invoker) {
                        return createPluginTreeRootNode(invoker);
                    }
                });
            }

            // Builds a fresh tree for the given invoker on each call. The adds below fix the child
            // order: tools node first, then Data Clusters, Text Classifiers, Sentiment Analysis
            // and Semantic Graphs.
            public Node createPluginTreeRootNode(final SlangRequestTool invoker) {
                ArrayList<AbstractNode> nodes = new ArrayList<AbstractNode>();

                // One install config object is shared by NLPPluginConfig and by the setup action,
                // which receives it through the properties map under the key
                // PluginInstallConfigProperty.
                NLPWizardFactory.PluginInstallConfig pluginInstallConfig = new NLPWizardFactory.PluginInstallConfig(invoker);
                HashMap<String, Object> properties = new HashMap<String, Object>();
                properties.put("PluginInstallConfigProperty",
                               pluginInstallConfig);

                NLPPluginConfig config = new NLPPluginConfig(invoker, pluginInstallConfig);
                // The nodes list is handed to the root strategy while still empty; the adds below
                // fill that same list object, and the strategy is wrapped as the tree root at the
                // end of this method.
                PluginRootNodeStrategy rootStrategy =
                    new PluginRootNodeStrategy(invoker, config, nodes, "root", "");

                // The setup-package action receives the same invoker, config and properties map
                // built just above.
                rootStrategy.setSetupPackageAction(new NLPSetupPackageAction(invoker, config, properties));

                nodes.add(new PluginToolsNode(invoker));

                // Each service folder repeats one pattern: an action config and an NLPRoot
                // strategy that both get the same listener name string, a titles-and-icons bundle,
                // and an overridden createNodes. Keep the two listener name copies in step when
                // editing.
                TXClusterActionConfig txClusterActionConfig =
                    new TXClusterActionConfig("TXCluster_Change_Listener_Name");
                String txClusterFolderPath = "com/alvitra/plugin/nlp/images/folderBeanSm8.png";
                String txClusterIconPath = "com/alvitra/plugin/nlp/images/bean_bulb_10.png";
                // Folder and item icons are passed as resource paths, while the new, edit and
                // delete icons are loaded as ImageIcons through ImagesUtils; all four folders use
                // the same images and differ only in labels and captions.
                NodesUtils.NodeTitlesIcons txClusterTitlesIcons =
                    new NodesUtils.NodeTitlesIcons("Data Clusters", txClusterFolderPath, txClusterIconPath,
                                                   ImagesUtils.createImageIcon("bean_bulb_10_new.png"),
                                                   ImagesUtils.createImageIcon("bean_bulb_10_edit.png"),
                                                   ImagesUtils.createImageIcon("bean_bulb_10_delete.png"),
                                                   "Create Data Clusters Service",
                                                   "Edit Data Clusters Service",
                                                   "Remove Data Clusters Service");
                // The service name TXCluster given to this strategy is repeated in every
                // NLPModelNode.Root below, so renaming it means changing all of them.
                nodes.add(new GenericNode(new ServiceNodeStrategy.NLPRoot(invoker, "TXCluster", 
                                                                         txClusterTitlesIcons, txClusterActionConfig,
                                                                         txClusterTitlesIcons.getIconPath(),
                                                                         "TXCluster_Change_Listener_Name") {

                        // Runs when the folder's children are needed. It declares its own nodes
                        // list, which shadows the outer one, so the root list is untouched. The
                        // connection is checked on each call, so the children reflect the
                        // invoker's state at that moment, not when the tree was built.
                        @Override
                        public List<AbstractNode> createNodes() {
                            ArrayList<AbstractNode> nodes = new ArrayList<AbstractNode>();

                            // While connected: a version node, then three folders under
                            // .mlcache/sys, namely models with extension mlm, term dictionaries
                            // with dic and stopword lists with swl, then the service nodes from
                            // addServiceNodes.
                            if (invoker.isConnectionOpened()) {
                                addVersionNode(nodes);
                                nodes.add(new NLPModelNode.Root(invoker, "TXCluster",
                                                                ".mlcache/sys/models", Arrays.asList("TXCluster"),
                                                                "Models", "mlm"));
                                nodes.add(new NLPModelNode.Root(invoker, "TXCluster",
                                                                ".mlcache/sys/dictionaries",
                                                                Arrays.asList("TXCluster"),
                                                                "Term Dictionaries", "dic"));
                                nodes.add(new NLPModelNode.Root(invoker, "TXCluster",
                                                                ".mlcache/sys/stopwords",
                                                                Arrays.asList("TXCluster"),
                                                                "Stopword Lists", "swl"));
                                addServiceNodes(nodes);
                            } else {
                                // Without a connection the folder shows one placeholder node in
                                // place of any model or service children.
                                nodes.add(new DefaultNode(DefaultNode.NO_FABRIC_CONNECTION_PLUGIN_TOOL));
                            }

                            return nodes;
                        }
                    })
                );

                // Same pattern as the data clusters folder, with Classifier as the service name
                // and its own listener name.
                ClassifierActionConfig classifierActionConfig =
                    new ClassifierActionConfig("Classifier_Change_Listener_Name");
                String classifierFolderPath = "com/alvitra/plugin/nlp/images/folderBeanSm8.png";
                String classifierIconPath = "com/alvitra/plugin/nlp/images/bean_bulb_10.png";
                NodesUtils.NodeTitlesIcons classifierTitlesIcons =
                    new NodesUtils.NodeTitlesIcons("Text Classifiers", classifierFolderPath, classifierIconPath,
                                                   ImagesUtils.createImageIcon("bean_bulb_10_new.png"),
                                                   ImagesUtils.createImageIcon("bean_bulb_10_edit.png"),
                                                   ImagesUtils.createImageIcon("bean_bulb_10_delete.png"),
                                                   "Create Text Classifiers Service",
                                                   "Edit Text Classifiers Service",
                                                   "Remove Text Classifiers Service");
                nodes.add(new GenericNode(new ServiceNodeStrategy.NLPRoot(invoker, "Classifier", 
                                                                         classifierTitlesIcons, classifierActionConfig,
                                                                         classifierTitlesIcons.getIconPath(),
                                                                         "Classifier_Change_Listener_Name") {

                        // Same children and connection check as the data clusters folder, with
                        // every model folder scoped to Classifier.
                        @Override
                        public List<AbstractNode> createNodes() {
                            ArrayList<AbstractNode> nodes = new ArrayList<AbstractNode>();

                            if (invoker.isConnectionOpened()) {
                                addVersionNode(nodes);
                                nodes.add(new NLPModelNode.Root(invoker, "Classifier",
                                                                ".mlcache/sys/models", Arrays.asList("Classifier"),
                                                                "Models", "mlm"));
                                nodes.add(new NLPModelNode.Root(invoker, "Classifier",
                                                                ".mlcache/sys/dictionaries",
                                                                Arrays.asList("Classifier"),
                                                                "Term Dictionaries", "dic"));
                                nodes.add(new NLPModelNode.Root(invoker, "Classifier",
                                                                ".mlcache/sys/stopwords",
                                                                Arrays.asList("Classifier"),
                                                                "Stopword Lists", "swl"));
                                addServiceNodes(nodes);
                            } else {
                                nodes.add(new DefaultNode(DefaultNode.NO_FABRIC_CONNECTION_PLUGIN_TOOL));
                            }

                            return nodes;
                        }
                    })
                                   );

                // Same pattern again for sentiment analysis; its captions name an SNT Analyst
                // rather than a service.
                SNTAnalystActionConfig sntAnalystActionConfig =
                    new SNTAnalystActionConfig("SNTAnalyst_Change_Listener_Name");
                String sntAnalystFolderPath = "com/alvitra/plugin/nlp/images/folderBeanSm8.png";
                String sntAnalystIconPath = "com/alvitra/plugin/nlp/images/bean_bulb_10.png";
                NodesUtils.NodeTitlesIcons sntAnalystTitlesIcons =
                    new NodesUtils.NodeTitlesIcons("Sentiment Analysis", sntAnalystFolderPath, sntAnalystIconPath,
                                                   ImagesUtils.createImageIcon("bean_bulb_10_new.png"),
                                                   ImagesUtils.createImageIcon("bean_bulb_10_edit.png"),
                                                   ImagesUtils.createImageIcon("bean_bulb_10_delete.png"),
                                                   "Create SNT Analyst",
                                                   "Edit SNT Analyst",
                                                   "Remove SNT Analyst");
                nodes.add(new GenericNode(new ServiceNodeStrategy.NLPRoot(invoker, "SNTAnalyst", 
                                                                         sntAnalystTitlesIcons, 
                                                                         sntAnalystActionConfig,
                                                                         sntAnalystTitlesIcons.getIconPath(),
                                                                         "SNTAnalyst_Change_Listener_Name") {

                        // Same children and connection check, with every model folder scoped to
                        // SNTAnalyst.
                        @Override
                        public List<AbstractNode> createNodes() {
                            ArrayList<AbstractNode> nodes = new ArrayList<AbstractNode>();

                            if (invoker.isConnectionOpened()) {
                                addVersionNode(nodes);
                                nodes.add(new NLPModelNode.Root(invoker, "SNTAnalyst",
                                                                ".mlcache/sys/models", Arrays.asList("SNTAnalyst"),
                                                                "Models", "mlm"));
                                nodes.add(new NLPModelNode.Root(invoker, "SNTAnalyst",
                                                                ".mlcache/sys/dictionaries",
                                                                Arrays.asList("SNTAnalyst"),
                                                                "Term Dictionaries", "dic"));
                                nodes.add(new NLPModelNode.Root(invoker, "SNTAnalyst",
                                                                ".mlcache/sys/stopwords",
                                                                Arrays.asList("SNTAnalyst"),
                                                                "Stopword Lists", "swl"));
                                addServiceNodes(nodes);
                            } else {
                                nodes.add(new DefaultNode(DefaultNode.NO_FABRIC_CONNECTION_PLUGIN_TOOL));
                            }

                            return nodes;
                        }
                    })
                );

                // Fourth and last service folder, for semantic graphs, built the same way with
                // TXSemagraph as the service name.
                TXSemagraphActionConfig txSemagraphActionConfig =
                    new TXSemagraphActionConfig("TXSemagraph_Change_Listener_Name");
                String txSemagraphFolderPath = "com/alvitra/plugin/nlp/images/folderBeanSm8.png";
                String txSemagraphIconPath = "com/alvitra/plugin/nlp/images/bean_bulb_10.png";
                NodesUtils.NodeTitlesIcons txSemagraphTitlesIcons =
                    new NodesUtils.NodeTitlesIcons("Semantic Graphs", txSemagraphFolderPath, txSemagraphIconPath,
                                                   ImagesUtils.createImageIcon("bean_bulb_10_new.png"),
                                                   ImagesUtils.createImageIcon("bean_bulb_10_edit.png"),
                                                   ImagesUtils.createImageIcon("bean_bulb_10_delete.png"),
                                                   "Create Semantic Graphs Service",
                                                   "Edit Semantic Graphs Service",
                                                   "Remove Semantic Graphs Service");
                nodes.add(new GenericNode(new ServiceNodeStrategy.NLPRoot(invoker, "TXSemagraph", 
                                                                         txSemagraphTitlesIcons, 
                                                                         txSemagraphActionConfig,
                                                                         txSemagraphTitlesIcons.getIconPath(),
                                                                         "TXSemagraph_Change_Listener_Name") {

                        // Same children and connection check, with every model folder scoped to
                        // TXSemagraph.
                        @Override
                        public List<AbstractNode> createNodes() {
                            ArrayList<AbstractNode> nodes = new ArrayList<AbstractNode>();

                            if (invoker.isConnectionOpened()) {
                                addVersionNode(nodes);
                                nodes.add(new NLPModelNode.Root(invoker, "TXSemagraph",
                                                                ".mlcache/sys/models", Arrays.asList("TXSemagraph"),
                                                                "Models", "mlm"));
                                nodes.add(new NLPModelNode.Root(invoker, "TXSemagraph",
                                                                ".mlcache/sys/dictionaries",
                                                                Arrays.asList("TXSemagraph"),
                                                                "Term Dictionaries", "dic"));
                                nodes.add(new NLPModelNode.Root(invoker, "TXSemagraph",
                                                                ".mlcache/sys/stopwords",
                                                                Arrays.asList("TXSemagraph"),
                                                                "Stopword Lists", "swl"));
                                addServiceNodes(nodes);
                            } else {
                                nodes.add(new DefaultNode(DefaultNode.NO_FABRIC_CONNECTION_PLUGIN_TOOL));
                            }

                            return nodes;
                        }
                    })
                );

                // The strategy's list now holds the tools node and the four service folders; the
                // wrapped root goes back to PluginsManager through createPluginTree.
                return new GenericNode(rootStrategy);
            }
        };

        // The plugin panel sits in the tab area from construction onward, while its node tab is
        // registered only when Open is pressed.
        tabPanel.add(ppSetup.getPluginPanel());        
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        jSeparator1 = new JSeparator();
        bottomButtons = new JPanel();
        addButton = new JButton();
        closeButton = new JButton();
        helpButton = new JButton();
        fastViewButton = new FastViewButton();
        tabPanel = new JPanel();
        headerPanel = new JPanel();

        // A 1x1 minimum lets the window system shrink this component almost without limit.
        setMinimumSize(new Dimension(1, 1));

        Mnemonics.setLocalizedText(addButton, "Open");
        // Setting minimum, maximum and preferred to the same 73x24 fixes each button's size
        // whatever its label.
        addButton.setMaximumSize(new Dimension(73, 24));
        addButton.setMinimumSize(new Dimension(73, 24));
        addButton.setPreferredSize(new Dimension(73, 24));
        // Each listener forwards to a private handler below; helpButton gets no listener.
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });
        bottomButtons.add(addButton);

        Mnemonics.setLocalizedText(closeButton, "Close");
        closeButton.setMargin(new Insets(3, 10, 1, 10));
        closeButton.setMaximumSize(new Dimension(73, 24));
        closeButton.setMinimumSize(new Dimension(73, 24));
        closeButton.setPreferredSize(new Dimension(73, 24));
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });
        bottomButtons.add(closeButton);

        Mnemonics.setLocalizedText(helpButton, "Help");
        helpButton.setMargin(new Insets(3, 10, 1, 10));
        helpButton.setMaximumSize(new Dimension(73, 24));
        helpButton.setMinimumSize(new Dimension(73, 24));
        helpButton.setPreferredSize(new Dimension(73, 24));
        bottomButtons.add(helpButton);

        fastViewButton.setMargin(new Insets(3, 10, 1, 10));
        fastViewButton.setMaximumSize(new Dimension(73, 24));
        fastViewButton.setMinimumSize(new Dimension(73, 24));
        fastViewButton.setPreferredSize(new Dimension(73, 24));
        fastViewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fastViewButtonActionPerformed(evt);
            }
        });
        bottomButtons.add(fastViewButton);

        // The line-axis BoxLayout lays the tab area's children out left to right.
        tabPanel.setLayout(new BoxLayout(tabPanel, BoxLayout.LINE_AXIS));

        headerPanel.setBackground(new Color(255, 255, 255));
        headerPanel.setLayout(new BorderLayout());

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally the header and separator span the full width, while the tab area and button
        // row sit between container gaps. The gap before the buttons can stretch from 0 without
        // limit, preferring 191, which pushes the buttons to the right edge.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSeparator1)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(0, 191, Short.MAX_VALUE)
                        .addComponent(bottomButtons, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(tabPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
            .addComponent(headerPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Vertically, top to bottom: header at its preferred height, 6 px, the tab area taking all
        // spare height, 6 px, separator, 8 px, buttons, 8 px.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(headerPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(6, 6, 6)
                .addComponent(tabPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(6, 6, 6)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(8, 8, 8)
                .addComponent(bottomButtons, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(8, 8, 8))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void closeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_closeButtonActionPerformed
        // close() is the TopComponent method that closes this window.
        close();
    }//GEN-LAST:event_closeButtonActionPerformed

    private void fastViewButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fastViewButtonActionPerformed
    }//GEN-LAST:event_fastViewButtonActionPerformed

    /**
     * Open registers the node tab first and then initialises the plugin form; each click repeats
     * both calls.
     */
    private void addButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed
        ppSetup.addNodeTab();
        ppSetup.getPluginPanel().initForm();
    }//GEN-LAST:event_addButtonActionPerformed

    public void componentOpened() {
    }

    void writeProperties(Properties p) {
        // Writes a single version key with value 1.0; readProperties reads back the same key.
        p.setProperty("version", "1.0");
    }

    void readProperties(Properties p) {
        String version = p.getProperty("version");
    }

    public void resultChanged(LookupEvent le) {
    }

    protected String preferredID() {
        // Returns the same constant given to the preferredID of the @TopComponent.Description
        // annotation, so both identify this window the same way.
        return PREFERRED_ID;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel headerPanel;
    private JButton addButton;
    private JButton closeButton;
    private FastViewButton fastViewButton;
    private JButton helpButton;
    private JPanel bottomButtons;
    private JPanel tabPanel;
    private JSeparator jSeparator1;
    // End of variables declaration//GEN-END:variables
    static final String PREFERRED_ID = "NLPTopComponent";
    /**
     * Assigned in the constructor and used by the Open handler.
     */
    PluginPanel.PluginPanelSetup ppSetup = null;
    /**
     * title, description and icon feed the GradientHeaderPanel built in the constructor.
     */
    private String title = "Cognitive Automation for NLP";
    private String description =
        "The Cognitive Automation service pack for Natural Language Processing lets users configure and train real-time AI models that automate perceptual and judgement-based tasks.";
    /**
     * Loaded from an absolute classpath path; ImageIcon cannot be built from a null URL, so
     * construction depends on this resource being present.
     */
    private Icon icon = new ImageIcon(getClass().getResource("/com/alvitra/shell/images/brain-bulb2_68.png"));
}
