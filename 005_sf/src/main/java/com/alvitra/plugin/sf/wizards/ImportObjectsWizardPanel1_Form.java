/*
 * Collects connection credentials for the import wizard. The user picks a saved client factory of
 * type SFConnectionFactory, and its stored values are copied into read-only fields. initForm
 * fetches the SlangRequestTool that gives repository access, so it has to run before the pick
 * button is used. Choosing a factory lists the repository's factories, fills the factory name
 * field through a list dialog, and then calls fillForm to load that factory. saveForm packs the
 * current field texts into an SFConnectionCredential and stores it as the IMPORT_CONN shared
 * property.
 */
package com.alvitra.plugin.sf.wizards;

import com.alvitra.plugin.sf.utils.SFConnectionCredential;
import com.alvitra.service.osf.clients.ClientFactory;
import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;
import com.alvitra.shell.dialogs.FillTextFieldDialogAction;
import com.alvitra.shell.dialogs.PreparedListDialog;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.ConfigFormFieldsChecker;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

public class ImportObjectsWizardPanel1_Form extends IAbstractWizardConfigurationForm<SalesForceWizardFactory> {

    /**
     * Creates new form ImportObjectsWizardPanel1_Form
     */
    public ImportObjectsWizardPanel1_Form() {
        // initComponents must run first, because the two calls after it use fields it creates.
        // fieldsChecker already exists at this point, since Java runs field initializers before
        // the constructor body.
        initComponents();
        createAndFillFieldsChecker();
        UiUtils.setupPasswordField(passwordField);
    }
    
    /**
     * Builds the labels, the six credential fields and the factory picker. Every text field is
     * made non-editable, so its text changes only through code in this form or the dialog action
     * given the factory field.
     */
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        userField = new javax.swing.JTextField();
        securityTokenField = new javax.swing.JTextField();
        passwordField = new javax.swing.JPasswordField();
        clientIdField = new javax.swing.JTextField();
        clientSecretField = new javax.swing.JTextField();
        requestUrlField = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        connectionFactoryTextField = new javax.swing.JTextField();
        connectionFactoryButton = new javax.swing.JButton();

        setMaximumSize(new java.awt.Dimension(460, 460));
        setMinimumSize(new java.awt.Dimension(460, 460));
        setPreferredSize(new java.awt.Dimension(460, 460));

        // Some label texts come from the resource bundle for this class and others are literals;
        // Mnemonics.setLocalizedText also reads an '&' in the text as a mnemonic marker.
        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(ImportObjectsWizardPanel1_Form.class, "ImportObjectsWizardPanel1_Form.jLabel1.text_2")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, "Password:"); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(ImportObjectsWizardPanel1_Form.class, "ImportObjectsWizardPanel1_Form.jLabel3.text_1")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(ImportObjectsWizardPanel1_Form.class, "ImportObjectsWizardPanel1_Form.jLabel4.text_1")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, "Client Secret:"); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel6, "Token Request URL:"); // NOI18N

        // The credential fields are read-only, so what saveForm sends is exactly what fillForm
        // loaded, or empty strings if no factory was loaded.
        userField.setEditable(false);

        securityTokenField.setEditable(false);

        passwordField.setEditable(false);

        clientIdField.setEditable(false);

        clientSecretField.setEditable(false);

        requestUrlField.setEditable(false);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel7, org.openide.util.NbBundle.getMessage(ImportObjectsWizardPanel1_Form.class, "ImportObjectsWizardPanel1_Form.jLabel7.text")); // NOI18N

        connectionFactoryTextField.setEditable(false);

        connectionFactoryButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alvitra/plugin/sf/images/client_conn_remote.png"))); // NOI18N
        // Minimum, preferred and maximum are all 22 by 22, so the layout never stretches the icon
        // button.
        connectionFactoryButton.setMaximumSize(new Dimension(22, 22));
        connectionFactoryButton.setMinimumSize(new Dimension(22, 22));
        connectionFactoryButton.setPreferredSize(new Dimension(22, 22));
        // Delegates clicks to connectionFactoryButtonActionPerformed.
        connectionFactoryButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                connectionFactoryButtonActionPerformed(evt);
            }
        }
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Labels sit in one column with an unrelated-size gap before the fields column. The
        // factory name field prefers 324 px and can grow, while the button beside it stays at its
        // preferred size.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel6)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5)
                    .addComponent(jLabel7))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(connectionFactoryTextField, javax.swing.GroupLayout.DEFAULT_SIZE, 324, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(connectionFactoryButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(userField)
                    .addComponent(passwordField, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(requestUrlField, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(securityTokenField, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(clientIdField, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(clientSecretField, javax.swing.GroupLayout.Alignment.TRAILING))
                )
        );
        // Rows run top to bottom: factory, user, password, token request URL, security token,
        // client ID and client secret, separated by gaps of 9 or 10 px. The final container gap
        // prefers 248 px and can grow, so the rows stay at the top of the 460 px form.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel7)
                        .addComponent(connectionFactoryTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(connectionFactoryButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(9, 9, 9)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(userField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(passwordField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(requestUrlField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(securityTokenField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(clientIdField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(clientSecretField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addContainerGap(248, Short.MAX_VALUE))
        );
    }

    /**
     * Lets the user pick a saved factory and then loads its values. Any exception, including one
     * caused by invoker still being null before initForm, is caught below and shown in a dialog
     * rather than thrown.
     */
    private void connectionFactoryButtonActionPerformed(ActionEvent evt) {
        try {

            // invoker is the SlangRequestTool that initForm took from the shared properties.
            List<String> connectionList = invoker.getRepositoryAccessor().listClientFactoriesByType("SFConnectionFactory");
            // List.remove(Object) drops the first entry equal to "prototype" so it is not offered;
            // if there is no such entry, the list is unchanged.
            connectionList.remove("prototype");

            PreparedListDialog pld = new PreparedListDialog("Salesforce Connections", "com/alvitra/plugin/sf/images/client_conn_remote.png");
            // The dialog action writes the chosen name into connectionFactoryTextField, and
            // fillForm reads whatever that field holds once showDialog returns.
            pld.showDialog(connectionList, new FillTextFieldDialogAction(connectionFactoryTextField));
            fillForm();
        } catch (Exception ex) {
            // Errors are reported here and not rethrown, so the form stays usable and its fields
            // keep their earlier values.
            UiUtils.showExceptionDialog(this.getClass(), ex, "List Salesforce Factories error");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initForm(SalesForceWizardFactory config) throws ServiceConfigurationException {
        // If the shared property is absent the cast yields null. A value of another type throws
        // ClassCastException, which is caught below; in either failure case invoker keeps its
        // previous value.
        try {
            this.invoker = (SlangRequestTool) getSharedProperty("SLANG_REQUEST_TOOL_PROP");
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(this.getClass(), ex, "Init Form error.");
        }
        
        // This runs even when the lookup above failed, so the non-empty check on the factory field
        // is applied on every initForm.
        fieldsChecker.checkFields();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void saveForm(SalesForceWizardFactory config) throws ServiceConfigurationException {
        // Copies the current field texts as they are. For example, if no factory was ever loaded,
        // every credential member is the empty string.
        try {
            SFConnectionCredential connCredential = new SFConnectionCredential();

            connCredential.user = userField.getText();
            // getPassword returns a char array, which is turned into a String because that is the
            // member's type.
            connCredential.password = new String(passwordField.getPassword());
            connCredential.securityToken = securityTokenField.getText();
            connCredential.clientID = clientIdField.getText();
            connCredential.clientSecret = clientSecretField.getText();
            connCredential.requestURL = requestUrlField.getText();

            // Pushing SF Credentials to next panel
            setSharedProperty(ImportObjectsWizard.IMPORT_CONN, connCredential);
        } catch (Exception ex) {
            // Failures are shown in a dialog and not thrown, so the caller sees a normal return
            // even when nothing was stored.
            UiUtils.showExceptionDialog(this.getClass(), ex, "Save Form error.");
        }
    }

    /**
     * Loads the factory named in the name field by name and type SFConnectionFactory. It copies
     * the default user and password, plus the properties tokenRequestUrl, securityToken, Client_ID
     * and Client_Secret, into the matching fields.
     */
    private void fillForm() {

        // Try to read the selected client factory, if applicable
        if (!connectionFactoryTextField.getText().isEmpty()) {
            try {

                // If this load throws, no field changes. If a later getter throws, the fields set
                // before it keep their new values while the rest keep their old ones.
                ClientFactory cfo = invoker.getRepositoryAccessor().loadClientFactory(connectionFactoryTextField.getText(), "SFConnectionFactory");

                userField.setText(cfo.getDefaultUser());
                passwordField.setText(cfo.getDefaultPassword());
                requestUrlField.setText(cfo.getProperty("tokenRequestUrl"));
                securityTokenField.setText(cfo.getProperty("securityToken"));
                clientIdField.setText(cfo.getProperty("Client_ID"));
                clientSecretField.setText(cfo.getProperty("Client_Secret"));

            } catch (Exception e) {
                UiUtils.showExceptionDialog(this.getClass(), e, "Read Connection Factory error.");
            }
        }
    }
    
    /**
     * Registers a non-empty check, labelled "Connection Factory", on the factory name field, then
     * starts the checker's document listening. initForm later calls checkFields on this checker.
     */
    private void createAndFillFieldsChecker() {
        // Add Checking Action for connectionFactoryTextField field
        fieldsChecker.addCheckAction(connectionFactoryTextField,
                                        fieldsChecker.new IsEmptyTextComponentAction(
                                        "Connection Factory"));
        fieldsChecker.initDocumentListener();
    }

    // Variables declaration
    private javax.swing.JButton connectionFactoryButton;
    private javax.swing.JTextField connectionFactoryTextField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;

    /**
     * Filled only by fillForm and read only by saveForm.
     */
    private javax.swing.JTextField userField;
    private javax.swing.JTextField securityTokenField;
    private javax.swing.JPasswordField passwordField;
    private javax.swing.JTextField clientIdField;
    private javax.swing.JTextField clientSecretField;
    private javax.swing.JTextField requestUrlField;
   
    // End of variables declaration    
    
    private SlangRequestTool invoker = null;
    /**
     * Built with this form as its argument while the form is still being constructed. Because it
     * is a field initializer, it exists before the constructor calls createAndFillFieldsChecker.
     */
    private ConfigFormFieldsChecker fieldsChecker = new ConfigFormFieldsChecker(this);
}
