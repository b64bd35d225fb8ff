// Stand-in for the host: one wizard page with its step title, subtitle and side image.
package com.alvitra.tools.mf.admin.wco;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;

public class WizardConfigurationPanelDescriptor {

    private final IAbstractWizardConfigurationPanel<?> panel;
    private String description;
    private String subtitle;
    private String imagePath;
    private boolean optional;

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

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isOptional() {
        return optional;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }
}
