// Stand-in for the host: the ordered pages of a wizard.
package com.alvitra.tools.mf.admin.wco;

import com.alvitra.service.ui.panels.IAbstractWizardConfigurationPanel;
import com.alvitra.service.ui.panels.IWizardConfigurationPanel;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;

import org.openide.WizardDescriptor;

public class WizardConfigurationObject {

    private final List<WizardConfigurationPanelDescriptor> descriptors = new ArrayList<>();
    /** Run by a service wizard on Finish. */
    private Action finishAction;

    public Action getFinishAction() {
        return finishAction;
    }

    public void setFinishAction(Action finishAction) {
        this.finishAction = finishAction;
    }

    public void addPanel(WizardConfigurationPanelDescriptor descriptor) {
        descriptors.add(descriptor);
    }

    public List<IWizardConfigurationPanel> getPanels() {
        List<IWizardConfigurationPanel> panels = new ArrayList<>();
        for (WizardConfigurationPanelDescriptor d : descriptors) {
            panels.add(d.getPanel());
        }
        return panels;
    }

    /** The page at a position counted from 1. */
    public IWizardConfigurationPanel getPanelAt(int position) {
        return descriptors.get(position - 1).getPanel();
    }

    /** The pages for a WizardDescriptor, each form showing the list of steps with its own selected. */
    @SuppressWarnings("unchecked")
    public WizardDescriptor.Panel<WizardDescriptor>[] getWizardPanels() {
        String[] steps = new String[descriptors.size()];
        for (int i = 0; i < steps.length; i++) {
            steps[i] = descriptors.get(i).getDescription();
        }
        WizardDescriptor.Panel<WizardDescriptor>[] panels = new WizardDescriptor.Panel[steps.length];
        for (int i = 0; i < steps.length; i++) {
            IAbstractWizardConfigurationPanel<?> panel = descriptors.get(i).getPanel();
            panel.setPanelDescriptor(descriptors.get(i));
            JComponent form = panel.getForm();
            form.setName(steps[i]);
            form.putClientProperty(WizardDescriptor.PROP_CONTENT_DATA, steps);
            form.putClientProperty(WizardDescriptor.PROP_CONTENT_SELECTED_INDEX, i);
            form.putClientProperty(WizardDescriptor.PROP_AUTO_WIZARD_STYLE, Boolean.TRUE);
            form.putClientProperty(WizardDescriptor.PROP_CONTENT_DISPLAYED, Boolean.TRUE);
            form.putClientProperty(WizardDescriptor.PROP_CONTENT_NUMBERED, Boolean.TRUE);
            panels[i] = panel;
        }
        // The wizard takes its size from the first page: make it fit the largest.
        Dimension size = new Dimension();
        for (WizardConfigurationPanelDescriptor d : descriptors) {
            Dimension preferred = d.getPanel().getForm().getPreferredSize();
            size.setSize(Math.max(size.width, preferred.width), Math.max(size.height, preferred.height));
        }
        for (WizardConfigurationPanelDescriptor d : descriptors) {
            d.getPanel().getForm().setPreferredSize(size);
        }
        return panels;
    }
}
