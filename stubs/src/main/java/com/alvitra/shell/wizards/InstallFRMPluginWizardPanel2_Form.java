// Stand-in for the host: the install page's form; lists the steps to install and each artifact's state on the node.
package com.alvitra.shell.wizards;

import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;
import com.alvitra.shell.navigator.nodes.properties.ArtifactProperties;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class InstallFRMPluginWizardPanel2_Form extends IAbstractWizardConfigurationForm<Object> {

    private final JTextArea stepsTextArea = new JTextArea(16, 50);

    public InstallFRMPluginWizardPanel2_Form() {
        setLayout(new BorderLayout());
        stepsTextArea.setEditable(false);
        add(new JScrollPane(stepsTextArea), BorderLayout.CENTER);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initForm(Object object) throws ServiceConfigurationException {
        SlangRequestTool invoker = (SlangRequestTool) getSharedProperty("SLANG_REQUEST_TOOL_PROP");
        String packPath = String.valueOf(getSharedProperty("PACK_PATH"));
        StringBuilder steps = new StringBuilder("Package: " + packPath + "\n");
        for (ArtifactProperties properties : (List<ArtifactProperties>) getSharedProperty("PLUGIN_ARTIFACTS")) {
            ArtifactProperties.Artifact artifact = properties.getArtifact();
            if (artifact.isVisible()) {
                steps.append(artifact.getStepName(packPath)).append(" [").append(artifact.checkArtifactInstallation(invoker)).append("]\n");
            }
        }
        stepsTextArea.setText(steps.toString());
    }

    @Override
    public void saveForm(Object object) throws ServiceConfigurationException {
    }
}
