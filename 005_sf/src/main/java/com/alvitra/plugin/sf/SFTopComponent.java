/*
 * Builds a docked tool window with a gradient header, a tab area holding one PluginPanel, and a
 * bottom row of buttons. The constructor first lays out the Swing widgets through initComponents,
 * then creates a PluginPanelSetup whose anonymous subclass knows two things: how to register a
 * node tab with PluginsManager, and how to build the plugin's navigator tree. Pressing Open calls
 * addNodeTab, which hands PluginsManager a tree provider; that provider calls
 * createPluginTreeRootNode with the request tool it is given. The result is a GenericNode root
 * over connection, object, API-call, query and sync folders.
 */
package com.alvitra.plugin.sf;

import com.alvitra.plugin.PluginPanel;
import com.alvitra.plugin.PluginRootNodeStrategy;
import com.alvitra.plugin.PluginsManager;
import com.alvitra.plugin.sf.actions.DeployPackageAction;
import com.alvitra.plugin.sf.images.ImagesUtils;
import com.alvitra.plugin.sf.nodes.ActiveSyncNode;
import com.alvitra.plugin.sf.nodes.SfObjectNode;
import com.alvitra.plugin.sf.nodes.SoqlQueryNode;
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
import javax.swing.GroupLayout.Alignment;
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
 * Tool window for the SalesForce integration plugin.
 */
@TopComponent.Description(preferredID="SFTopComponent", iconBase="com/alvitra/plugin/sf/users_16.png", persistenceType=TopComponent.PERSISTENCE_ALWAYS)
public class SFTopComponent extends TopComponent implements LookupListener {


    /** Creates the SalesForce integration tool window. */
    public SFTopComponent() {
        // Must run first, because it creates headerPanel and tabPanel; the lines below add
        // children to those fields and would hit null otherwise.
        initComponents();
        // The window name is a fixed prefix plus the short name returned by a fresh
        // SFPluginConfig, so the tab title follows whatever that config reports.
        setName("Tool: " + new SFPluginConfig().getShortPluginName());
        setToolTipText("SalesForce Integration.");
        // Setting this client property to TRUE tells the window system not to let this window
        // slide, so it stays docked.
        putClientProperty(TopComponent.PROP_SLIDING_DISABLED, Boolean.TRUE);
        // title, description and icon are instance fields declared at the end of the class. Their
        // initializers have already run when the constructor body starts, so the header receives
        // real values here, not nulls.
        headerPanel.add(new GradientHeaderPanel(title, description, icon));
        // The wrapped PluginPanel is named after this class's simple name, and the same string is
        // passed as the first argument to addNodePluginTab below.
        ppSetup = new PluginPanel.PluginPanelSetup(new PluginPanel(SFTopComponent.class.getSimpleName())){
            public void addNodeTab(){
                // Registers this window's panel with the shared PluginsManager instance along with
                // a provider callback rather than a finished tree, so the tree is built by the
                // callback with whatever request tool PluginsManager passes in.
                PluginsManager.getInstance().addNodePluginTab(SFTopComponent.class.getSimpleName(), ppSetup.getPluginPanel(), 
                        new PluginsManager.PluginTreeProvider(){
                            public Node createPluginTree(SlangRequestTool invoker){
                                // Delegates to the enclosing setup's builder; every call
                                // constructs a brand-new node tree, and nothing is cached here.
                                return createPluginTreeRootNode(invoker);
                            }
                        });
            }                


            // Collects the root's children in the order they are added: connections folder, object
            // root, two REST call folders, query call folder, query root, active-sync root. Each
            // braced block scopes one folder's locals, so the same variable pattern can repeat
            // without name clashes.
            public Node createPluginTreeRootNode(SlangRequestTool invoker){
                ArrayList<AbstractNode> nodes = new ArrayList<AbstractNode>();
                {
                    // The listener name given to the config is the same string passed as the last
                    // argument to createClientFactoryGenericNode. Config and node must use
                    // identical keys; in SoqlRequestActionConfig this key is what refresh() looks
                    // up in ChangeListenersStorage.
                    SFConnectionActionConfig sfConnectionActionConfig = new SFConnectionActionConfig("SFConnectionFactory_Change_Listener_Name");
                    // Folder and item icons are given as classpath resource paths, while the
                    // create/edit/remove icons come from ImagesUtils using bare file names.
                    final String sfClientFolderPath = "com/alvitra/plugin/sf/images/folderAcceptor.png";
                    final String sfClientIconPath = "com/alvitra/plugin/sf/images/client_conn_remote.png";                
                    NodesUtils.NodeTitlesIcons connTitlesIcons = new NodesUtils.NodeTitlesIcons("Salesforce Connections", sfClientFolderPath, sfClientIconPath,
                            ImagesUtils.createImageIcon("client_conn_remote_new.png"), 
                            ImagesUtils.createImageIcon("client_conn_remote_edit.png"), 
                            ImagesUtils.createImageIcon("client_conn_remote_delete.png"),
                            "Create Connection", "Edit Connection", "Remove Connection");
                    // Connection factories use createClientFactoryGenericNode, while the three
                    // service folders below use createServiceGenericNode; the third argument is
                    // the only type string that differs between them.
                    nodes.add(NodesUtils.createClientFactoryGenericNode(invoker, sfConnectionActionConfig, "SFConnectionFactory",  "SFConnectionFactory_Change_Listener_Name", connTitlesIcons));
                }
                nodes.add(new SfObjectNode.Root(invoker));
                {
                    // Same pattern as the connection block: the config's listener name must equal
                    // the last argument of the node-creation call at the end of this block.
                    RestAPICallActionConfig restAPICallActionConfig = new RestAPICallActionConfig("SFMethodInvoker_Change_Listener_Name");
                    final String restAPICallFolderPath = "com/alvitra/plugin/sf/images/folderSvc.png";
                    final String restAPICallIconPath = "com/alvitra/plugin/sf/images/bean_svc.png";                
                    // This block and the next use the same item icon, the same action icons and
                    // the same action labels; they differ in config class, folder icon, folder
                    // title and type string.
                    NodesUtils.NodeTitlesIcons restAPICallTitlesIcons = new NodesUtils.NodeTitlesIcons("APEX REST API Calls", restAPICallFolderPath, restAPICallIconPath,
                            ImagesUtils.createImageIcon("bean_svc_new.png"), 
                            ImagesUtils.createImageIcon("bean_svc_edit.png"), 
                            ImagesUtils.createImageIcon("bean_svc_delete.png"),
                            "Create REST Service", "Edit REST Service", "Remove REST Service");
                    nodes.add(NodesUtils.createServiceGenericNode(invoker, restAPICallActionConfig, "SFMethodInvoker",  "SFMethodInvoker_Change_Listener_Name", restAPICallTitlesIcons));
                }
                {
                    // Keyed by its own listener name, so refreshes for this folder are kept
                    // separate from the other service folders.
                    RestSvcCallActionConfig restSvcCallActionConfig = new RestSvcCallActionConfig("SFSobjectAccessor_Change_Listener_Name");
                    final String restSvcCallFolderPath = "com/alvitra/plugin/sf/images/folderPkg.png";
                    final String restSvcCallIconPath = "com/alvitra/plugin/sf/images/bean_svc.png";                
                    NodesUtils.NodeTitlesIcons restSvcCallTitlesIcons = new NodesUtils.NodeTitlesIcons("APEX REST Service Calls", restSvcCallFolderPath, restSvcCallIconPath,
                            ImagesUtils.createImageIcon("bean_svc_new.png"), 
                            ImagesUtils.createImageIcon("bean_svc_edit.png"), 
                            ImagesUtils.createImageIcon("bean_svc_delete.png"),
                            "Create REST Service", "Edit REST Service", "Remove REST Service");
                    nodes.add(NodesUtils.createServiceGenericNode(invoker, restSvcCallActionConfig, "SFSobjectAccessor",  "SFSobjectAccessor_Change_Listener_Name", restSvcCallTitlesIcons));
                }
                {
                    // SoqlRequestActionConfig stores this key and passes it both to its
                    // CreateServiceAction and to the listener lookup in refresh().
                    SoqlRequestActionConfig soqlRequestActionConfig = new SoqlRequestActionConfig("SFSOQLInvoker_Change_Listener_Name");
                    final String soqlRequestFolderPath = "com/alvitra/plugin/sf/images/folderSvc.png";
                    final String soqlRequestIconPath = "com/alvitra/plugin/sf/images/bean_svc.png";                
                    NodesUtils.NodeTitlesIcons soqlRequestTitlesIcons = new NodesUtils.NodeTitlesIcons("SOQL Query Calls", soqlRequestFolderPath, soqlRequestIconPath,
                            ImagesUtils.createImageIcon("bean_svc_new.png"), 
                            ImagesUtils.createImageIcon("bean_svc_edit.png"), 
                            ImagesUtils.createImageIcon("bean_svc_delete.png"),
                            "Create SOQL Query Service", "Edit SOQL Query Service", "Remove SOQL Query Service");
                    nodes.add(NodesUtils.createServiceGenericNode(invoker, soqlRequestActionConfig, "SFSOQLInvoker",  "SFSOQLInvoker_Change_Listener_Name", soqlRequestTitlesIcons));
                }
                // Like the object root above, the query and sync roots are built directly from the
                // request tool rather than through NodesUtils.
                nodes.add(new SoqlQueryNode.Root(invoker));
                nodes.add(new ActiveSyncNode.Root(invoker));                
                // The root's behaviour comes from this strategy, which receives the request tool,
                // a fresh plugin config, the finished child list, the string "root" and an empty
                // string; GenericNode then wraps the strategy.
                PluginRootNodeStrategy rootStrategy = new PluginRootNodeStrategy(invoker, new SFPluginConfig(), nodes, "root", "");
                // The deploy-package action is bound to the same request tool as the child nodes.
                rootStrategy.setDeployPackageAction(new DeployPackageAction(invoker));
                return new GenericNode(rootStrategy);            
            }

        };        
        // tabPanel was given a horizontal BoxLayout in initComponents, so this single panel lays
        // out along the line axis and fills the tab area.
        tabPanel.add(ppSetup.getPluginPanel());
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jSeparator1 = new JSeparator();
        bottomButtons = new JPanel();
        addButton = new JButton();
        closeButton = new JButton();
        helpButton = new JButton();
        fastViewButton = new FastViewButton();
        tabPanel = new JPanel();
        headerPanel = new JPanel();

        setMinimumSize(new Dimension(1, 1));

        // Mnemonics.setLocalizedText uses an ampersand to mark the mnemonic letter. "Open" has
        // none, while "&Fast View" gets F as its mnemonic with the ampersand removed from the
        // label.
        Mnemonics.setLocalizedText(addButton, "Open");
        // Minimum, preferred and maximum are all set to 73 by 24 on every button, so the layout
        // cannot stretch or shrink them.
        addButton.setMaximumSize(new Dimension(73, 24));
        addButton.setMinimumSize(new Dimension(73, 24));
        addButton.setPreferredSize(new Dimension(73, 24));
        // Open is the only way the tab gets registered and the form initialized; see
        // addButtonActionPerformed.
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

        tabPanel.setLayout(new BoxLayout(tabPanel, BoxLayout.LINE_AXIS));

        // White background behind the gradient header component added in the constructor;
        // BorderLayout lets that single child fill the panel.
        headerPanel.setBackground(new Color(255, 255, 255));
        headerPanel.setLayout(new BorderLayout());

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the separator and header span the full width. The tab panel and button row
        // sit between container gaps, and a gap of minimum 0, preferred 191 and maximum
        // Short.MAX_VALUE before the buttons pushes them to the right edge as the window widens.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 528, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(0, 191, Short.MAX_VALUE)
                        .addComponent(bottomButtons, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(tabPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
            .addComponent(headerPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Vertically: header at preferred height, 6 px gap, tab panel, 6 px, separator, 8 px,
        // buttons, 8 px. Only the tab panel has an unbounded maximum, so it alone absorbs extra
        // height when the window grows.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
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

    /**
     * close() asks the window system to close this TopComponent.
     */
    private void closeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_closeButtonActionPerformed
        close();
    }//GEN-LAST:event_closeButtonActionPerformed

    private void fastViewButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fastViewButtonActionPerformed
    }//GEN-LAST:event_fastViewButtonActionPerformed

    /**
     * Relies on ppSetup having been assigned by the constructor; each press repeats both calls
     * below on that same setup.
     */
    private void addButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed

        // Registers the node tab first, then initializes the panel's form.
        ppSetup.addNodeTab();
        ppSetup.getPluginPanel().initForm();
    }//GEN-LAST:event_addButtonActionPerformed

    /**
     * Persists only a version marker; no other window state is written.
     */
    void writeProperties(java.util.Properties p) {
        p.setProperty("version", "1.0");
    }

    void readProperties(java.util.Properties p) {
        p.getProperty("version");
    }

    @Override
    public void resultChanged(LookupEvent ev) {
    }

    @Override
    protected String preferredID() {
        // Returns the same string as preferredID in the class's @TopComponent.Description
        // annotation.
        return PREFERRED_ID;
    }

    @Override
    public void componentOpened() {
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addButton;
    private JPanel bottomButtons;
    private JButton closeButton;
    private FastViewButton fastViewButton;
    private JPanel headerPanel;
    private JButton helpButton;
    private JSeparator jSeparator1;
    private JPanel tabPanel;
    // End of variables declaration//GEN-END:variables
    private static final String PREFERRED_ID = "SFTopComponent";
    /**
     * Package-visible and null until the constructor assigns it, so any use before construction
     * finishes would fail.
     */
    PluginPanel.PluginPanelSetup ppSetup = null;

    /**
     * These three fields are read by the constructor when it builds the header.
     */
    private String title = "SalesForce Integration";
    private String description = "The SalesForce Service Pack provides Real-Time Integration to the Salesforce.com CRM Suite; allowing users to import Salesforce objects into the Engine and use them to invoke Operations, APEX calls turn changes in Salesforce into Event Sources.";
    /**
     * Resolved from the classpath with an absolute path. If the image is missing, getResource
     * returns null and this initializer throws, so the window cannot be constructed.
     */
    private Icon icon = new ImageIcon(this.getClass().getResource("/com/alvitra/plugin/sf/images/SFTool.png"));
}
