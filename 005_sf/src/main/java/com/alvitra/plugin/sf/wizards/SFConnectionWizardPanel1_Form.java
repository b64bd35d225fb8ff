/*
 * Builds and checks the single page of the SalesForce connection wizard, and copies its values to
 * and from a ClientFactory. The factory's name, default user and password map directly to the
 * form. The security token, token request URL, client id and client secret map to the factory's
 * SFConnectionActionConfig properties. initForm loads a factory into the fields and re-runs the
 * field checks. saveForm writes every field back. Both show any exception in a dialog instead of
 * passing it on. The fields checker marks the page invalid while any required field is empty.
 */
package com.alvitra.plugin.sf.wizards;

import com.alvitra.plugin.sf.SFConnectionActionConfig;
import com.alvitra.service.osf.clients.ClientFactory;
import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.ConfigFormFieldsChecker;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.openide.awt.Mnemonics;

/**
 * The form of the SalesForce connection wizard's only page: the factory name, the Salesforce login
 * (user, password and security token) and the connected app that issues its OAuth token (token
 * request URL, client id and client secret). The import and deploy wizards and SfUtils read the
 * same values back from the factory.
 */
public class SFConnectionWizardPanel1_Form extends IAbstractWizardConfigurationForm<ClientFactory> {

    /** Creates new form SFConnectionWizardPanel1_Form */
    public SFConnectionWizardPanel1_Form() {
        // The components must exist before the password field is set up and before the checker is
        // attached to the fields. fieldsChecker itself is set by its field initializer, which runs
        // before this constructor body.
        initComponents();
        UiUtils.setupPasswordField(passwordField);
        initFieldsChecker();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        factoryNameLabel = new JLabel();
        userNameLabel = new JLabel();
        passwordLabel = new JLabel();
        securityTokenLabel = new JLabel();
        tokenRequestUrlLabel = new JLabel();
        clientIdLabel = new JLabel();
        clientSecretLabel = new JLabel();
        factoryNameTextField = new JTextField();
        userNameTextField = new JTextField();
        passwordField = new JPasswordField();
        securityTokenTextField = new JTextField();
        tokenRequestUrlTextField = new JTextField();
        clientIdTextField = new JTextField();
        clientSecretTextField = new JTextField();

        // Minimum and preferred size are both 460 by 460, so the wizard gives the page at least
        // that much room.
        setMinimumSize(new Dimension(460, 460));
        setPreferredSize(new Dimension(460, 460));

        Mnemonics.setLocalizedText(factoryNameLabel, "Factory Name:");

        Mnemonics.setLocalizedText(userNameLabel, "User Name:");

        Mnemonics.setLocalizedText(passwordLabel, "Password:");

        Mnemonics.setLocalizedText(securityTokenLabel, "Security Token:");

        Mnemonics.setLocalizedText(tokenRequestUrlLabel, "Token Request URL:");

        Mnemonics.setLocalizedText(clientIdLabel, "Client ID:");

        Mnemonics.setLocalizedText(clientSecretLabel, "Client Secret:");

        // Two columns, labels and then fields, 18 pixels apart. The factory name field's preferred
        // width of 330 and unbounded maximum let the field column grow with the page.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(factoryNameLabel)
                    .addComponent(userNameLabel)
                    .addComponent(passwordLabel)
                    .addComponent(securityTokenLabel)
                    .addComponent(tokenRequestUrlLabel)
                    .addComponent(clientIdLabel)
                    .addComponent(clientSecretLabel))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(factoryNameTextField, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
                    .addComponent(userNameTextField)
                    .addComponent(passwordField)
                    .addComponent(securityTokenTextField)
                    .addComponent(tokenRequestUrlTextField)
                    .addComponent(clientIdTextField)
                    .addComponent(clientSecretTextField)))
        );
        // One baseline-aligned row per label and field, 10 pixels apart, in the same order as the
        // columns. The closing container gap takes up any extra height below the last row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(factoryNameLabel)
                    .addComponent(factoryNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(userNameLabel)
                    .addComponent(userNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(passwordLabel)
                    .addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(securityTokenLabel)
                    .addComponent(securityTokenTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(tokenRequestUrlLabel)
                    .addComponent(tokenRequestUrlTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(clientIdLabel)
                    .addComponent(clientIdTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(clientSecretLabel)
                    .addComponent(clientSecretTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    @Override
    public void initForm(ClientFactory cfo)
            throws ServiceConfigurationException {
        // An exception from any step, such as a factory with no name reaching equals, is shown in
        // a dialog. The fields after the failing step then keep their old text.
        try {
            // A factory still named "prototype" shows an empty name, so the required-name check
            // makes the user enter a real one.
            factoryNameTextField.setText(cfo.getFactoryName().equals("prototype") ? "" : cfo.getFactoryName());
            userNameTextField.setText(cfo.getDefaultUser());
            passwordField.setText(cfo.getDefaultPassword());
            securityTokenTextField.setText(cfo.getProperty(SFConnectionActionConfig.SEC_TOKEN_PROP));
            tokenRequestUrlTextField.setText(cfo.getProperty(SFConnectionActionConfig.TOKEN_URL_PROP));
            clientIdTextField.setText(cfo.getProperty(SFConnectionActionConfig.CLIENT_ID_PROP));
            clientSecretTextField.setText(cfo.getProperty(SFConnectionActionConfig.CLIENT_SEC_PROP));
            // Re-checking after all fields are filled makes the page's validity match the loaded
            // values straight away.
            fieldsChecker.checkFields();
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(this.getClass(), ex, "Form initialization error.");
        }
    }

    @Override
    public void saveForm(ClientFactory cfo)
            throws ServiceConfigurationException {
        // Every field is written, empty ones included. The required-field checks are what keep
        // empty required values from being saved.
        try {
            cfo.setFactoryName(factoryNameTextField.getText());
            cfo.setDefaultUser(userNameTextField.getText());
            // JPasswordField only hands out a char array, which is turned into the String the
            // factory stores.
            cfo.setDefaultPassword(new String(passwordField.getPassword()));
            // The security token and the password have no check, so they may be saved empty.
            cfo.setProperty(SFConnectionActionConfig.SEC_TOKEN_PROP, securityTokenTextField.getText());
            cfo.setProperty(SFConnectionActionConfig.TOKEN_URL_PROP, tokenRequestUrlTextField.getText());
            cfo.setProperty(SFConnectionActionConfig.CLIENT_ID_PROP, clientIdTextField.getText());
            cfo.setProperty(SFConnectionActionConfig.CLIENT_SEC_PROP, clientSecretTextField.getText());
        } catch (Exception ex) {
            // Failures are reported here rather than thrown to the wizard, so the wizard cannot
            // tell that the save failed.
            UiUtils.showExceptionDialog(this.getClass(), ex, "Form saving error.");
        }
    }

    /**
     * The factory name, the user, the token request URL and the connected app's client id and
     * secret are required: the OAuth password request needs each of them.
     */
    private void initFieldsChecker() {
        fieldsChecker.addCheckAction(factoryNameTextField, fieldsChecker.new IsEmptyTextComponentAction("Factory Name"));
        fieldsChecker.addCheckAction(userNameTextField, fieldsChecker.new IsEmptyTextComponentAction("User Name"));
        fieldsChecker.addCheckAction(tokenRequestUrlTextField, fieldsChecker.new IsEmptyTextComponentAction("Token Request URL"));
        fieldsChecker.addCheckAction(clientIdTextField, fieldsChecker.new IsEmptyTextComponentAction("Client ID"));
        fieldsChecker.addCheckAction(clientSecretTextField, fieldsChecker.new IsEmptyTextComponentAction("Client Secret"));
        // The document listener is started only after all five checks are registered, so each edit
        // re-checks every required field.
        fieldsChecker.initDocumentListener();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel clientIdLabel;
    private JTextField clientIdTextField;
    private JLabel clientSecretLabel;
    private JTextField clientSecretTextField;
    private JLabel factoryNameLabel;
    private JTextField factoryNameTextField;
    private JLabel passwordLabel;
    /**
     * Read through getPassword, not getText, and prepared by UiUtils.setupPasswordField in the
     * constructor.
     */
    private JPasswordField passwordField;
    private JLabel securityTokenLabel;
    private JTextField securityTokenTextField;
    private JLabel tokenRequestUrlLabel;
    private JTextField tokenRequestUrlTextField;
    private JLabel userNameLabel;
    /**
     * Paired with a required-field check in initFieldsChecker, as are the factory name, token URL,
     * client id and client secret fields.
     */
    private JTextField userNameTextField;
    // End of variables declaration//GEN-END:variables
    private final ConfigFormFieldsChecker fieldsChecker = new ConfigFormFieldsChecker(this);
}
