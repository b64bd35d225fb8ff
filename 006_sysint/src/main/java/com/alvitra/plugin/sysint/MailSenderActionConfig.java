/*
 * Builds the modal wizard that creates a Mail Sender service from two required panels: the SMTP
 * server step and the mail-properties step. The panels, the service configuration object, the
 * caller's properties and a CreateServiceAction bound to the listener name go to the wizard
 * factory together with the SendMailHandler name. Each panel the resulting configuration object
 * holds is then pointed at the ServiceWizard. refresh tells the listener registered under that
 * same name that state has changed.
 */
package com.alvitra.plugin.sysint;

import com.alvitra.plugin.sysint.wizards.MailSenderWizardPanel1;
import com.alvitra.plugin.sysint.wizards.MailSenderWizardPanel2;
import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.service.ui.panels.IWizardConfigurationPanel;
import com.alvitra.shell.navigator.nodes.utils.AbstractServiceActionConfig;
import com.alvitra.shell.navigator.nodes.utils.ChangeListenersStorage;
import com.alvitra.shell.navigator.nodes.utils.CreateServiceAction;
import com.alvitra.shell.navigator.nodes.utils.ServiceWizard;
import com.alvitra.shell.wizards.service.ServiceWizardFactory;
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
 * Action configuration that builds the wizard for creating a Mail Sender service.
 */
public class MailSenderActionConfig extends AbstractServiceActionConfig {
    /**
     * Handler name passed to the wizard factory; MailReaderActionConfig calls the factory without
     * any handler name.
     */
    public static final String SendMailHandlerName = "SendMailHandler";
    /**
     * Server, TLS, SSL and timeout keys share values with MailReaderActionConfig; the reply-to,
     * recipients, subject, delay and attempts keys have no counterpart there.
     */
    public static final String SMTP_SERVER_NAME = "smtp.server.name";
    public static final String SMTP_SERVER_PORT = "smtp.server.port";
    public static final String SMTP_SERVER_USER = "smtp.server.user";
    public static final String SMTP_SERVER_PASSWD = "smtp.server.passwd";
    public static final String REPLY_TO_ADDRESS = "reply.to.address";
    public static final String RECIPIENTS_LIST = "recipients.list";
    public static final String MESSAGE_SUBJECT = "message.subject";
    public static final String MAIL_DELIVERY_DELAY = "mail.delivery.delay";
    public static final String START_TLS_REQUIRED = "start.tls.required";
    public static final String SSL_REQUIRED = "ssl.required";
    public static final String SMTP_CONNECTION_TIMEOUT = "smtp.connection.timeout";
    public static final String SMTP_CONNECTION_ATTEMPTS = "smtp.connection.attempts";

    public static final String RECIPIENT_LIST_DELIMITER = ";";

    public MailSenderActionConfig(String changeListenerName) {
        super();
        this.changeListenerName = changeListenerName;
    }

    /**
     * Unlike the reader's version, this adds no events-update action, so the properties map
     * reaches the factory and the ServiceWizard without a new entry from here.
     */
    @Override
    public WizardDescriptor createWizardDescriptor(ServiceConfigurationObject sco, HashMap<String, Object> properties) throws WizardConfigurationException {
        String imagePath = "com/alvitra/shell/images/wizards/EMail-Sender-Wizard.png";

        WizardConfigurationPanelDescriptor mailSenderPanel1 = WizardConfigurationFactory.makeEditorPanelDescriptor(new MailSenderWizardPanel1());
        mailSenderPanel1.setDescription("Configure SMTP Server");
        mailSenderPanel1.setSubtitle("Specify SMTP Server Configuration.");
        mailSenderPanel1.setImagePath(imagePath);
        mailSenderPanel1.setOptional(false);

        WizardConfigurationPanelDescriptor mailSenderPanel2 = WizardConfigurationFactory.makeEditorPanelDescriptor(new MailSenderWizardPanel2());
        mailSenderPanel2.setDescription("Customize Mail");
        mailSenderPanel2.setSubtitle("Specify Mail Properties.");
        mailSenderPanel2.setImagePath(imagePath);
        mailSenderPanel2.setOptional(false);

        // The array fixes the order in which the two panels are handed to the factory: server
        // settings first, mail customization second.
        List<WizardConfigurationPanelDescriptor> mainConfigPanels = Arrays.asList(new WizardConfigurationPanelDescriptor[]{mailSenderPanel1, mailSenderPanel2});

        // Same factory call shape as the mapper wizard: panels, configuration object, properties,
        // creation action, handler name and image path.
        WizardConfigurationObject wco = ServiceWizardFactory.createServiceWizard(mainConfigPanels, sco, properties, new CreateServiceAction(sco, this.changeListenerName), SendMailHandlerName, imagePath);
        ServiceWizard wizard = new ServiceWizard(wco, sco, properties);
        // Container assignment covers every panel the configuration object reports, and it needs
        // the ServiceWizard from the line above to exist first.
        Iterator<IWizardConfigurationPanel> panels = wco.getPanels().iterator();
        while (panels.hasNext()) {
            IWizardConfigurationPanel panel = panels.next();
            panel.setContainerWizardDescriptor(wizard);
        }
        // Only the first format argument appears in the title; anything else the wizard supplies
        // is dropped.
        wizard.setTitleFormat(new MessageFormat("{0}"));
        wizard.setTitle("Mail Sender Service");
        wizard.setModal(true);

        return wizard;
    }

    @Override
    public void refresh() {
        // The event source is the string changed; the listener is found by the name given to the
        // constructor.
        ChangeListenersStorage.getChangeListener(changeListenerName).stateChanged(new ChangeEvent("changed"));
    }

    private String changeListenerName = "";
}
