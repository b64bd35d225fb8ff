// Stand-in for the host: a plug-in's tab that shows its navigator tree for each connected fabric node.
package com.alvitra.plugin;

import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.view.BeanTreeView;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class PluginPanel extends JPanel implements ExplorerManager.Provider {

    /** Registers the panel's tab with the PluginsManager; each plug-in overrides addNodeTab. */
    public static class PluginPanelSetup {

        private final PluginPanel pluginPanel;

        public PluginPanelSetup(PluginPanel pluginPanel) {
            this.pluginPanel = pluginPanel;
        }

        public PluginPanel getPluginPanel() {
            return pluginPanel;
        }

        public void addNodeTab() {
        }
    }

    private final String name;
    private final ExplorerManager explorerManager = new ExplorerManager();

    public PluginPanel(String name) {
        this.name = name;
        setLayout(new BorderLayout());
        add(new BeanTreeView(), BorderLayout.CENTER);
    }

    @Override
    public ExplorerManager getExplorerManager() {
        return explorerManager;
    }

    /** Shows the tree of the registered provider: one tree, or one per node when there are several. */
    public void initForm() {
        PluginsManager.PluginTreeProvider provider = PluginsManager.getInstance().getPluginTreeProvider(name);
        List<SlangRequestTool> invokers = PluginsManager.getInstance().getInvokers();
        if (provider == null || invokers.isEmpty()) {
            explorerManager.setRootContext(Node.EMPTY);
            return;
        }
        if (invokers.size() == 1) {
            explorerManager.setRootContext(provider.createPluginTree(invokers.get(0)));
            return;
        }
        Children.Array trees = new Children.Array();
        for (SlangRequestTool invoker : invokers) {
            trees.add(new Node[]{provider.createPluginTree(invoker)});
        }
        AbstractNode root = new AbstractNode(trees);
        root.setDisplayName(name);
        explorerManager.setRootContext(root);
    }
}
