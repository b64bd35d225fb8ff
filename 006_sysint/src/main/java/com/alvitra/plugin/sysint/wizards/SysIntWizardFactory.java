/*
 * Builds a modal, single-panel wizard for creating a text index utility from a MailIndex and a
 * property map. It creates a user configuration object, adds one non-optional editor panel
 * wrapping MailIndexWizardPanel1, and builds a BaseObjectWizard over that configuration. Each
 * panel is then linked back to the wizard as its container, so the wizard has to exist before that
 * step.
 */
package com.alvitra.plugin.sysint.wizards;

import com.alvitra.sdo.utils.MailIndex;
import com.alvitra.service.ui.panels.IWizardConfigurationPanel;
import com.alvitra.shell.wizards.BaseObjectWizard;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationFactory;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationObject;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationPanelDescriptor;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;

import org.openide.WizardDescriptor;

public class SysIntWizardFactory {
    public static WizardDescriptor createTextIndexUtilityWizard(MailIndex mailIndex,
                                                                HashMap<String,
                                                                        Object> properties) throws WizardConfigurationException {
        final WizardConfigurationObject wco =
            WizardConfigurationFactory.createUserConfigurationObject(true);
        final WizardConfigurationPanelDescriptor wcpd =
            WizardConfigurationFactory.makeEditorPanelDescriptor(new MailIndexWizardPanel1());
        wcpd.setDescription("Create Text Index Utility");
        wcpd.setSubtitle("Create Text Index Utility.");
        wcpd.setImagePath("com/alvitra/shell/images/wizards/EMail-Indexer-Wizard.png");

        wcpd.setOptional(false);
        wco.addPanel(wcpd);

        BaseObjectWizard wizard =
            new BaseObjectWizard(wco, mailIndex, properties);

        Iterator<IWizardConfigurationPanel> panelIT =
            wco.getPanels().iterator();
        // Visits every panel the configuration object holds, which here is only the one added
        // above.
        while (panelIT.hasNext()) {
            IWizardConfigurationPanel wcp = panelIT.next();
            wcp.setContainerWizardDescriptor(wizard);
        }

        // The pattern "{0}" displays the title exactly as set, with no surrounding text.
        wizard.setTitleFormat(new MessageFormat("{0}"));
        wizard.setTitle("Create Text Index Utility");
        wizard.setModal(true);

        return wizard;
    }
}
