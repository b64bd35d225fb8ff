// Stand-in for the host: one wizard page with its step title and side image; the subtitle and optional flag it is given are not shown.
package com.alvitra.tools.mf.admin.wco;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;

public class WizardConfigurationPanelDescriptor {

    private final IAbstractWizardConfigurationPanel<?> panel;
    private String description;
    private String imagePath;

    public WizardConfigurationPanelDescriptor(IAbstractWizardConfigurationPanel<?> panel) {
        this.panel = panel;
    }

    public IAbstractWizardConfigurationPanel<?> getPanel() {
        return panel;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubtitle(String subtitle) {
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setOptional(boolean optional) {
    }
}
