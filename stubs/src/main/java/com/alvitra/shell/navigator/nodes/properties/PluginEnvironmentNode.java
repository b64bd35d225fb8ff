// Stand-in for the host: the plug-in environment and the action that sets it up on the node.
package com.alvitra.shell.navigator.nodes.properties;

import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

public class PluginEnvironmentNode {

    /** Installs every artifact the plug-in declares, in order, and shows what each one gave. */
    public static class SetupPackageAction extends AbstractAction {

        private final SlangRequestTool invoker;
        private final AbstractPluginConfig config;

        public SetupPackageAction(SlangRequestTool invoker, AbstractPluginConfig config) {
            super("Setup Environment");
            this.invoker = invoker;
            this.config = config;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            StringBuilder report = new StringBuilder();
            for (ArtifactProperties properties : config.getArtifacts()) {
                ArtifactProperties.Artifact artifact = properties.getArtifact();
                String result;
                try {
                    result = artifact.installArtifact(invoker, config.getFolder());
                } catch (RuntimeException ex) {
                    result = ex.getMessage() + "\n";
                }
                report.append(artifact.getDisplayName()).append(": ").append(result);
            }
            NotifyDescriptor message = new NotifyDescriptor.Message(report.toString());
            message.setTitle(config.getPluginName() + " Environment");
            DialogDisplayer.getDefault().notify(message);
        }
    }
}
