/*
 * Provides the window for the Hadoop plugin. It shows a header with title, description and icon, a
 * tab area that holds a PluginPanel, and Open, Close, Help and Fast View buttons. The constructor
 * first lays out the components, then creates a PluginPanelSetup whose addNodeTab registers a tree
 * provider with PluginsManager. That provider builds the node tree on demand: a "Hadoop
 * Connections" client-factory category and an "EVHS Watch Daemons" service category under a root
 * node. The Open button registers that tab and then initializes the panel's form. Any exception
 * while the constructor runs is shown in a dialog instead of being thrown.
 */
package com.alvitra.plugin.hadoop;

import com.alvitra.plugin.PluginPanel;
import com.alvitra.plugin.PluginRootNodeStrategy;
import com.alvitra.plugin.PluginsManager;
import com.alvitra.plugin.hadoop.images.ImagesUtils;
import com.alvitra.shell.jgoodies.swingsuite.GradientHeaderPanel;
import com.alvitra.shell.navigator.nodes.utils.GenericNode;
import com.alvitra.shell.navigator.nodes.utils.NodesUtils;
import com.alvitra.shell.ui.FastViewButton;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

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
 * This visual panel provides Top component for Hadoop plugin.
 */
@TopComponent.Description(
        preferredID = "HadoopTopComponent", 
        iconBase = "com/alvitra/plugin/hadoop/hadoop-plugin.png", 
        persistenceType = TopComponent.PERSISTENCE_ALWAYS)
public class HadoopTopComponent extends TopComponent implements LookupListener {

    /**
     * Everything runs inside one try block, so a failure at any step leaves the window set up only
     * up to that step.
     */
    public HadoopTopComponent() {
        
        try {
            // Must come first: headerPanel and tabPanel are created here, and the later add calls
            // on them would fail on null fields without it.
            initComponents();

	    // The window name is "Tool: " followed by the short name taken from a fresh
	    // HadoopPluginConfig.
	    setName("Tool: " + new HadoopPluginConfig().getShortPluginName());
            setToolTipText("Hadoop Service Pack Management.");
            
            // Setting PROP_SLIDING_DISABLED to true stops the window system from minimizing this
            // window into a sliding side bar.
            putClientProperty(TopComponent.PROP_SLIDING_DISABLED,
                    Boolean.TRUE);
            
            // title, description and icon are instance fields that are initialized before the
            // constructor body, so they already hold their values here.
            headerPanel.add(new GradientHeaderPanel(title, description, icon));
            
            // plugin panel setup
            ppSetup = new PluginPanel.PluginPanelSetup(new PluginPanel(HadoopTopComponent.class.getSimpleName())) {
                
                @Override
                public void addNodeTab() {
                    // The tab is keyed by the class's simple name, the same name given to the
                    // PluginPanel. Building the tree is deferred to createPluginTreeRootNode with
                    // the invoker the provider receives.
                    PluginsManager.getInstance().addNodePluginTab(HadoopTopComponent.class.getSimpleName(), ppSetup.getPluginPanel(),
                            new PluginsManager.PluginTreeProvider() {

                                @Override
                                public Node createPluginTree(final SlangRequestTool invoker) {
                                    return createPluginTreeRootNode(invoker);
                                }
                            });
                }

                // Each call builds a new list of two category nodes and wraps it, with a new
                // HadoopPluginConfig, in a root GenericNode.
                public Node createPluginTreeRootNode(SlangRequestTool invoker) {

                    ArrayList<AbstractNode> nodes = new ArrayList<AbstractNode>();
                    
                    // Hadoop Connections
                    HadoopConnectionActionConfig hadoopConnectionActionConfig = new HadoopConnectionActionConfig(
                            "HadoopClient_Change_Listener_Name");
                    // The listener name "HadoopClient_Change_Listener_Name" is given both to the
                    // action config and to the node below, so the two carry the same key.
                    String hadoopClientFolderPath = "com/alvitra/plugin/hadoop/images/folderConnection.png";
                    String hadoopClientIconPath = "com/alvitra/plugin/hadoop/images/con_server.png";

                    // Holds the category title, folder and item icon paths, three icons for
                    // create, edit and remove, and the three matching menu labels.
                    NodesUtils.NodeTitlesIcons connTitlesIcons = new NodesUtils.NodeTitlesIcons("Hadoop Connections",
                        hadoopClientFolderPath, hadoopClientIconPath, 
                            ImagesUtils.createImageIcon("con_server_new.png"),
                            ImagesUtils.createImageIcon("con_server_edit.png"),
                            ImagesUtils.createImageIcon("con_server_delete.png"),
                            "Create Hadoop Connection",
                            "Edit Hadoop Connection",
                            "Remove Hadoop Connection");

                    // new node
                    nodes.add(NodesUtils.createClientFactoryGenericNode(invoker,
                            hadoopConnectionActionConfig, "HadoopClient",
                            "HadoopClient_Change_Listener_Name", connTitlesIcons));
                    
                    // EVHSDaemon
                    EVHSDaemonActionConfig daemonActionConfig = new EVHSDaemonActionConfig("EVHSDaemon_Change_Listener_Name");
                    // The daemon category follows the same pattern as the connections: its action
                    // config and the service node below share the name
                    // "EVHSDaemon_Change_Listener_Name".
                    String daemonFolderPath = "com/alvitra/plugin/hadoop/images/evhsDaemonFolder.png";
                    String daemonIconPath = "com/alvitra/plugin/hadoop/images/evSource_bean.png";

                    // Same layout as the connection entry: title, two icon paths, then create,
                    // edit and remove icons and labels.
                    NodesUtils.NodeTitlesIcons daemonTitlesIcons = new NodesUtils.NodeTitlesIcons ("EVHS Watch Daemons",
                        daemonFolderPath, daemonIconPath, ImagesUtils.createImageIcon("evhsDaemon_new.png"),
                            ImagesUtils.createImageIcon("evhsDaemon_edit.png"),
                            ImagesUtils.createImageIcon("evhsDaemon_delete.png"),
                            "Create EVHS Daemon",
                            "Edit EVHS Daemon",
                            "Remove EVHS Daemon");

                    // new node
                    nodes.add(NodesUtils.createServiceGenericNode(
                            invoker,
                            daemonActionConfig,
                            "EVHSDaemon",
                            "EVHSDaemon_Change_Listener_Name",
                            daemonTitlesIcons));
                    
                    // Root
                    return new GenericNode(new PluginRootNodeStrategy(invoker,
                            new HadoopPluginConfig(), nodes, "root", ""));
                }
            };
            
            // The plugin panel is placed in tabPanel only after the setup has been built around
            // it.
            tabPanel.add(ppSetup.getPluginPanel());
        
        } catch(Exception ex) {
            // Shows the exception in a dialog; the constructor still returns normally.
            UiUtils.showExceptionDialog(getClass(), ex, "Hadoop init error.");
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jSeparator1 = new JSeparator();
        bottomButtons = new JPanel();
        openButton = new JButton();
        closeButton = new JButton();
        helpButton = new JButton();
        fastViewButton = new FastViewButton();
        tabPanel = new JPanel();
        headerPanel = new JPanel();

        // A 1x1 minimum size lets the window system shrink this window almost to nothing.
        setMinimumSize(new Dimension(1, 1));

        Mnemonics.setLocalizedText(openButton, "Open");
        // All four bottom buttons share a fixed 73x24 size as their minimum, preferred and
        // maximum.
        openButton.setMaximumSize(new Dimension(73, 24));
        openButton.setMinimumSize(new Dimension(73, 24));
        openButton.setPreferredSize(new Dimension(73, 24));
        openButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                openButtonActionPerformed(evt);
            }
        });
        bottomButtons.add(openButton);

        closeButton.setMnemonic('C');
        // In "&Close" the ampersand marks the mnemonic character and is removed from the label
        // that is shown.
        Mnemonics.setLocalizedText(closeButton, "&Close");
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
        Mnemonics.setLocalizedText(helpButton, "&Help");
        helpButton.setMargin(new Insets(3, 10, 1, 10));
        helpButton.setMaximumSize(new Dimension(73, 24));
        helpButton.setMinimumSize(new Dimension(73, 24));
        helpButton.setPreferredSize(new Dimension(73, 24));
        bottomButtons.add(helpButton);

        Mnemonics.setLocalizedText(fastViewButton, "&Fast View");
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

        // A line axis places the plugin panel from left to right so it fills the tab area
        // horizontally.
        tabPanel.setLayout(new BoxLayout(tabPanel, BoxLayout.LINE_AXIS));

        headerPanel.setBackground(new Color(255, 255, 255));
        headerPanel.setLayout(new BorderLayout());

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Across: the separator and header span the full width, tabPanel has a 6 px left gap, and
        // a stretchable gap (0 to 202 px) pushes the buttons to the right, with a 9 px right
        // margin for both.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSeparator1)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(tabPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(0, 202, Short.MAX_VALUE)
                        .addComponent(bottomButtons, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGap(9, 9, 9))
            .addComponent(headerPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Down: header at its preferred height, 6 px, tabPanel taking all spare height, 6 px,
        // separator, 8 px, buttons, then the container gap.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(headerPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(6, 6, 6)
                .addComponent(tabPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(6, 6, 6)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(8, 8, 8)
                .addComponent(bottomButtons, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    private void closeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_closeButtonActionPerformed
        // close() lets the window system close this window.
        close();
    }//GEN-LAST:event_closeButtonActionPerformed

    private void fastViewButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fastViewButtonActionPerformed
        
    }//GEN-LAST:event_fastViewButtonActionPerformed

    /**
     * Each click calls addNodeTab again before initForm; the order registers the tab before the
     * form is initialized.
     */
    private void openButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_openButtonActionPerformed
        ppSetup.addNodeTab();
        ppSetup.getPluginPanel().initForm();
    }//GEN-LAST:event_openButtonActionPerformed

    @Override
    protected String preferredID() {
        // Returns the same string as preferredID in the class's TopComponent.Description
        // annotation.
        return PREFERRED_ID;
    }

    @Override
    public void componentOpened() {
    }

    void writeProperties(java.util.Properties p) {
        // Writes only a version key with the value "1.0".
        p.setProperty("version", "1.0");
    }

    void readProperties(java.util.Properties p) {
        String version = p.getProperty("version");
    }

    public void resultChanged(LookupEvent ev) {
    }

    /**
     * Package-private; assigned in the constructor and used by the Open handler and by addNodeTab.
     */
    PluginPanel.PluginPanelSetup ppSetup = null; 
    
    private String title = "Hadoop Integration";
    /**
     * Shown as body text in the GradientHeaderPanel below the title.
     */
    private String description = "The Hadoop Service Pack provides Real-Time Integration with Hadoop’s "
            + "HDFS file system, allowing users to define cluster connections for use by a Virtual Server, describe "
            + "file meta-data to create file descriptors, interact with the Hadoop cluster and capture HDFS changes as Event Source streams.";
    /**
     * Loaded from the classpath during field initialization, which runs before the constructor's
     * try block, so a missing resource makes getResource return null and the ImageIcon constructor
     * throws outside that catch.
     */
    private Icon icon = new ImageIcon(getClass()
            .getResource("/com/alvitra/plugin/hadoop/HadoopTool.png"));
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel bottomButtons;
    private JButton closeButton;
    private FastViewButton fastViewButton;
    private JPanel headerPanel;
    private JButton helpButton;
    private JSeparator jSeparator1;
    private JButton openButton;
    private JPanel tabPanel;
    // End of variables declaration//GEN-END:variables
    private static final String PREFERRED_ID = "HadoopTopComponent";

}
