/*
 * Builds and drives a Swing form that edits a mail service's settings in a
 * ServiceConfigurationObject: server host, port, user, password, TLS and SSL flags, connection
 * timeout, polling interval, new-mail event id and startup recovery. The constructor creates the
 * widgets and wires listeners; initForm then copies properties into the widgets, filling optional
 * ones with defaults, and saveForm writes the widgets back. initForm must run before the event id
 * button or the password macro menu are used, because it sets the shared request tool.
 * initFormState is the single place that enables or disables the recovery controls, and it is
 * re-run after every change that affects them.
 */
package com.alvitra.plugin.sysint.wizards;

import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.service.osf.config.PasswordPropertyValue;
import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.osf.config.ServicePropertyType;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;
import com.alvitra.shell.dialogs.PreparedEventIdsDialog;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.ConfigFormFieldsChecker;
import com.alvitra.shell.utils.ServiceUtils;
import com.alvitra.shell.utils.SlangRequestToolProvider;
import com.alvitra.shell.utils.StringUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;
import com.alvitra.shell.wizards.assist.AssistMenuFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * The generic argument ties initForm and saveForm to ServiceConfigurationObject, so both read and
 * write the same object the wizard hands in.
 */
public class MailReaderWizardPanel1_Form extends IAbstractWizardConfigurationForm<ServiceConfigurationObject> {

  /** Creates new form for MailReaderWizardPanel1 */
  public MailReaderWizardPanel1_Form() {

    // Must come first: every call below uses components that only exist once initComponents has
    // created them.
    initComponents();

    // Only the port spinner gets an explicit number model; the timeout, polling and recovery
    // spinners keep the default unbounded integer model a plain JSpinner starts with.
    UiUtils.initSpinnerNumberModel(serverPortSpinner, 25, 1, Integer.MAX_VALUE, 1, "#");
    UiUtils.setupComboBoxRendererMargin(recoveryTypeComboBox);
    // Field initializers run before this constructor body, so fieldsChecker is already set when
    // this listener is created; toggling the recovery box re-applies the enabled state and
    // re-validates the form.
    UiUtils.initCheckBoxTitledBorder(recoveryCheckBox, recoveryPanel, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        initFormState();
                        fieldsChecker.checkFields();
                    }
                });

    // The password field gets its macro menu only in initForm, after the request tool is known.
    AssistMenuFactory.attachMacrosMenu(invokerProvider, serverHostTextField);
    AssistMenuFactory.attachMacrosMenu(invokerProvider, userTextField);

    UiUtils.setupPasswordField(passwordField);

    // initComponents already registers a handler that calls initFormState, so a selection change
    // runs it twice; it only sets enabled flags and label text, so the second run changes nothing
    // further.
    recoveryTypeComboBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        initFormState();
      }
    });

    
    // A new JCheckBox starts unselected, so the recovery controls start disabled until initForm
    // loads the stored flag.
    initFormState();

  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {

    serverPortSpinner = new javax.swing.JSpinner();
    serverPortLabel = new javax.swing.JLabel();
    userTextField = new javax.swing.JTextField();
    passwordLabel = new javax.swing.JLabel();
    passwordField = new javax.swing.JPasswordField();
    serverHostTextField = new javax.swing.JTextField();
    tlsCheckBox = new javax.swing.JCheckBox();
    sslCheckBox = new javax.swing.JCheckBox();
    userLabel = new javax.swing.JLabel();
    serverHostLabel = new javax.swing.JLabel();
    connectionTimeoutSpinner = new javax.swing.JSpinner();
    connectionTimeoutLabel = new javax.swing.JLabel();
    connectionTimeoutUnitLabel = new javax.swing.JLabel();
    newMailEventIdLabel = new javax.swing.JLabel();
    newMailEventIdTextField = new javax.swing.JTextField();
    newMailEventIdButton = new javax.swing.JButton();
    pollingIntervalLabel = new javax.swing.JLabel();
    pollingIntervalSpinner = new javax.swing.JSpinner();
    pollingIntervalUnitLabel = new javax.swing.JLabel();
    recoveryPanel = new javax.swing.JPanel();
    recoveryTypeLabel = new javax.swing.JLabel();
    // The order of the items given to this combo box at its model setup is relied on by index
    // elsewhere: 0 Message, 1 Time, 2 Last Message, 3 Complete.
    recoveryTypeComboBox = new javax.swing.JComboBox<>();
    recoveryValueLabel = new javax.swing.JLabel();
    recoveryValueSpinner = new javax.swing.JSpinner();
    recoveryValueUnitLabel = new javax.swing.JLabel();

    org.openide.awt.Mnemonics.setLocalizedText(serverHostLabel, "Server Host:");

    serverHostTextField.setToolTipText("Specifies SMTP server name.");

    serverPortSpinner.setToolTipText("Specifies SMTP server port number.");

    org.openide.awt.Mnemonics.setLocalizedText(serverPortLabel, "Server Port:");

    org.openide.awt.Mnemonics.setLocalizedText(userLabel, "User:");

    userTextField.setToolTipText("Specifies SMTP server user.");

    org.openide.awt.Mnemonics.setLocalizedText(passwordLabel, "Password:");

    passwordField.setToolTipText("Specifies password for SMTP server user.");

    org.openide.awt.Mnemonics.setLocalizedText(tlsCheckBox, "TLS Required");
    tlsCheckBox.setToolTipText("Specifies whether mail server uses TLS protocol.");

    org.openide.awt.Mnemonics.setLocalizedText(sslCheckBox, "SSL Required");
    sslCheckBox.setToolTipText("Specifies whether mail server uses secure SMTPS protocol.");

    connectionTimeoutSpinner.setToolTipText("Timeout (in seconds) for connection to SMTP server. Non-positive value means system-dependent timeout.");

    org.openide.awt.Mnemonics.setLocalizedText(connectionTimeoutLabel, "Connection Timeout:");

    org.openide.awt.Mnemonics.setLocalizedText(connectionTimeoutUnitLabel, "seconds");

    org.openide.awt.Mnemonics.setLocalizedText(newMailEventIdLabel, "New Mail Event Id:");

    // Not editable, so the id reaches this field only through the chooser dialog or from the
    // stored property in initForm.
    newMailEventIdTextField.setEditable(false);

    newMailEventIdButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alvitra/shell/wizards/panels/EventObject.png"))); // NOI18N
    newMailEventIdButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        newMailEventIdButtonActionPerformed(evt);
      }
    });

    // Unlike the other labels, this text comes from the package resource bundle, so the key must
    // exist there or the lookup fails at construction.
    org.openide.awt.Mnemonics.setLocalizedText(pollingIntervalLabel, org.openide.util.NbBundle.getMessage(MailReaderWizardPanel1_Form.class, "MailReaderWizardPanel1_Form.pollingIntervalLabel.text")); // NOI18N

    org.openide.awt.Mnemonics.setLocalizedText(pollingIntervalUnitLabel, "seconds");

    // The constructor later hands this panel and recoveryCheckBox to
    // UiUtils.initCheckBoxTitledBorder.
    recoveryPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Recovery On Startup"));

    org.openide.awt.Mnemonics.setLocalizedText(recoveryTypeLabel, "Recovery Mode:");

    recoveryTypeComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Message", "Time", "Last Message", "Complete" }));
    recoveryTypeComboBox.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        recoveryTypeComboBoxActionPerformed(evt);
      }
    });

    org.openide.awt.Mnemonics.setLocalizedText(recoveryValueLabel, "Recovery Interval:");

    org.openide.awt.Mnemonics.setLocalizedText(recoveryValueUnitLabel, "messages");

    // Two rows inside the recovery panel: mode label and combo box, then interval label, spinner
    // and unit label; combo and spinner share one non-resizable column.
    javax.swing.GroupLayout recoveryPanelLayout = new javax.swing.GroupLayout(recoveryPanel);
    recoveryPanel.setLayout(recoveryPanelLayout);
    recoveryPanelLayout.setHorizontalGroup(
      recoveryPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(recoveryPanelLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(recoveryPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(recoveryValueLabel)
          .addComponent(recoveryTypeLabel))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(recoveryPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
          .addComponent(recoveryValueSpinner)
          .addComponent(recoveryTypeComboBox, 0, 104, Short.MAX_VALUE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(recoveryValueUnitLabel)
        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    recoveryPanelLayout.setVerticalGroup(
      recoveryPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(recoveryPanelLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(recoveryPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(recoveryTypeLabel)
          .addComponent(recoveryTypeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(recoveryPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(recoveryValueLabel)
          .addComponent(recoveryValueSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(recoveryValueUnitLabel))
        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

    // Labels form the left column and inputs the right; the spinners and check boxes share one
    // column with the unit labels beside it, and the event id field has its button to its right
    // above the recovery panel.
    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(connectionTimeoutLabel)
          .addComponent(passwordLabel)
          .addComponent(userLabel)
          .addComponent(serverHostLabel)
          .addComponent(newMailEventIdLabel)
          .addComponent(serverPortLabel)
          .addComponent(pollingIntervalLabel))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(serverHostTextField)
          .addComponent(userTextField, javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(passwordField, javax.swing.GroupLayout.Alignment.TRAILING)
          .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
              .addComponent(pollingIntervalSpinner, javax.swing.GroupLayout.Alignment.LEADING)
              .addComponent(connectionTimeoutSpinner)
              .addComponent(sslCheckBox, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(tlsCheckBox, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(serverPortSpinner, javax.swing.GroupLayout.Alignment.LEADING))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addComponent(connectionTimeoutUnitLabel)
              .addComponent(pollingIntervalUnitLabel))
            .addGap(0, 203, Short.MAX_VALUE))
          .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
              .addComponent(recoveryPanel, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(newMailEventIdTextField))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(newMailEventIdButton, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE))))
    );
    // Rows run top to bottom in the order host, port, user, password, TLS, SSL, timeout, polling,
    // event id, recovery panel.
    layout.setVerticalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(serverHostLabel)
          .addComponent(serverHostTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addGap(10, 10, 10)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(serverPortLabel)
          .addComponent(serverPortSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addGap(10, 10, 10)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(userLabel)
          .addComponent(userTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addGap(10, 10, 10)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(passwordLabel)
          .addComponent(passwordField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addGap(15, 15, 15)
        .addComponent(tlsCheckBox)
        .addGap(5, 5, 5)
        .addComponent(sslCheckBox)
        .addGap(15, 15, 15)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(connectionTimeoutLabel)
          .addComponent(connectionTimeoutSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(connectionTimeoutUnitLabel))
        .addGap(10, 10, 10)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(pollingIntervalLabel)
          .addComponent(pollingIntervalSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(pollingIntervalUnitLabel))
        .addGap(10, 10, 10)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(newMailEventIdLabel)
            .addComponent(newMailEventIdTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
          .addComponent(newMailEventIdButton, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addGap(15, 15, 15)
        .addComponent(recoveryPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap(29, Short.MAX_VALUE))
    );
  }

    /**
     * Uses the invoker field, which stays null until initForm has run; the dialog writes the
     * chosen id into the read-only field.
     */
    private void newMailEventIdButtonActionPerformed(java.awt.event.ActionEvent evt) {
        PreparedEventIdsDialog eventIdsDialog = new PreparedEventIdsDialog(invoker, "MailEvent");
        eventIdsDialog.showAndFillEventDialog(newMailEventIdTextField);
    }

    /**
     * Registered in initComponents; re-evaluates the unit label and which recovery controls are
     * enabled.
     */
    private void recoveryTypeComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
      initFormState();
    }



    // Variables declaration
    private javax.swing.JLabel connectionTimeoutLabel;
    private javax.swing.JSpinner connectionTimeoutSpinner;
    private javax.swing.JLabel connectionTimeoutUnitLabel;
    private javax.swing.JButton newMailEventIdButton;
    private javax.swing.JLabel newMailEventIdLabel;
    private javax.swing.JTextField newMailEventIdTextField;
    private javax.swing.JPasswordField passwordField;
    private javax.swing.JLabel passwordLabel;
    private javax.swing.JLabel pollingIntervalLabel;
    private javax.swing.JSpinner pollingIntervalSpinner;
    private javax.swing.JLabel pollingIntervalUnitLabel;
    private javax.swing.JPanel recoveryPanel;
    private javax.swing.JComboBox<String> recoveryTypeComboBox;
    private javax.swing.JLabel recoveryTypeLabel;
    private javax.swing.JLabel recoveryValueLabel;
    /**
     * Holds the recovery depth; its unit is messages for the Message mode and minutes for the
     * others.
     */
    private javax.swing.JSpinner recoveryValueSpinner;
    private javax.swing.JLabel recoveryValueUnitLabel;
    private javax.swing.JLabel serverHostLabel;
    private javax.swing.JTextField serverHostTextField;
    private javax.swing.JLabel serverPortLabel;
    private javax.swing.JSpinner serverPortSpinner;
    private javax.swing.JCheckBox sslCheckBox;
    private javax.swing.JCheckBox tlsCheckBox;
    private javax.swing.JLabel userLabel;
    private javax.swing.JTextField userTextField;
    // End of variables declaration


    @Override
    public void initForm(ServiceConfigurationObject sco) throws ServiceConfigurationException {
        try {
            // Read before anything else so the provider, and through it the macro menus attached
            // in the constructor, can use the tool.
            invoker = (SlangRequestTool) getSharedProperty("SLANG_REQUEST_TOOL_PROP");
            invokerProvider.setInvoker(invoker);

            // For a service with no name or named "prototype", any mail.index property is removed
            // from the object before editing.
            if ((StringUtils.isNullOrEmpty(sco.getServiceName()) || sco.getServiceName().equals("prototype")) && sco.getPropertyNames().contains("mail.index")) {
                sco.removeProperty("mail.index");
            }

            // These keys are read without defaults, unlike those read through
            // ServiceUtils.getProperty further down.
            serverHostTextField.setText(sco.getProperty("smtp.server.name").toString());
            // The stored value is text; a non-numeric value throws here, and the catch below then
            // skips all remaining fields and the checker setup.
            serverPortSpinner.setValue(Integer.valueOf(sco.getProperty("smtp.server.port").toString()));
            userTextField.setText(sco.getProperty("smtp.server.user").toString());
            passwordField.setText(((PasswordPropertyValue) sco.getProperty("smtp.server.passwd").getValue()).getPassword());
            tlsCheckBox.setSelected(Boolean.parseBoolean(sco.getProperty("start.tls.required").toString()));
            sslCheckBox.setSelected(Boolean.parseBoolean(sco.getProperty("ssl.required").toString()));
            // Falls back to 30 seconds when no timeout is stored.
            connectionTimeoutSpinner.setValue(Integer.parseInt(ServiceUtils.getProperty(sco, "smtp.connection.timeout", "30")));
            newMailEventIdTextField.setText(sco.getProperty("new.mail.eventid").toString());

            // Without "mail.polling.interval", an interval stored under the old key
            // "mail.pooling.interval" is shown, and 10 seconds without either.
            pollingIntervalSpinner.setValue(Integer.valueOf(ServiceUtils.getProperty(sco, "mail.polling.interval", ServiceUtils.getProperty(sco, "mail.pooling.interval", "10"))));


            // Recovery stays off unless the stored flag parses as true; Boolean.parseBoolean
            // treats anything other than "true", in any case, as false.
            recoveryCheckBox.setSelected(Boolean.parseBoolean(ServiceUtils.getProperty(sco, "startup.recovery.enabled", "false")));

            // Matched case-insensitively below, e.g. "last_message" selects index 2; a value
            // matching none of the four leaves the current selection, which is the first item on a
            // fresh form.
            String recoveryType = ServiceUtils.getProperty(sco, "startup.recovery.type", "MESSAGE");

            if (recoveryType.equalsIgnoreCase("MESSAGE")) recoveryTypeComboBox.setSelectedIndex(0);
            if (recoveryType.equalsIgnoreCase("TIME")) recoveryTypeComboBox.setSelectedIndex(1);
            if (recoveryType.equalsIgnoreCase("LAST_MESSAGE")) recoveryTypeComboBox.setSelectedIndex(2);
            if (recoveryType.equalsIgnoreCase("COMPLETE")) recoveryTypeComboBox.setSelectedIndex(3);

            // Default depth is 3, read as messages while the mode is Message.
            recoveryValueSpinner.setValue(Integer.valueOf(ServiceUtils.getProperty(sco, "startup.recovery.depth", "3")));

            // Attached here rather than in the constructor, once the invoker has been handed to
            // the provider.
            AssistMenuFactory.attachMacrosMenu(invokerProvider, passwordField);

            // Setting a check box with setSelected fires no action event, so the recovery state is
            // refreshed explicitly after loading.
            initFormState();
            // Called after the fields are filled, so the checks start from the loaded values.
            createAndFillFieldsChecker();
        } catch (Exception ex) {
            // Any failure while loading is reported in a dialog and not rethrown.
            UiUtils.showExceptionDialog(getClass(), ex, "Init Form error.");
        }
        // Outside the try, so validation runs even after a load failure, with whatever checks had
        // been registered by then.
        fieldsChecker.checkFields();
    }

    @Override
    public void saveForm(ServiceConfigurationObject sco) throws ServiceConfigurationException {
        try {
            // Port and host are stored as text, while the TLS and SSL flags are stored as
            // booleans.
            sco.getProperty("smtp.server.name").setValue(serverHostTextField.getText());
            sco.getProperty("smtp.server.port").setValue(serverPortSpinner.getValue().toString());
            sco.getProperty("smtp.server.user").setValue(userTextField.getText());
            ((PasswordPropertyValue) sco.getProperty("smtp.server.passwd").getValue()).setPassword(new String(passwordField.getPassword()));
            sco.getProperty("start.tls.required").setValue(tlsCheckBox.isSelected());
            sco.getProperty("ssl.required").setValue(sslCheckBox.isSelected());

            // Passes the NUMERIC type, a title and the same description the timeout spinner shows
            // as its tooltip.
            ServiceUtils.setProperty(sco, "smtp.connection.timeout", connectionTimeoutSpinner.getValue(), ServicePropertyType.NUMERIC,
                    "SMTP Connection Timeout",
                    "Timeout (in seconds) for connection to SMTP server. Non-positive value means system-dependent timeout.",
                    "");
            sco.getProperty("new.mail.eventid").setValue(newMailEventIdTextField.getText());

            // The polling interval is always saved under the new key, whichever key it was loaded
            // from.
            ServiceUtils.setProperty(sco, "mail.polling.interval", pollingIntervalSpinner.getValue(), ServicePropertyType.NUMERIC, "", "", "");

            ServiceUtils.setProperty(sco, "startup.recovery.enabled", recoveryCheckBox.isSelected(), ServicePropertyType.BOOLEAN, "", "", "");
            // Upper-casing turns the labels into stored values: "Time" becomes "TIME" and
            // "Complete" becomes "COMPLETE", while "Last Message" becomes "LAST MESSAGE" and is
            // then rewritten to "LAST_MESSAGE", the form initForm matches.
            String recoveryType = recoveryTypeComboBox.getSelectedItem().toString().toUpperCase();
            if (recoveryType.equalsIgnoreCase("Last Message"))
                recoveryType = "LAST_MESSAGE";

            ServiceUtils.setProperty(sco, "startup.recovery.type", recoveryType, ServicePropertyType.STRING, "", "", "");
            // Saved even while the spinner is disabled for the Last Message or Complete modes.
            ServiceUtils.setProperty(sco, "startup.recovery.depth", recoveryValueSpinner.getValue(), ServicePropertyType.NUMERIC, "", "", "");

            // drop the misspelled legacy property, superseded by "mail.polling.interval"
            if(sco.getPropertyNames().contains("mail.pooling.interval")){
                sco.removeProperty("mail.pooling.interval");
            }


        } catch (Exception ex) {
            // As in initForm, save errors go to a dialog instead of propagating, so properties
            // written before the failure stay changed.
            UiUtils.showExceptionDialog(getClass(), ex, "Save Form error.");
        }
    }

    /**
     * Only host, user and password are required to be non-empty; the port and the other spinners
     * get no check here.
     */
    private void createAndFillFieldsChecker() {
        fieldsChecker.addCheckAction(serverHostTextField, fieldsChecker.new IsEmptyTextComponentAction("Server Host"));
        fieldsChecker.addCheckAction(userTextField, fieldsChecker.new IsEmptyTextComponentAction("User"));
        fieldsChecker.addCheckAction(passwordField, fieldsChecker.new IsEmptyTextComponentAction("Password"));

        fieldsChecker.initDocumentListener();
    }

    /**
     * Example: box checked with "Time" gives the unit label "minutes" and an enabled interval row;
     * with "Complete" or "Last Message" that row is disabled; with the box unchecked everything in
     * the panel is disabled.
     */
    private void initFormState() {

        // Must run before the interval-row settings below, or it would re-enable that row for
        // modes that do not use it.
        UiUtils.setEnabled(recoveryPanel.getComponents(), recoveryCheckBox.isSelected());

        if (recoveryTypeComboBox.getSelectedIndex() == 0) {
            recoveryValueUnitLabel.setText("messages");
        } else {
            recoveryValueUnitLabel.setText("minutes");
        }

        String selectedItem = recoveryTypeComboBox.getSelectedItem().toString();
        boolean enabled = !selectedItem.equalsIgnoreCase("complete") && !selectedItem.equalsIgnoreCase("last message") && recoveryCheckBox.isSelected();

        recoveryValueLabel.setEnabled(enabled);
        recoveryValueSpinner.setEnabled(enabled);
        recoveryValueUnitLabel.setEnabled(enabled);


    }

    /**
     * Stays null until initForm reads it from the shared property.
     */
    private SlangRequestTool invoker = null;
    /**
     * Handed to the macro menus in the constructor, and only given the invoker in initForm.
     */
    private SlangRequestToolProvider invokerProvider = new SlangRequestToolProvider();
    /**
     * Built with this form; its checks are added in createAndFillFieldsChecker.
     */
    private final ConfigFormFieldsChecker fieldsChecker = new ConfigFormFieldsChecker(this);
    /**
     * Created here rather than in initComponents; the constructor places it on the recovery
     * panel's titled border.
     */
    private JCheckBox recoveryCheckBox = new JCheckBox("Recovery On Startup");




}
