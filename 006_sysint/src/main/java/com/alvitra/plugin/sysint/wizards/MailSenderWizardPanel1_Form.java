/*
 * Swing form that shows and edits the SMTP connection settings of a service configuration object:
 * host, port, user, password, TLS and SSL flags, connection timeout and connection attempts. The
 * constructor builds the widgets and gives the port spinner its number model. It then attaches
 * macro assist menus to the host and user fields through a single request-tool provider and
 * registers the host field with the fields checker. initForm takes the shared request tool, hands
 * it to that provider and copies the configuration properties into the widgets. saveForm writes
 * the widget values back under the same keys. In both methods, any exception thrown inside the try
 * block is caught and shown in a dialog instead of being passed to the caller.
 */
package com.alvitra.plugin.sysint.wizards;

import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.service.osf.config.PasswordPropertyValue;
import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.osf.config.ServicePropertyType;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.ConfigFormFieldsChecker;
import com.alvitra.shell.utils.ServiceUtils;
import com.alvitra.shell.utils.SlangRequestToolProvider;
import com.alvitra.shell.utils.slang.SlangRequestTool;
import com.alvitra.shell.wizards.assist.AssistMenuFactory;

/**
 *  Mail Sender configuration wizard form.
 */
public class MailSenderWizardPanel1_Form extends IAbstractWizardConfigurationForm<ServiceConfigurationObject> {

  /**
   * Creates new form.
   */
  public MailSenderWizardPanel1_Form() {
    // Must run before everything below, because the widget fields stay null until initComponents
    // assigns them, and each later call uses one of them.
    initComponents();

    // Initialization of some components
    UiUtils.initSpinnerNumberModel(serverPortSpinner, 25, 1, Integer.MAX_VALUE, 1, "#");

    // Assist Menu
    AssistMenuFactory.attachMacrosMenu(invokerProvider, serverHostTextField);
    // The menus receive the provider object, not an invoker. The invoker is put into the provider
    // only in initForm, so it is still null while the constructor runs.
    AssistMenuFactory.attachMacrosMenu(invokerProvider, userTextField);

    // Initializing Password Field on form initialization
    UiUtils.setupPasswordField(passwordField);

    // Must come after initComponents, because it registers serverHostTextField with the checker.
    initFieldChecker();

  }

  /**
   * Initialization of IDE generated code.
   */
  private void initComponents() {

    smtpServerLabel = new javax.swing.JLabel();
    serverHostLabel = new javax.swing.JLabel();
    serverHostTextField = new javax.swing.JTextField();
    serverPortLabel = new javax.swing.JLabel();
    serverPortSpinner = new javax.swing.JSpinner();
    userLabel = new javax.swing.JLabel();
    userTextField = new javax.swing.JTextField();
    passwordLabel = new javax.swing.JLabel();
    passwordField = new javax.swing.JPasswordField();
    tlsCheckBox = new javax.swing.JCheckBox();
    sslCheckBox = new javax.swing.JCheckBox();
    connectionTimeoutLabel = new javax.swing.JLabel();
    connectionTimeoutSpinner = new javax.swing.JSpinner();
    connectionAttemptsLabel = new javax.swing.JLabel();
    connectionAttemptsSpinner = new javax.swing.JSpinner();
    connectionTimeoutUnitLabel = new javax.swing.JLabel();

    // This is the only text taken from the resource bundle; every other label and tooltip is a
    // literal string.
    org.openide.awt.Mnemonics.setLocalizedText(smtpServerLabel, org.openide.util.NbBundle.getMessage(MailSenderWizardPanel1_Form.class, "MailSenderWizardPanel1_Form.smtpServerLabel.text")); // NOI18N

    org.openide.awt.Mnemonics.setLocalizedText(serverHostLabel, "Server Host:");

    serverHostTextField.setToolTipText("Specifies SMTP server name.");

    org.openide.awt.Mnemonics.setLocalizedText(serverPortLabel, "Server Port:");

    serverPortSpinner.setToolTipText("Specifies SMTP server port number.");

    org.openide.awt.Mnemonics.setLocalizedText(userLabel, "User:");

    userTextField.setToolTipText("Specifies SMTP server user.");

    org.openide.awt.Mnemonics.setLocalizedText(passwordLabel, "Password:");

    passwordField.setToolTipText("Specifies password for SMTP server user.");

    org.openide.awt.Mnemonics.setLocalizedText(tlsCheckBox, "TLS Required");
    tlsCheckBox.setToolTipText("Specifies whether mail server uses TLS protocol.");

    org.openide.awt.Mnemonics.setLocalizedText(sslCheckBox, "SSL Required");
    sslCheckBox.setToolTipText("Specifies whether mail server uses secure SMTPS protocol.");

    org.openide.awt.Mnemonics.setLocalizedText(connectionTimeoutLabel, "Connection Timeout:");

    // The rule in this tooltip is only described to the user; the form itself accepts any integer
    // from this spinner.
    connectionTimeoutSpinner.setToolTipText("Timeout (in seconds) for connection to SMTP server. Non-positive value means system-dependent timeout.");

    org.openide.awt.Mnemonics.setLocalizedText(connectionAttemptsLabel, "Connection Attempts:");

    connectionAttemptsSpinner.setToolTipText("Number of attempts for connection to SMTP server. Value must be positive.");

    org.openide.awt.Mnemonics.setLocalizedText(connectionTimeoutUnitLabel, "sec");

    // Horizontally, the labels form one left-aligned column, followed by an unrelated gap and a
    // column of fields. The host, user and password fields stretch, while the port spinner is
    // fixed at 70 px with the two check boxes aligned under it. The timeout and attempts spinners
    // share a non-resizable group next to the "sec" label.
    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(serverHostLabel)
            .addComponent(serverPortLabel)
            .addComponent(userLabel)
            .addComponent(passwordLabel)
            .addComponent(connectionTimeoutLabel)
            .addComponent(connectionAttemptsLabel))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(sslCheckBox)
            .addComponent(tlsCheckBox)
            .addComponent(serverPortSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addContainerGap(246, Short.MAX_VALUE))
            .addComponent(serverHostTextField)
            .addComponent(passwordField)
            .addComponent(userTextField, javax.swing.GroupLayout.Alignment.TRAILING)
            .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
            .addComponent(connectionTimeoutSpinner, javax.swing.GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
            .addComponent(connectionAttemptsSpinner))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(connectionTimeoutUnitLabel)
            .addGap(0, 0, Short.MAX_VALUE)))));
    // Vertically, each label sits on the baseline of its field, with 10 px between rows. There are
    // 15 px above and below the check box pair and 5 px between the two boxes, and a bottom gap of
    // at least 148 px absorbs extra height.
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
            .addComponent(connectionAttemptsLabel)
            .addComponent(connectionAttemptsSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addContainerGap(148, Short.MAX_VALUE)));
  }

  /**
   * Initializes form fields from the service configuration object.
   *
   * @param sco the service configuration object.
   * @throws ServiceConfigurationException on error.
   */
  @Override
  public void initForm(ServiceConfigurationObject sco) throws ServiceConfigurationException {
    // If one property is missing (toString on null) or holds bad text, the exception skips every
    // later assignment. Those widgets keep their previous values, and a dialog reports the error.
    try {

      // A value of another type raises ClassCastException, which the catch below handles; null
      // passes the cast unchanged.
      invoker = (SlangRequestTool) getSharedProperty("SLANG_REQUEST_TOOL_PROP");
      invokerProvider.setInvoker(invoker);

      // Initialization of Form fields for Mail Server
      serverHostTextField.setText(sco.getProperty("smtp.server.name").toString());
      // The port is stored as text. For example, "587" becomes Integer 587, while non-numeric text
      // throws NumberFormatException.
      serverPortSpinner.setValue(Integer.valueOf(sco.getProperty("smtp.server.port").toString()));
      userTextField.setText(sco.getProperty("smtp.server.user").toString());
      // The password is read through the PasswordPropertyValue held in the property, not through
      // toString like the other fields.
      passwordField.setText(((PasswordPropertyValue) sco.getProperty("smtp.server.passwd").getValue()).getPassword());
      // Boolean.parseBoolean returns true only for "true" in any letter case, so "yes" or "1"
      // leaves the box unchecked.
      tlsCheckBox.setSelected(Boolean.parseBoolean(sco.getProperty("start.tls.required").toString()));
      sslCheckBox.setSelected(Boolean.parseBoolean(sco.getProperty("ssl.required").toString()));
      // Timeout and attempts go through ServiceUtils with the default arguments "30" and "1",
      // whereas the fields above call sco.getProperty directly.
      connectionTimeoutSpinner.setValue(Integer.parseInt(ServiceUtils.getProperty(sco, "smtp.connection.timeout", "30")));
      connectionAttemptsSpinner.setValue(Integer.parseInt(ServiceUtils.getProperty(sco, "smtp.connection.attempts", "1")));
      // Unlike the host and user fields, the password field gets its macro menu here, after the
      // provider has received the invoker.
      AssistMenuFactory.attachMacrosMenu(invokerProvider, passwordField);

    } catch (Exception ex) {
      UiUtils.showExceptionDialog(getClass(), ex, "Form initialization error.");
    }
    // This runs outside the try, so the checker re-evaluates the fields even after a load error.
    // For example, an empty host loaded from the configuration is flagged at once.
    fieldsChecker.checkFields();
  }


  /**
   * Writes form fields to the service configuration object.
   *
   * @param sco the service configuration object.
   * @throws ServiceConfigurationException on error.
   */
  @Override
  public void saveForm(ServiceConfigurationObject sco) throws ServiceConfigurationException {
    // As in initForm, the first failing property stops the remaining writes, and the error appears
    // only in a dialog.
    try {
      // Writing Form fields for Mail Server
      sco.getProperty("smtp.server.name").setValue(serverHostTextField.getText());
      // The spinner's Integer is written back as text, for example 587 becomes "587", which is the
      // form initForm parses.
      sco.getProperty("smtp.server.port").setValue(serverPortSpinner.getValue().toString());
      sco.getProperty("smtp.server.user").setValue(userTextField.getText());
      ((PasswordPropertyValue) sco.getProperty("smtp.server.passwd").getValue()).setPassword(new String(passwordField.getPassword()));
      // Both flags are written as Boolean objects. initForm reads them back through toString and
      // parseBoolean, so true returns as "true".
      sco.getProperty("start.tls.required").setValue(tlsCheckBox.isSelected());
      sco.getProperty("ssl.required").setValue(sslCheckBox.isSelected());
      // Timeout and attempts are written with ServiceUtils.setProperty, which receives a NUMERIC
      // type, a display name and a description. The other properties only get setValue.
      ServiceUtils.setProperty(sco, "smtp.connection.timeout", connectionTimeoutSpinner.getValue(), ServicePropertyType.NUMERIC,
          "SMTP Connection Timeout", "Timeout (in seconds) for connection to SMTP server. Non-positive value means system-dependent timeout.", "");
      ServiceUtils.setProperty(sco, "smtp.connection.attempts", connectionAttemptsSpinner.getValue(), ServicePropertyType.NUMERIC,
          "SMTP Connection Attempts", "Number of attempts for connection to SMTP server. Value must be positive.", "");

    } catch (Exception ex) {
      UiUtils.showExceptionDialog(getClass(), ex, "Form Save error.");
    }
  }

  /**
   * Adds all necessary fields to FieldsChecker and starts document listener.
   */
  private void initFieldChecker() {
    // The server host is the only field checked, with an emptiness test labelled "Server Host".
    fieldsChecker.addCheckAction(serverHostTextField, fieldsChecker.new IsEmptyTextComponentAction("Server Host"));
    // Started only after every check action has been added.
    fieldsChecker.initDocumentListener();
  }

  /**
   * Stays null until initForm reads the shared property.
   */
  private SlangRequestTool invoker = null;
  /**
   * The constructor and initForm hand this one provider to the host, user and password macro
   * menus, and initForm sets its invoker.
   */
  private SlangRequestToolProvider invokerProvider = new SlangRequestToolProvider();

  private final ConfigFormFieldsChecker fieldsChecker = new ConfigFormFieldsChecker(this); // Modified input text controls checker

  // Variables declaration - do not modify

  private javax.swing.JLabel connectionAttemptsLabel;
  private javax.swing.JSpinner connectionAttemptsSpinner;
  private javax.swing.JLabel connectionTimeoutLabel;
  private javax.swing.JSpinner connectionTimeoutSpinner;
  private javax.swing.JLabel connectionTimeoutUnitLabel;
  private javax.swing.JLabel smtpServerLabel;
  private javax.swing.JPasswordField passwordField;
  private javax.swing.JLabel passwordLabel;
  private javax.swing.JLabel serverHostLabel;
  private javax.swing.JTextField serverHostTextField;
  private javax.swing.JLabel serverPortLabel;
  private javax.swing.JSpinner serverPortSpinner;
  private javax.swing.JCheckBox sslCheckBox;
  private javax.swing.JCheckBox tlsCheckBox;
  private javax.swing.JLabel userLabel;
  private javax.swing.JTextField userTextField;
  // End of variables declaration
}
