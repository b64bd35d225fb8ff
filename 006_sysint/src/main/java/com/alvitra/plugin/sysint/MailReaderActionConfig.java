/*
 * Builds the modal wizard that creates a Mail Reader service. createWizardDescriptor first stores,
 * in the caller's properties map, an action that updates the service's events with the new-mail
 * event id. It then wraps one required mailbox panel into a wizard configuration object and makes
 * the resulting ServiceWizard the container of every panel that object holds. refresh notifies the
 * change listener registered under the name given at construction; that same name is also handed
 * to the CreateServiceAction.
 */
package com.alvitra.plugin.sysint;

import com.alvitra.plugin.sysint.wizards.MailReaderWizardPanel1;
import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.service.ui.panels.IWizardConfigurationPanel;
import com.alvitra.shell.navigator.nodes.utils.AbstractServiceActionConfig;
import com.alvitra.shell.navigator.nodes.utils.ChangeListenersStorage;
import com.alvitra.shell.navigator.nodes.utils.CreateServiceAction;
import com.alvitra.shell.navigator.nodes.utils.ServiceWizard;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;
import com.alvitra.shell.wizards.service.DefaultUpdateServiceEventsAction;
import com.alvitra.shell.wizards.service.ServiceEventsWizardPanel1;
import com.alvitra.shell.wizards.service.ServiceWizardFactory;
import com.alvitra.shell.wizards.service.UpdateServiceEventsAction;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationFactory;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationObject;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationPanelDescriptor;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeEvent;

import org.openide.WizardDescriptor;

/**
 * Action configuration that builds the wizard for creating a Mail Reader service.
 */
public class MailReaderActionConfig extends AbstractServiceActionConfig {
    /**
     * The server, port, user, password, TLS, SSL and timeout keys have the same string values as
     * the like-named constants in MailSenderActionConfig, so a value stored under either class's
     * key is found with the other's.
     */
    public static final String SMTP_SERVER_NAME = "smtp.server.name";
    public static final String SMTP_SERVER_PORT = "smtp.server.port";
    public static final String SMTP_SERVER_USER = "smtp.server.user";
    public static final String SMTP_SERVER_PASSWD = "smtp.server.passwd";
    public static final String START_TLS_REQUIRED = "start.tls.required";
    public static final String SSL_REQUIRED = "ssl.required";
    public static final String SMTP_CONNECTION_TIMEOUT = "smtp.connection.timeout";
    /**
     * Its value, not its name, is the single event id the update action below passes on, wrapped
     * in a one-element list.
     */
    public static final String NEW_MAIL_EVENT_ID = "new.mail.eventid";
    public static final String MAIL_POLLING_INTERVAL = "mail.polling.interval";
    public static final String STARTUP_RECOVERY_ENABLED = "startup.recovery.enabled";
    public static final String STARTUP_RECOVERY_TYPE = "startup.recovery.type";
    public static final String STARTUP_RECOVERY_DEPTH = "startup.recovery.depth";
    public static final String MAIL_INDEX = "mail.index";

    /**
     * Both arguments are kept in fields; changeListenerName feeds both the CreateServiceAction
     * built in createWizardDescriptor and the listener lookup in refresh.
     */
    public MailReaderActionConfig(SlangRequestTool invoker, String changeListenerName) {
        super();
        this.invoker = invoker;
        this.changeListenerName = changeListenerName;
    }

    /**
     * The caller's properties map is changed: it gains the update-events entry before the wizard
     * factory and the ServiceWizard receive that same map, so both see the entry.
     */
    @Override
    public WizardDescriptor createWizardDescriptor(ServiceConfigurationObject sco, HashMap<String, Object> properties) throws WizardConfigurationException {
        String imagePath = "com/alvitra/shell/images/wizards/EMail-Reader-Wizard.png";
        // When run, the action delegates to DefaultUpdateServiceEventsAction on the given
        // configuration object; any exception from it is caught here and shown in a dialog, so it
        // never reaches whoever performs the action.
        properties.put(ServiceEventsWizardPanel1.UPDATE_SERVICE_EVENTS_ACTION, new UpdateServiceEventsAction() {
            @Override
            public void performAction(ServiceConfigurationObject sco) {
                try {
                    new DefaultUpdateServiceEventsAction(Arrays.asList(new String[] {NEW_MAIL_EVENT_ID})).performAction(sco);
                } catch (Exception ex) {
                    // Inside the anonymous class, this is the action itself, so the dialog is tied
                    // to the anonymous class rather than to MailReaderActionConfig.
                    UiUtils.showExceptionDialog(this.getClass(), ex, "Service Events Updating Error");
                }
            }
        });
        WizardConfigurationPanelDescriptor mailReaderPanel1 = WizardConfigurationFactory.makeEditorPanelDescriptor(new MailReaderWizardPanel1());
        mailReaderPanel1.setDescription("Configure Mailbox");
        mailReaderPanel1.setSubtitle("Configure Connection to SMTP Server.");
        mailReaderPanel1.setImagePath(imagePath);
        mailReaderPanel1.setOptional(false);

        List<WizardConfigurationPanelDescriptor> mainConfigPanels = Arrays.asList(new WizardConfigurationPanelDescriptor[]{mailReaderPanel1});

        WizardConfigurationObject wco = ServiceWizardFactory.createServiceWizard(mainConfigPanels, sco, properties, new CreateServiceAction(sco, this.changeListenerName), imagePath);
        ServiceWizard wizard = new ServiceWizard(wco, sco, properties);
        // Each panel the configuration object holds, not only mailReaderPanel1, is given the
        // ServiceWizard as its container, so this loop has to run after the wizard is constructed.
        Iterator<IWizardConfigurationPanel> panels = wco.getPanels().iterator();
        while (panels.hasNext()) {
            IWizardConfigurationPanel panel = panels.next();
            panel.setContainerWizardDescriptor(wizard);
        }
        // A format of just {0} keeps only the first format argument in the window title and drops
        // any other arguments the wizard supplies.
        wizard.setTitleFormat(new MessageFormat("{0}"));
        wizard.setTitle("Mail Reader Service");
        // Modal, so the dialog blocks input to other windows until it is closed.
        wizard.setModal(true);

        return wizard;
    }

    @Override
    public void refresh() {
        // Fires stateChanged on the listener stored under changeListenerName, with a ChangeEvent
        // whose source is the literal string changed.
        ChangeListenersStorage.getChangeListener(changeListenerName).stateChanged(new ChangeEvent("changed"));
    }

    private SlangRequestTool invoker = null;
    private String changeListenerName = "";
}
