/*
 * Builds a NetBeans tool window with a gradient header, an area holding one plugin panel, and a
 * row of buttons beneath a separator. The constructor first runs the generated layout code, then
 * fills the header and creates a PluginPanelSetup whose addNodeTab registers a tab with
 * PluginsManager. The tab's tree provider builds one root node holding three groups: connections,
 * order-processing services and PNBR services. Pressing Open registers that tab and then
 * initialises the panel's form, while Close closes the window. The ppSetup field links the
 * constructor, the anonymous setup class and the Open handler.
 */
package com.alvitra.plugin.pershing;

import com.alvitra.plugin.PluginPanel;
import com.alvitra.plugin.PluginRootNodeStrategy;
import com.alvitra.plugin.PluginsManager;
import com.alvitra.plugin.pershing.images.ImagesUtils;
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

import org.openide.awt.Mnemonics;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Node;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.windows.TopComponent;

/**
 * Tool window hosting the Pershing plugin panel.
 */
@TopComponent.Description(preferredID = "PershingWebTopComponent",
iconBase = "com/alvitra/plugin/pershing/pershing16x16.png",
persistenceType = TopComponent.PERSISTENCE_ALWAYS)
public class PershingWebTopComponent extends TopComponent implements LookupListener  {

    private JButton addButton;
    private JPanel bottomButtons;
    private JButton closeButton;
    private FastViewButton fastViewButton;
    private JPanel headerPanel;
    private JButton helpButton;
    private JSeparator jSeparator1;
    private JPanel tabPanel;
    // End of variables declaration//GEN-END:variables

    /**
     * Creates a new instance of PershingWebTopComponent
     */
    public PershingWebTopComponent() {
        // Must run first, because headerPanel and tabPanel stay null until it creates them and
        // both are used below.
        initComponents();
        setName("Tool: "+new PershingPluginConfig().getShortPluginName());
        // Asks the NetBeans window system not to let this window be minimized into a sliding side
        // bar.
        putClientProperty("netbeans.winsys.tc.sliding_disabled", Boolean.TRUE);
        // title, description and icon are declared at the bottom of the class, but field
        // initializers run before this body, so they are already set here.
        headerPanel.add(new GradientHeaderPanel(title, description, icon));

        // The same simple class name, "PershingWebTopComponent", names both the PluginPanel and
        // the tab registered in addNodeTab.
        ppSetup = new PluginPanel.PluginPanelSetup(new PluginPanel(PershingWebTopComponent.class.getSimpleName())) {
            @Override
            @SuppressWarnings("unchecked")
            public void addNodeTab() {
                // The inner ppSetup reads the outer field, which is only assigned once this
                // constructor statement finishes, so addNodeTab must not be called before then;
                // the Open handler is the caller shown here.
                PluginsManager.getInstance().addNodePluginTab(
                        PershingWebTopComponent.class.getSimpleName(),
                        ppSetup.getPluginPanel(),
                        new PluginsManager.PluginTreeProvider() {
                            @Override
                            public Node createPluginTree(SlangRequestTool invoker) {
                                // Tree creation is deferred to the provider, which passes along
                                // whatever invoker PluginsManager supplies.
                                return createPluginTreeRootNode(invoker);
                            }
                        });
            }

            // Adds three child nodes in a fixed order: Connections, Order Processing, PNBR. Each
            // one pairs an action config with a listener name and a NodeTitlesIcons bundle.
            public Node createPluginTreeRootNode(SlangRequestTool invoker) {
                ArrayList<AbstractNode> nodes = new ArrayList<AbstractNode>();

                // This listener name is passed again to the node factory below; the two strings
                // must stay identical.
                PershingConnectionActionConfig pershingConnectionActionConfig = new PershingConnectionActionConfig(
                        "Pershing_Change_Listener_Name");

                String connFolderPath      = "com/alvitra/plugin/pershing/images/connectionFolder.png";
                String connIconPath        = "com/alvitra/plugin/pershing/images/connection.png";
                // Takes the folder title, the folder and item icon paths, the new, edit and remove
                // icons, then the matching three action labels. ImagesUtils resolves each icon
                // name inside this plugin's images package and gives null, with a logged error, if
                // the file is absent.
                NodesUtils.NodeTitlesIcons connTitlesIcons = new NodesUtils.NodeTitlesIcons
                        ("Connections",
                        connFolderPath,
                        connIconPath,
                        ImagesUtils.createImageIcon("connection_new.png"),
                        ImagesUtils.createImageIcon("connection_edit.png"),
                        ImagesUtils.createImageIcon("connection_delete.png"),
                        "Create Connection",
                        "Edit Connection",
                        "Remove Connection");

                // Connections use the client-factory builder, while the two service groups below
                // use the service builder.
                nodes.add(NodesUtils.createClientFactoryGenericNode(invoker,
                        pershingConnectionActionConfig,
                        "Pershing",
                        "Pershing_Change_Listener_Name",
                        connTitlesIcons));

                OrderProcessingServiceActionConfig processingActionConfig =
                        new OrderProcessingServiceActionConfig("OrderProcessingService_Change_Listener_Name");

                // These folder and item icons are classpath paths in the wsrest plugin's image
                // package. Their action icons still come from this plugin's images package through
                // ImagesUtils.
                String processingFolderPath  =  "com/alvitra/plugin/wsrest/images/httpWriterFolder.png";
                String processingIconPath    =  "com/alvitra/plugin/wsrest/images/httpWriter.png";
                NodesUtils.NodeTitlesIcons processingTitlesIcons = new NodesUtils.NodeTitlesIcons
                        ("Order Processing",
                        processingFolderPath,
                        processingIconPath,
                        ImagesUtils.createImageIcon("httpWriter_new.png"),
                        ImagesUtils.createImageIcon("httpWriter_edit.png"),
                        ImagesUtils.createImageIcon("httpWriter_delete.png"),
                        "Create Order Processing Service",
                        "Edit Order Processing Service",
                        "Remove Order Processing Service");

                nodes.add(NodesUtils.createServiceGenericNode(invoker,
                        processingActionConfig,
                        "OrderProcessingService",
                        "OrderProcessingService_Change_Listener_Name",
                        processingTitlesIcons));
                
                PNBRServiceActionConfig pnbrActionConfig =
                        new PNBRServiceActionConfig("PNBRService_Change_Listener_Name");

                // PNBR reuses exactly the same images as Order Processing, so the two groups look
                // alike and differ only by their titles and labels.
                String pnbrFolderPath  =  "com/alvitra/plugin/wsrest/images/httpWriterFolder.png";
                String pnbrIconPath    =  "com/alvitra/plugin/wsrest/images/httpWriter.png";
                NodesUtils.NodeTitlesIcons pnbrTitlesIcons = new NodesUtils.NodeTitlesIcons
                        ("PNBR",
                        pnbrFolderPath,
                        pnbrIconPath,
                        ImagesUtils.createImageIcon("httpWriter_new.png"),
                        ImagesUtils.createImageIcon("httpWriter_edit.png"),
                        ImagesUtils.createImageIcon("httpWriter_delete.png"),
                        "Create PNBR Service",
                        "Edit PNBR Service",
                        "Remove PNBR Service");

                nodes.add(NodesUtils.createServiceGenericNode(invoker,
                        pnbrActionConfig,
                        "PNBRService",
                        "PNBRService_Change_Listener_Name",
                        pnbrTitlesIcons));
                
                // Wraps the three groups in a root node that gets the invoker, a fresh
                // PershingPluginConfig and the name "root".
                return new GenericNode( new PluginRootNodeStrategy(invoker,
                        new PershingPluginConfig(),
                        nodes,
                        "root",
                        ""));
            }
        };
        // tabPanel uses a horizontal BoxLayout, so the plugin panel is laid out along its width.
        tabPanel.add(ppSetup.getPluginPanel());
    }

    /**
     * Builds the widgets and a GroupLayout that stacks the header, the tab area, the separator and
     * the button row from top to bottom.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc="Generated Code">

        jSeparator1 = new JSeparator();
        bottomButtons = new JPanel();
        addButton = new JButton();
        closeButton = new JButton();
        helpButton = new JButton();
        fastViewButton = new FastViewButton();
        tabPanel = new JPanel();
        headerPanel = new JPanel();

        // A 1x1 minimum places no lower limit on how far the window system can shrink this window.
        setMinimumSize(new Dimension(1, 1));

        // Mnemonics treats an ampersand as the mnemonic marker. "Open" has none, while Close, Help
        // and Fast View get C, H and F.
        Mnemonics.setLocalizedText(addButton, "Open");
        // All four buttons are pinned to 73x24 by equal minimum, preferred and maximum sizes, so
        // they keep one width in the row.
        addButton.setMaximumSize(new Dimension(73, 24));
        addButton.setMinimumSize(new Dimension(73, 24));
        addButton.setPreferredSize(new Dimension(73, 24));
        addButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });
        bottomButtons.add(addButton);

        Mnemonics.setLocalizedText(closeButton, "&Close");
        closeButton.setMargin(new Insets(3, 10, 1, 10));
        closeButton.setMaximumSize(new Dimension(73, 24));
        closeButton.setMinimumSize(new Dimension(73, 24));
        closeButton.setPreferredSize(new Dimension(73, 24));
        closeButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });
        bottomButtons.add(closeButton);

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

            @Override
            public void actionPerformed(ActionEvent evt) {
                fastViewButtonActionPerformed(evt);
            }
        });
        bottomButtons.add(fastViewButton);

        tabPanel.setLayout(new BoxLayout(tabPanel, BoxLayout.LINE_AXIS));

        // BorderLayout lets the GradientHeaderPanel, added in the constructor without a
        // constraint, fill the white header.
        headerPanel.setBackground(new Color(255, 255, 255));
        headerPanel.setLayout(new BorderLayout());

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The header and separator span the full width, and the tab area is inset by container
        // gaps. The button row is pushed to the right edge by a gap that grows from 0 without
        // limit.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 528, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 191, Short.MAX_VALUE)
                        .addComponent(bottomButtons, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(tabPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
            .addComponent(headerPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // From top to bottom: the header, a 6-pixel gap, the tab area, 6, the separator, 8, the
        // buttons, 8. Only the tab area has an unbounded maximum, so it takes any extra height.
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
                .addGap(8, 8, 8))
        );

    }//GEN-END:initComponents

    private void closeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_closeButtonActionPerformed
        // Calls TopComponent.close on this window.
        close();
    }//GEN-LAST:event_closeButtonActionPerformed

    private void fastViewButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fastViewSetupButtonActionPerformed
    }//GEN-LAST:event_fastViewSetupButtonActionPerformed


    private void addButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addActionPerformed

        // The tab is registered with PluginsManager before the panel's form is initialised; that
        // order is kept on every click.
        ppSetup.addNodeTab();
        ppSetup.getPluginPanel().initForm();

    }//GEN-LAST:event_addActionPerformed

    /**
     * Writes the settings of this component.
     */
    void writeProperties(Properties p) {
        // Saves only a "version" key with the value "1.0"; no other state of the window is
        // written.
        p.setProperty("version", "1.0");
    }

    void readProperties(Properties p) {
        p.getProperty("version");
    }

    @Override
    public void resultChanged(LookupEvent ev) {
    }

    @Override
    public void componentOpened() {
    }

    /**
     * Package-private; it stays null until the constructor assigns it, and the Open handler
     * depends on that assignment.
     */
    PluginPanel.PluginPanelSetup ppSetup    = null;
    /**
     * Header title, description and 48x48 icon, all passed to the GradientHeaderPanel in the
     * constructor.
     */
    private String title        = "Pershing Integration";
    private String description  = "Pershing Integration.";
    private Icon icon           = new ImageIcon(getClass().getResource("/com/alvitra/plugin/pershing/pershing48x48.png"));

}
