/*
 * Wizard panel that ties its form's validity to five text fields: the package path and four
 * default dataspaces. registerDocumentListeners adds the panel as a listener on each field's
 * document. formDataChanged checks the fields in a fixed order and reports the first empty one as
 * a warning with an invalid state, or marks the form valid and clears messages once all are
 * filled.
 */
package com.alvitra.plugin.nlp.wizards;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;

import javax.swing.event.DocumentEvent;

public class InstallNLPPluginWizardPanel1 extends IAbstractWizardConfigurationPanel<Object>
{
    public InstallNLPPluginWizardPanel1() throws WizardConfigurationException {
    }

    /**
     * Both methods cast getForm() to InstallNLPPluginWizardPanel1_Form, so this panel must be
     * paired with that form or a ClassCastException follows. The form and its fields must already
     * exist when this registration runs.
     */
    @Override
    public void registerDocumentListeners() {
        ((InstallNLPPluginWizardPanel1_Form) this.getForm()).getPackagePathTextField().getDocument().addDocumentListener(this);
        ((InstallNLPPluginWizardPanel1_Form) this.getForm()).getDataClustersTextField().getDocument().addDocumentListener(this);
        ((InstallNLPPluginWizardPanel1_Form) this.getForm()).getTextClassifiersTextField().getDocument().addDocumentListener(this);
        ((InstallNLPPluginWizardPanel1_Form) this.getForm()).getSentimentAnalysisTextField().getDocument().addDocumentListener(this);
        ((InstallNLPPluginWizardPanel1_Form) this.getForm()).getSemanticGraphsTextField().getDocument().addDocumentListener(this);
    }

    @Override
    public void formDataChanged(DocumentEvent event) {
        // Only the first empty field is reported. With both the package path and data clusters
        // empty, the warning names the package path, and the next warning appears once that field
        // is filled. isEmpty counts text made only of spaces as filled.
        if (((InstallNLPPluginWizardPanel1_Form) this.getForm()).getPackagePathTextField().getText().isEmpty()) {
            this.getForm().fireValidationEvent(false);
            this.getForm().postWarningMessage("Package path name must be specified.");
        }
        else if (((InstallNLPPluginWizardPanel1_Form) this.getForm()).getDataClustersTextField().getText().isEmpty()) {
            this.getForm().fireValidationEvent(false);
            this.getForm().postWarningMessage("Default Data Clusters Dataspace must be specified.");
        }
        else if (((InstallNLPPluginWizardPanel1_Form) this.getForm()).getTextClassifiersTextField().getText().isEmpty()) {
            this.getForm().fireValidationEvent(false);
            this.getForm().postWarningMessage("Default Text Classifiers Dataspace must be specified.");
        }
        else if (((InstallNLPPluginWizardPanel1_Form) this.getForm()).getSentimentAnalysisTextField().getText().isEmpty()) {
            this.getForm().fireValidationEvent(false);
            this.getForm().postWarningMessage("Default Sentiment Analysis Dataspace must be specified.");
        }
        else if (((InstallNLPPluginWizardPanel1_Form) this.getForm()).getSemanticGraphsTextField().getText().isEmpty()) {
            this.getForm().fireValidationEvent(false);
            this.getForm().postWarningMessage("Default Semantic Graphs Dataspace must be specified.");
        }
        else {
            // This branch is reached only when all five fields hold at least one character.
            this.getForm().fireValidationEvent(true);
            this.getForm().postClear();
        }
    }
}
