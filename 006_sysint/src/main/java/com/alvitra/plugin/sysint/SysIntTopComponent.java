/*
 * Builds a NetBeans window for the System Integration tool: a gradient header, a tab area holding
 * one plugin panel, and a row of bottom buttons. The constructor first lays out the Swing form,
 * then fills the header and creates a PluginPanelSetup whose panel goes into the tab area.
 * Pressing Open registers that panel with PluginsManager, together with a tree provider that
 * builds a root node over three service nodes (Semantic Mapper, Mail Sender, Mail Reader) and a
 * mail index node. The header's title, description and icon come from instance fields, which Java
 * initialises before the constructor body runs.
 */
package com.alvitra.plugin.sysint;

import com.alvitra.plugin.PluginPanel;
import com.alvitra.plugin.PluginRootNodeStrategy;
import com.alvitra.plugin.PluginsManager;
import com.alvitra.plugin.sysint.images.ImagesUtils;
import com.alvitra.plugin.sysint.node.MailIndexNode;
import com.alvitra.shell.jgoodies.swingsuite.GradientHeaderPanel;
import com.alvitra.shell.navigator.nodes.utils.GenericNode;
import com.alvitra.shell.navigator.nodes.utils.NodesUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Node;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

/**
 * With PERSISTENCE_ALWAYS the window system keeps this window's state between sessions, and
 * writeProperties supplies the saved values.
 */
@TopComponent.Description(preferredID = "SysIntTopComponent",
iconBase = "com/alvitra/plugin/sysint/os_event.png",
persistenceType = TopComponent.PERSISTENCE_ALWAYS)
public class SysIntTopComponent extends TopComponent implements LookupListener {

    /**
     * The anonymous setup reads this field from inside addNodeTab. That works because addNodeTab
     * only runs on an Open press, after the constructor has assigned the field.
     */
    PluginPanel.PluginPanelSetup ppSetup = null;

    public SysIntTopComponent() {
        initComponents();
        // The tab title is "Tool: " followed by the short name reported by a fresh
        // SysIntPluginConfig.
        setName("Tool: " + new SysIntPluginConfig().getShortPluginName());
        setToolTipText(NbBundle.getMessage(SysIntTopComponent.class, "HINT_SysIntTopComponent"));
        // Turning on PROP_SLIDING_DISABLED keeps the window system from minimising this window
        // into a sliding side bar.
        putClientProperty(TopComponent.PROP_SLIDING_DISABLED, Boolean.TRUE);

        // title, description and icon are declared at the end of the class but are already set
        // here, since field initialisers run before the constructor body.
        headerPanel.add(new GradientHeaderPanel(title, description, icon));

        // The plugin panel is keyed by the simple class name "SysIntTopComponent", and addNodeTab
        // registers under that same key.
        ppSetup = new PluginPanel.PluginPanelSetup(new PluginPanel(SysIntTopComponent.class.getSimpleName())) {

            @Override
            public void addNodeTab() {
                // The key, the panel created above and a tree provider are registered together, so
                // PluginsManager can ask for the tree whenever it needs one.
                PluginsManager.getInstance().addNodePluginTab(SysIntTopComponent.class.getSimpleName(),
                        ppSetup.getPluginPanel(),
                        new PluginsManager.PluginTreeProvider() {
                            @Override
                            public Node createPluginTree(SlangRequestTool invoker) {
                                // Passes the invoker straight through, so every node in the tree
                                // is built against the request tool PluginsManager supplies.
                                return createPluginTreeRootNode(invoker);
                            }
                        });
            }

            // Builds the children in a fixed order, mapper, sender, reader, then mail index, and
            // wraps them in a single root node.
            public Node createPluginTreeRootNode(final SlangRequestTool invoker) {
                ArrayList<AbstractNode> nodes = new ArrayList<AbstractNode>();
                // The listener name given to the action config is passed again to
                // createServiceGenericNode, so the two strings must stay identical.
                SemanticMapperActionConfig semanticMapperActionConfig = new SemanticMapperActionConfig("SemanticMapper_Change_Listener_Name");

                // These are classpath resource paths for the folder icon and the item icon of the
                // Semantic Mapper node.
                String semanticMapperFolderPath = "com/alvitra/plugin/sysint/images/folderMapper.png",
                        semanticMapperIconPath = "com/alvitra/plugin/sysint/images/mapper_service.png";
                // The arguments run in this order: display title, folder icon path, item icon
                // path, icons for create, edit and remove, then the matching action labels.
                NodesUtils.NodeTitlesIcons semanticMapperTitlesIcons = new NodesUtils.NodeTitlesIcons("Semantic Mapper", semanticMapperFolderPath, semanticMapperIconPath,
                        ImagesUtils.createImageIcon("mapper_service_new.png"), ImagesUtils.createImageIcon("mapper_service_edit.png"), ImagesUtils.createImageIcon("mapper_service_delete.png"),
                        "Create Semantic Mapper", "Edit Semantic Mapper", "Remove Semantic Mapper");
                nodes.add(NodesUtils.createServiceGenericNode(invoker, semanticMapperActionConfig, "SemanticMapper", "SemanticMapper_Change_Listener_Name", semanticMapperTitlesIcons));

                // Same pattern as the mapper, but the icons come from the shell's image package.
                // That ImagesUtils is written with its full name because the plugin's own
                // ImagesUtils is the one imported.
                MailSenderActionConfig mailSenderActionConfig = new MailSenderActionConfig("MailSender_Change_Listener_Name");
                String mailSenderFolderPath = "com/alvitra/shell/images/folderSource.png",
                        mailSenderIconPath = "com/alvitra/shell/images/mailServiceSender.png";
                NodesUtils.NodeTitlesIcons mailSenderTitlesIcons = new NodesUtils.NodeTitlesIcons("Mail Sender", mailSenderFolderPath, mailSenderIconPath,
                        com.alvitra.shell.images.ImagesUtils.createImageIcon("mailServiceSender_new.png"), com.alvitra.shell.images.ImagesUtils.createImageIcon("mailService_edit.png"), com.alvitra.shell.images.ImagesUtils.createImageIcon("mailService_delete.png"),
                        "Create Mail Sender", "Edit Mail Sender", "Remove Mail Sender");
                nodes.add(NodesUtils.createServiceGenericNode(invoker, mailSenderActionConfig, "MailSender", "MailSender_Change_Listener_Name", mailSenderTitlesIcons));

                // Unlike the other two configs, the reader's action config also receives the
                // invoker.
                MailReaderActionConfig mailReaderActionConfig = new MailReaderActionConfig(invoker, "MailReader_Change_Listener_Name");
                String mailReaderFolderPath = "com/alvitra/shell/images/folderSink.png",
                        mailReaderIconPath = "com/alvitra/shell/images/mailServiceReader.png";
                NodesUtils.NodeTitlesIcons mailReaderTitlesIcons = new NodesUtils.NodeTitlesIcons("Mail Reader", mailReaderFolderPath, mailReaderIconPath,
                        com.alvitra.shell.images.ImagesUtils.createImageIcon("mailServiceReader_new.png"), com.alvitra.shell.images.ImagesUtils.createImageIcon("mailService_edit.png"), com.alvitra.shell.images.ImagesUtils.createImageIcon("mailService_delete.png"),
                        "Create Mail Reader", "Edit Mail Reader", "Remove Mail Reader");
                nodes.add(NodesUtils.createServiceGenericNode(invoker, mailReaderActionConfig, "MailReader", "MailReader_Change_Listener_Name", mailReaderTitlesIcons));

                // The mail index subtree is built by its own Root node class instead of through
                // createServiceGenericNode.
                nodes.add(new MailIndexNode.Root(invoker));

                // The strategy combines the invoker, a new plugin config and the child list, with
                // the name "root" and an empty second label.
                return new GenericNode(new PluginRootNodeStrategy(invoker, new SysIntPluginConfig(), nodes, "root", ""));

            }
        };

        // tabPanel uses a LINE_AXIS BoxLayout, and in the form layout it is the area that
        // stretches, so the plugin panel takes the free space.
        tabPanel.add(ppSetup.getPluginPanel());
    }

    /**
     * The window does no extra work when it opens; all content is built in the constructor.
     */
    @Override
    public void componentOpened() {
    }

    /**
     * The window system calls this when it saves the window, storing only a "version" key with the
     * value "1.0".
     */
    void writeProperties(java.util.Properties p) {
        p.setProperty("version", "1.0");
    }

    void readProperties(java.util.Properties p) {
        String version = p.getProperty("version");
    }

    @Override
    public void resultChanged(LookupEvent ev) {
        
    }
    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The
     * content of this method is always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jSeparator1 = new javax.swing.JSeparator();
        bottomButtons = new javax.swing.JPanel();
        addButton = new javax.swing.JButton();
        closeButton = new javax.swing.JButton();
        helpButton = new javax.swing.JButton();
        fastViewButton = new com.alvitra.shell.ui.FastViewButton();
        tabPanel = new javax.swing.JPanel();
        headerPanel = new javax.swing.JPanel();

        // A 1x1 minimum size lets the window be shrunk almost freely inside the window system's
        // layout.
        setMinimumSize(new java.awt.Dimension(1, 1));

        // Open is the only button whose label is a fixed string; Close and Help take their labels
        // from the bundle.
        org.openide.awt.Mnemonics.setLocalizedText(addButton, "Open");
        // Every bottom button is fixed at 73x24, so the buttons keep one size whatever their text.
        addButton.setMaximumSize(new java.awt.Dimension(73, 24));
        addButton.setMinimumSize(new java.awt.Dimension(73, 24));
        addButton.setPreferredSize(new java.awt.Dimension(73, 24));
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });
        bottomButtons.add(addButton);

        org.openide.awt.Mnemonics.setLocalizedText(closeButton, org.openide.util.NbBundle.getMessage(SysIntTopComponent.class, "SysIntTopComponent.closeButton.text")); // NOI18N
        closeButton.setMargin(new java.awt.Insets(3, 10, 1, 10));
        closeButton.setMaximumSize(new java.awt.Dimension(73, 24));
        closeButton.setMinimumSize(new java.awt.Dimension(73, 24));
        closeButton.setPreferredSize(new java.awt.Dimension(73, 24));
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });
        bottomButtons.add(closeButton);

        org.openide.awt.Mnemonics.setLocalizedText(helpButton, org.openide.util.NbBundle.getMessage(SysIntTopComponent.class, "SysIntTopComponent.helpButton.text")); // NOI18N
        helpButton.setMargin(new java.awt.Insets(3, 10, 1, 10));
        helpButton.setMaximumSize(new java.awt.Dimension(73, 24));
        helpButton.setMinimumSize(new java.awt.Dimension(73, 24));
        helpButton.setPreferredSize(new java.awt.Dimension(73, 24));
        bottomButtons.add(helpButton);

        // Mnemonics reads the ampersand as a marker: the text shows as "Fast View" with F as its
        // mnemonic.
        org.openide.awt.Mnemonics.setLocalizedText(fastViewButton, "&Fast View");
        fastViewButton.setMargin(new java.awt.Insets(3, 10, 1, 10));
        fastViewButton.setMaximumSize(new java.awt.Dimension(73, 24));
        fastViewButton.setMinimumSize(new java.awt.Dimension(73, 24));
        fastViewButton.setPreferredSize(new java.awt.Dimension(73, 24));
        fastViewButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fastViewButtonActionPerformed(evt);
            }
        });
        bottomButtons.add(fastViewButton);

        tabPanel.setLayout(new javax.swing.BoxLayout(tabPanel, javax.swing.BoxLayout.LINE_AXIS));

        // White behind the header, which fills it through the BorderLayout set on the next line.
        headerPanel.setBackground(new java.awt.Color(255, 255, 255));
        headerPanel.setLayout(new java.awt.BorderLayout());

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The separator and the header span the full width. The buttons are pushed to the right
        // edge by a gap that can shrink to 0 or grow without limit, with 191 preferred.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSeparator1, javax.swing.GroupLayout.DEFAULT_SIZE, 528, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(0, 191, Short.MAX_VALUE)
                        .addComponent(bottomButtons, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(tabPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
            .addComponent(headerPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // From top to bottom: header, 6px, the growing tab area, 6px, separator, 8px, buttons,
        // 8px. Only the tab area takes extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(headerPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(6, 6, 6)
                .addComponent(tabPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(6, 6, 6)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(8, 8, 8)
                .addComponent(bottomButtons, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(8, 8, 8))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void closeButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_closeButtonActionPerformed
    {//GEN-HEADEREND:event_closeButtonActionPerformed
        // Closes only this window; the TopComponent closes itself.
        this.close();
    }//GEN-LAST:event_closeButtonActionPerformed

    private void fastViewButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_fastViewButtonActionPerformed
    {//GEN-HEADEREND:event_fastViewButtonActionPerformed
    }//GEN-LAST:event_fastViewButtonActionPerformed

    /**
     * Open registers the node tab first and then initialises the panel's form. Each press calls
     * both again, and how PluginsManager treats a second registration is up to it.
     */
    private void addButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_addButtonActionPerformed
    {//GEN-HEADEREND:event_addButtonActionPerformed
        ppSetup.addNodeTab();
        ppSetup.getPluginPanel().initForm();
    }//GEN-LAST:event_addButtonActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    private javax.swing.JPanel bottomButtons;
    private javax.swing.JButton closeButton;
    private com.alvitra.shell.ui.FastViewButton fastViewButton;
    private javax.swing.JPanel headerPanel;
    private javax.swing.JButton helpButton;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JPanel tabPanel;
    // End of variables declaration//GEN-END:variables
    private String title = "System Integration";
    /**
     * This text appears in the gradient header under the title.
     */
    private String description = "Use the System Integration service pack to invoke Operating System commands, shell scripts or custom programs. System actions may be combined with scheduled tasks to automate Batch Processes or repetative maintenance tasks.";
    /**
     * The leading slash makes the path absolute on the classpath. If the resource is missing,
     * getResource returns null and building the icon, and so the window, fails.
     */
    private Icon icon = new ImageIcon(getClass().getResource("/com/alvitra/plugin/sysint/sysTool.png"));
}
