// Stand-in for the host: the root of a plug-in's tree; holds its folders and sets up its environment.
package com.alvitra.plugin;

import com.alvitra.shell.navigator.nodes.properties.AbstractPluginConfig;
import com.alvitra.shell.navigator.nodes.properties.PluginEnvironmentNode;
import com.alvitra.shell.navigator.nodes.utils.NodeStrategy;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.util.ArrayList;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class PluginRootNodeStrategy extends NodeStrategy {

    private final SlangRequestTool invoker;
    private final AbstractPluginConfig config;
    private final ArrayList<AbstractNode> nodes;
    private final String name;
    private final String iconPath;
    private PluginEnvironmentNode.AbstractSetupPackageAction setupPackageAction;
    private PluginEnvironmentNode.AbstractDeployPackageAction deployPackageAction;

    public PluginRootNodeStrategy(SlangRequestTool invoker, AbstractPluginConfig config, ArrayList<AbstractNode> nodes, String name, String iconPath) {
        this.invoker = invoker;
        this.config = config;
        this.nodes = nodes;
        this.name = name;
        this.iconPath = iconPath;
    }

    public void setDeployPackageAction(PluginEnvironmentNode.AbstractDeployPackageAction deployPackageAction) {
        this.deployPackageAction = deployPackageAction;
    }

    @Override
    public String getName() {
        return name;
    }

    /** The plug-in's own setup action, in place of the one that installs its artifacts as they are. */
    public void setSetupPackageAction(PluginEnvironmentNode.AbstractSetupPackageAction setupPackageAction) {
        this.setupPackageAction = setupPackageAction;
    }

    /** The plug-in's name, with its suffix while the config gives a version icon. */
    @Override
    public String getDisplayName() {
        String suffix = config.getVersionIcon() != null ? config.getNameSuffix() : null;
        return suffix == null ? config.getPluginName() : config.getPluginName() + " (" + suffix + ")";
    }

    @Override
    public String getIconPath() {
        return config.getVersionIcon() != null ? config.getVersionIcon() : iconPath;
    }

    @Override
    public String getToolTip() {
        return config.getVersionToolTip();
    }

    @Override
    public Children createChildren() {
        Children.Array children = new Children.Array();
        children.add(nodes.toArray(new Node[0]));
        return children;
    }

    @Override
    public Action[] getActions() {
        Action setup = setupPackageAction != null ? setupPackageAction : new PluginEnvironmentNode.SetupPackageAction(invoker, config);
        return deployPackageAction == null ? new Action[]{setup} : new Action[]{setup, deployPackageAction};
    }
}
