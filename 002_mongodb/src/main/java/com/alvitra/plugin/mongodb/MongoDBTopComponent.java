/*
 * A NetBeans window that hosts the MongoDB plugin's tool panel. It has a white header with a
 * gradient title, a tab area that holds a PluginPanel, and a row of buttons under a separator. The
 * constructor first builds the Swing layout, then creates a PluginPanelSetup whose addNodeTab
 * registers a node tab with PluginsManager. The tree provider for that tab builds a root node with
 * a single "MongoDB Connections" client-factory node, backed by MongoConnectionActionConfig. The
 * Open button adds that tab and then initialises the panel form, and Close closes the window.
 */
package com.alvitra.plugin.mongodb;

import com.alvitra.plugin.PluginPanel;
import com.alvitra.plugin.PluginRootNodeStrategy;
import com.alvitra.plugin.PluginsManager;
import com.alvitra.plugin.mongodb.images.ImagesUtils;
import com.alvitra.shell.jgoodies.swingsuite.GradientHeaderPanel;
import com.alvitra.shell.navigator.nodes.utils.GenericNode;
import com.alvitra.shell.navigator.nodes.utils.NodesUtils;
import com.alvitra.shell.ui.FastViewButton;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.openide.nodes.AbstractNode;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.windows.TopComponent;

/**
 * The preferredID here is the same string as PREFERRED_ID, which preferredID() returns;
 * PERSISTENCE_ALWAYS asks the window system to always persist this component.
 */
@TopComponent.Description( 
					preferredID = "MongoDBTopComponent", 
					iconBase="com/alvitra/plugin/mongodb/mongoDB-plugin.png", 
					persistenceType = TopComponent.PERSISTENCE_ALWAYS )

public class MongoDBTopComponent extends TopComponent implements LookupListener { 
  private JButton addButton;
  private JPanel bottomButtons;
  private JSeparator buttonSeparator;
  private JButton closeButton;
  private FastViewButton fastViewButton;
  private JPanel headerPanel;
  private JButton helpButton;
  /**
   * Receives the PluginPanel at the end of the constructor and lays its children out horizontally.
   */
  private JPanel tabPanel;

  private static final String PREFERRED_ID = "MongoDBTopComponent";
  public MongoDBTopComponent() {
    // This call must come first, because headerPanel and tabPanel are null until initComponents
    // creates them, and both get children added below.
    this.initComponents();

    // A new MongoDBPluginConfig is created only to read its short name for the window name.
    setName("Tool: " + new MongoDBPluginConfig().getShortPluginName());
    
    this.setToolTipText("MongoDB Service Pack Management.");
    
     // We cannot allow this TopComponent to be placed in the sliding mode
    this.putClientProperty(TopComponent.PROP_SLIDING_DISABLED, Boolean.TRUE);
    
    // title, description and icon are field initializers, so they are already set when the
    // constructor body reaches this line.
    headerPanel.add(new GradientHeaderPanel(title, description, icon));

    // The anonymous subclass reads ppSetup inside addNodeTab. This works because addNodeTab only
    // runs later, from the Open button, after this assignment has finished.
    ppSetup = new PluginPanel.PluginPanelSetup(new PluginPanel(MongoDBTopComponent.class.getSimpleName())){

      @Override
      public void addNodeTab() {
        // The tab is registered under the simple class name "MongoDBTopComponent", the same key
        // given to the PluginPanel above.
        PluginsManager.getInstance().addNodePluginTab(MongoDBTopComponent.class.getSimpleName(),
                ppSetup.getPluginPanel(),
                new PluginsManager.PluginTreeProvider() {
                      @Override
                      public org.openide.nodes.Node createPluginTree(SlangRequestTool invoker) {
                        // The tree is built on request for whichever SlangRequestTool the plugin
                        // manager supplies.
                        return createPluginTreeRootNode(invoker);
                      }
                    }
                ); //addNodePluginTab
      } // addNodeTab
      
      public org.openide.nodes.Node createPluginTreeRootNode(SlangRequestTool invoker) {
        // Children of the plugin root; at present it holds a single connections node.
        ArrayList<AbstractNode> nodes = new ArrayList<AbstractNode>();

        // The same listener name is passed to createClientFactoryGenericNode below, so refresh on
        // this config looks up the listener under the name the node factory receives.
        MongoConnectionActionConfig mongoConnectionActionConfig = new MongoConnectionActionConfig("Mongo_Change_Listener_Name");
        // Folder and connection icons are passed as resource paths, while the create, edit and
        // remove icons below are loaded through ImagesUtils by file name.
        String mongoClientFolderPath = "com/alvitra/plugin/mongodb/images/folderConnection.png";
        String mongoClientIconPath = "com/alvitra/plugin/mongodb/images/con_db.png";
        NodesUtils.NodeTitlesIcons connTitlesIcons =
                new NodesUtils.NodeTitlesIcons("MongoDB Connections",
                    mongoClientFolderPath, mongoClientIconPath, 
                    ImagesUtils.createImageIcon("con_db_new.png"), 
                    ImagesUtils.createImageIcon("con_db_edit.png"),
                    ImagesUtils.createImageIcon("con_db_del.png"),
                    "Create MongoDB Connection", "Edit MongoDB Connection", "Remove MongoDB Connection");
        nodes.add(NodesUtils.createClientFactoryGenericNode(invoker, 
                mongoConnectionActionConfig, MongoDBPluginConfig.MongoClient, 
                "Mongo_Change_Listener_Name", connTitlesIcons));

        // The root node's strategy gets invoker, a new plugin config, the child list, the name
        // "root" and an empty string.
        return new GenericNode(new PluginRootNodeStrategy(invoker, new MongoDBPluginConfig(), nodes, "root", ""));
      }
    };

    tabPanel.add(ppSetup.getPluginPanel());
    
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    buttonSeparator = new JSeparator();
    bottomButtons = new JPanel();
    addButton = new JButton();
    closeButton = new JButton();
    helpButton = new JButton();
    fastViewButton = new FastViewButton();
    tabPanel = new JPanel();
    headerPanel = new JPanel();

    // A 1x1 minimum lets the window system shrink this window almost freely.
    setMinimumSize(new Dimension(1, 1));

    org.openide.awt.Mnemonics.setLocalizedText(addButton, "Open");
    // All four buttons get a fixed 73x24 size, so the bottom row stays uniform.
    addButton.setMaximumSize(new Dimension(73, 24));
    addButton.setMinimumSize(new Dimension(73, 24));
    addButton.setPreferredSize(new Dimension(73, 24));
    addButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        addButtonActionPerformed(evt);
      }
    });

    bottomButtons.add(addButton);

    closeButton.setMnemonic('C');
    // Mnemonics.setLocalizedText treats "&" as the mnemonic marker, so "&Close" shows "Close" with
    // C underlined; "Open" has no marker.
    org.openide.awt.Mnemonics.setLocalizedText(closeButton, "&Close");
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

    helpButton.setMnemonic('H');
    org.openide.awt.Mnemonics.setLocalizedText(helpButton, "&Help");
    helpButton.setMargin(new Insets(3, 10, 1, 10));
    helpButton.setMaximumSize(new Dimension(73, 24));
    helpButton.setMinimumSize(new Dimension(73, 24));
    helpButton.setPreferredSize(new Dimension(73, 24));
    bottomButtons.add(helpButton);

    org.openide.awt.Mnemonics.setLocalizedText(fastViewButton, "&Fast View");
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

    // LINE_AXIS places the plugin panel along the horizontal text direction.
    tabPanel.setLayout(new BoxLayout(tabPanel, BoxLayout.LINE_AXIS));

    // White background behind the gradient header added in the constructor.
    headerPanel.setBackground(new Color(255, 255, 255));
    headerPanel.setLayout(new BorderLayout());

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // Horizontally, the header and separator span the full width. The button row is pushed right
    // by a gap of at least 0 (preferred 191) that stretches, and the tab panel fills the width
    // between container gaps.
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(buttonSeparator)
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
    // Vertically, the order is header, 6 px, tab panel, 6 px, separator, 8 px, buttons, 8 px; only
    // the tab panel grows when the window is resized.
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addComponent(headerPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(6, 6, 6)
        .addComponent(tabPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addGap(6, 6, 6)
        .addComponent(buttonSeparator, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(8, 8, 8)
        .addComponent(bottomButtons, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(8, 8, 8))
    );
  }//GEN-END:initComponents

    private void closeButtonActionPerformed(ActionEvent evt) {
      // Closes this window through TopComponent.close.
      this.close();
    }

    private void fastViewButtonActionPerformed(ActionEvent evt) {
      // TODO: Link the "Fast View" button to some logic
    }

    private void addButtonActionPerformed(ActionEvent evt) {
      // The node tab is registered before initForm runs on the same plugin panel.
      ppSetup.addNodeTab();
      ppSetup.getPluginPanel().initForm();
    }

  void writeProperties(Properties p) {
    // Stores a fixed version key, "1.0", in the persisted properties.
    p.setProperty("version", "1.0");
  }
  
  void readProperties(Properties p) {
    // Reads the "version" key that writeProperties stores.
    p.getProperty("version");
  }

  public void resultChanged(LookupEvent lookupEvent) {
    
  }
  
  @Override
  protected String preferredID() {
    // Returns the ID declared in the class annotation.
    return PREFERRED_ID;
  }
  
  @Override
  public void componentOpened() {

  }
  
  /**
   * Null until the constructor assigns it; the Open button handler depends on it being set.
   */
  PluginPanel.PluginPanelSetup ppSetup = null;

  private String title = "MongoDB Integration";

  private String description = "The MongoDB Service Pack provides Real-Time Integration with MongoDB databases; allowing users to define connections for use by a Virtual Server, import and manage Schema, interact with the database and capture changes as Event Source streams.";

  /**
   * Loaded from the classpath with an absolute path from the root, unlike the relative image paths
   * given to the wizard descriptors.
   */
  private Icon icon = new ImageIcon(getClass().getResource("/com/alvitra/plugin/mongodb/mongoDBTool.png"));
}
