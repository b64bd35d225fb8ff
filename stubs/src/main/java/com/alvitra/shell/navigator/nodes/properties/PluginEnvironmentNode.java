// Stand-in for the host: the plug-in environment and the action that sets it up on the node.
package com.alvitra.shell.navigator.nodes.properties;

import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.actions.Presenter;

public class PluginEnvironmentNode {

    /** The title of the node that sets up the plug-in's environment. */
    public static final String PLUGIN_ENVIRONMENT_NODE = "Plugin Environment";

    /** The root node's "Setup Environment" action; a plug-in may give its own. */
    public abstract static class AbstractSetupPackageAction extends AbstractAction implements Presenter.Popup {

        public AbstractSetupPackageAction() {
            super("Setup Environment");
        }

        @Override
        public JMenuItem getPopupPresenter() {
            return new JMenuItem(this);
        }
    }

    /** Installs every artifact, in order, from outputDir; tells what each one gave. */
    public static String install(SlangRequestTool invoker, List<ArtifactProperties> artifacts, String outputDir) {
        StringBuilder report = new StringBuilder();
        for (ArtifactProperties properties : artifacts) {
            ArtifactProperties.Artifact artifact = properties.getArtifact();
            String result;
            try {
                result = artifact.installArtifact(invoker, outputDir);
            } catch (RuntimeException ex) {
                result = ex.getMessage() + "\n";
            }
            report.append(artifact.getDisplayName()).append(": ").append(result);
        }
        return report.toString();
    }

    /** Installs every artifact the plug-in declares, in order, and shows what each one gave. */
    public static class SetupPackageAction extends AbstractSetupPackageAction {

        private final SlangRequestTool invoker;
        private final AbstractPluginConfig config;

        public SetupPackageAction(SlangRequestTool invoker, AbstractPluginConfig config) {
            this.invoker = invoker;
            this.config = config;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            NotifyDescriptor message = new NotifyDescriptor.Message(install(invoker, config.getArtifacts(), config.getFolder()));
            message.setTitle(config.getPluginName() + " Environment");
            DialogDisplayer.getDefault().notify(message);
        }
    }

    /** A plug-in's action that deploys its environment somewhere else; the root node offers it beside the setup. */
    public abstract static class AbstractDeployPackageAction extends AbstractAction implements Presenter.Popup {

        public abstract JMenuItem getPopupPresenter();
    }
}
