/*
 * Wizard page form that collects a user name, password and server address, shown next to a
 * read-only connection factory name. initForm fills that name from the SFDeploy object in the
 * shared property "SFD_OBJ" and re-runs the field checks. saveForm packs all four values into an
 * AlviTraCredential under "SFD_CRED", which SalesForceDeployWizardPanel4_Form reads. The
 * constructor builds a ConfigFormFieldsChecker that gives each editable field an
 * IsEmptyTextComponentAction and the server field an IPv4-with-port format check.
 */
package com.alvitra.plugin.sf.wizards;

import com.alvitra.plugin.sf.utils.SFDeploy;
import com.alvitra.plugin.sf.utils.AlviTraCredential;
import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.ConfigFormFieldsChecker;

import java.awt.Dimension;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.text.JTextComponent;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class SalesForceDeployWizardPanel3_Form extends IAbstractWizardConfigurationForm<SalesForceWizardFactory> {

    /**
     * Order matters: the component fields are null until initComponents assigns them, so the
     * password setup and the checker, which capture those fields, must run after it.
     */
    public SalesForceDeployWizardPanel3_Form() {
        initComponents();
        UiUtils.setupPasswordField(passwordField);
        createAndFillFieldsChecker();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        cfoLabel = new JLabel();
        userNameLabel = new JLabel();
        passwordLabel = new JLabel();
        serverUrlLabel = new JLabel();
        userNameTextField = new JTextField();
        passwordField = new JPasswordField();
        serverUrlTextField = new JTextField();
        cfoTextField = new JTextField();

        // Minimum, maximum and preferred sizes are all 460x420, so the page keeps one fixed size.
        setMaximumSize(new Dimension(460, 420));
        setMinimumSize(new Dimension(460, 420));
        setPreferredSize(new Dimension(460, 420));

        Mnemonics.setLocalizedText(cfoLabel, NbBundle.getMessage(SalesForceDeployWizardPanel3_Form.class, "SalesForceDeployWizardPanel3_Form.cfoLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(userNameLabel, NbBundle.getMessage(SalesForceDeployWizardPanel3_Form.class, "SalesForceDeployWizardPanel3_Form.userNameLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(passwordLabel, NbBundle.getMessage(SalesForceDeployWizardPanel3_Form.class, "SalesForceDeployWizardPanel3_Form.passwordLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(serverUrlLabel, NbBundle.getMessage(SalesForceDeployWizardPanel3_Form.class, "SalesForceDeployWizardPanel3_Form.serverUrlLabel.text")); // NOI18N

        // Read-only because initForm fills its text from the SFDeploy object, and it gets no check
        // in createAndFillFieldsChecker.
        cfoTextField.setEditable(false);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(userNameLabel)
                    .addComponent(passwordLabel)
                    .addComponent(serverUrlLabel)
                    .addComponent(cfoLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 18, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(userNameTextField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 334, Short.MAX_VALUE)
                    .addComponent(cfoTextField, GroupLayout.Alignment.TRAILING)
                    .addComponent(passwordField)
                    .addComponent(serverUrlTextField, GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cfoLabel)
                    .addComponent(cfoTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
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
                    .addComponent(serverUrlLabel)
                    .addComponent(serverUrlTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(299, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Expects "SFD_OBJ" to hold an SFDeploy; a missing value casts to null and then fails on
     * getConnFactoryName with a NullPointerException. checkFields then evaluates the registered
     * checks against whatever the fields hold when the page is shown.
     */
    @Override
    public void initForm(SalesForceWizardFactory config) throws ServiceConfigurationException {
        SFDeploy sfDeploy = (SFDeploy) getSharedProperty("SFD_OBJ");
        cfoTextField.setText(sfDeploy.getConnFactoryName());
        fieldsChecker.checkFields();
    }

    @Override
    public void saveForm(SalesForceWizardFactory config) throws ServiceConfigurationException {
        AlviTraCredential ssc = new AlviTraCredential();
        ssc.setConnFactoryName(cfoTextField.getText());
        ssc.setUserName(userNameTextField.getText());
        ssc.setPassword(new String(passwordField.getPassword()));
        String httpIP = serverUrlTextField.getText();
        if (!httpIP.startsWith("http://") && !httpIP.startsWith("https://")) {
            httpIP = "http://" + httpIP;
        }
        ssc.setUrl(httpIP);

        this.setSharedProperty("SFD_CRED", ssc);
    }

    /**
     * Returns the checker built in the constructor, so it is non-null once construction has
     * finished.
     */
    public ConfigFormFieldsChecker getFieldsChecker() {
        return fieldsChecker;
    }

    /**
     * The two arrays are parallel: names[i] is the display name passed with components[i], so they
     * must keep the same length and order. The cfo field is left out because the user cannot edit
     * it.
     */
    private void createAndFillFieldsChecker() {
        JTextComponent[] components = new JTextComponent[]{
            userNameTextField, passwordField, serverUrlTextField
        };
        String[] names = new String[]{
            "User Name", "Password", "Server URL"
        };

        fieldsChecker = new ConfigFormFieldsChecker(this);
        for (int i = 0; i < components.length; i++) {
            fieldsChecker.addField(components[i]);
            fieldsChecker.addCheckAction(components[i], fieldsChecker.new IsEmptyTextComponentAction(names[i]));
        }

        // Registered after the loop, so the server field carries two actions: its
        // IsEmptyTextComponentAction from the loop and this format check.
        fieldsChecker.addCheckAction(serverUrlTextField, new ConfigFormFieldsChecker.CheckFieldAction() {

            @Override
            public boolean performCheck(final JTextComponent textComponent) {
                String httpIP = textComponent.getText();

                // Each octet is 0 to 255, and the octets are separated by dots.
                String numPattern = "25[0-5]|2[0-4][0-9]|[01]?[0-9]{1,2}";
                Pattern ipPattern = Pattern.compile("((http://)|(https://))?((" + numPattern + ")\\.){3}(" + numPattern + "):" + "[0-9]{1,5}");
                Matcher ipMatcher = ipPattern.matcher(httpIP);
                // On failure the page is marked invalid and the error text is posted before
                // returning false; success returns true without firing a validation event of its
                // own.
                if (!ipMatcher.matches()) {//Wrong format
                    fireValidationEvent(false);
                    postErrorMessage("HTTP Access URL format is not correct e.g. '127.0.0.1:5000'.");
                    return false;
                }
                return true;
            }
        });
    }
    /**
     * The explicit null initializer runs before the constructor body, so it does not undo the
     * checker created there.
     */
    private ConfigFormFieldsChecker fieldsChecker = null;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel cfoLabel;
    private JTextField cfoTextField;
    private JPasswordField passwordField;
    private JLabel passwordLabel;
    private JLabel serverUrlLabel;
    private JTextField serverUrlTextField;
    private JLabel userNameLabel;
    private JTextField userNameTextField;
    // End of variables declaration//GEN-END:variables
}
