// Stand-in for the host: the install page of a plug-in's environment wizard. On Finish it opens
// the resource module package (.frm) named by PACK_PATH and installs each artifact of
// PLUGIN_ARTIFACTS from it, then shows what each one gave.
package com.alvitra.shell.wizards;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.service.ui.wizards.BaseWizard;
import com.alvitra.shell.navigator.nodes.properties.ArtifactProperties;
import com.alvitra.shell.navigator.nodes.properties.PluginEnvironmentNode;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipFile;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.WizardDescriptor;

public class InstallFRMPluginWizardPanel2 extends IAbstractWizardConfigurationPanel<Object> {

    public InstallFRMPluginWizardPanel2() throws WizardConfigurationException {
    }

    @Override
    public void registerDocumentListeners() {
    }

    @Override
    public void formDataChanged(DocumentEvent e) {
    }

    @Override
    public void setContainerWizardDescriptor(final WizardDescriptor wizard) {
        super.setContainerWizardDescriptor(wizard);
        wizard.addPropertyChangeListener(e -> {
            if (WizardDescriptor.PROP_VALUE.equals(e.getPropertyName()) && WizardDescriptor.FINISH_OPTION.equals(e.getNewValue())) {
                install(((BaseWizard<?>) wizard).getProperties());
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void install(HashMap<String, Object> properties) {
        String packPath = String.valueOf(properties.get("PACK_PATH"));
        try {
            new ZipFile(packPath).close();
        } catch (IOException ex) {
            UiUtils.showExceptionDialog(getClass(), new IOException(packPath + " is not a resource module package: " + ex.getMessage(), ex),
                    "Install Artifacts error.");
            return;
        }
        JTextArea report = new JTextArea(PluginEnvironmentNode.install((SlangRequestTool) properties.get("SLANG_REQUEST_TOOL_PROP"),
                (List<ArtifactProperties>) properties.get("PLUGIN_ARTIFACTS"), packPath), 24, 60);
        report.setEditable(false);
        NotifyDescriptor message = new NotifyDescriptor.Message(new JScrollPane(report));
        message.setTitle("Plugin Artifacts Installation");
        DialogDisplayer.getDefault().notify(message);
    }
}
