/*
 * First step of the Salesforce deploy wizard, which collects the connection settings and the
 * package jar for the deploy. initForm takes a SlangRequestTool from the shared property
 * "SLANG_REQUEST_TOOL_PROP" into invoker, so it must run before the connection-factory button or
 * fillConnectionFactory is used, since both call invoker. The user picks a factory of type
 * "SFConnectionFactory" from a list, and fillConnectionFactory loads it and fills the read-only
 * user, password, security token and server fields. The user picks the package with a jar file
 * chooser. saveForm copies every field into an SFDeploy published as the shared property
 * "SFD_OBJ", which the deploy step reads.
 */
package com.alvitra.plugin.sf.wizards;

import com.alvitra.plugin.sf.utils.SFDeploy;
import com.alvitra.service.osf.clients.ClientFactory;
import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;
import com.alvitra.shell.dialogs.FillTextFieldDialogAction;
import com.alvitra.shell.dialogs.PreparedListDialog;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.ConfigFormFieldsChecker;
import com.alvitra.shell.utils.StringUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;
import com.alvitra.shell.utils.ui.dirchooser.RemoteFile;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.filechooser.FileFilter;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public class SalesForceDeployWizardPanel1_Form extends IAbstractWizardConfigurationForm<SalesForceWizardFactory> {


    /** Creates new form SalesForceDeployWizardPanel1_Form */
    public SalesForceDeployWizardPanel1_Form() {
        // initComponents must run first, because setupPasswordField and createAndFillFieldsChecker
        // both use components it creates; fieldsChecker already exists here because its field
        // initializer runs before the constructor body.
        initComponents();
        UiUtils.setupPasswordField(passwordField);
        createAndFillFieldsChecker();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        cfoLabel = new JLabel();
        userLabel = new JLabel();
        userTextField = new JTextField();
        passwordLabel = new JLabel();
        secTokenLabel = new JLabel();
        serverURLLabel = new JLabel();
        secTokenTextField = new JTextField();
        serverURLTextField = new JTextField();
        packagePathLabel = new JLabel();
        packagePathTextField = new JTextField();
        passwordField = new JPasswordField();
        packagePathButton = new JButton();
        connectionFactoryTextField = new JTextField();
        connectionFactoryButton = new JButton();

        // Minimum, preferred and maximum are all 460x420, so the wizard cannot resize this form.
        setMaximumSize(new Dimension(460, 420));
        setMinimumSize(new Dimension(460, 420));
        setPreferredSize(new Dimension(460, 420));

        Mnemonics.setLocalizedText(cfoLabel, "Connection Factory:");

        Mnemonics.setLocalizedText(userLabel, "User Name:");

        // The user, password, token, server and factory fields are all read-only, so their text
        // comes only from a loaded connection factory.
        userTextField.setEditable(false);

        Mnemonics.setLocalizedText(passwordLabel, "Password:");

        Mnemonics.setLocalizedText(secTokenLabel, "Security Token:");

        Mnemonics.setLocalizedText(serverURLLabel, "Salesforce URL:");

        secTokenTextField.setEditable(false);

        serverURLTextField.setEditable(false);

        Mnemonics.setLocalizedText(packagePathLabel, NbBundle.getMessage(SalesForceDeployWizardPanel1_Form.class, "SalesForceDeployWizardPanel1_Form.packagePathLabel.text")); // NOI18N

        passwordField.setEditable(false);

        Mnemonics.setLocalizedText(packagePathButton, "...");
        // Only the two buttons have listeners: the "..." button opens the jar chooser, and the
        // icon button opens the factory list.
        packagePathButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                packagePathButtonActionPerformed(evt);
            }
        });

        connectionFactoryTextField.setEditable(false);

        connectionFactoryButton.setIcon(new ImageIcon(getClass().getResource("/com/alvitra/plugin/sf/images/client_conn_remote.png"))); // NOI18N
        connectionFactoryButton.setMaximumSize(new Dimension(22, 22));
        connectionFactoryButton.setMinimumSize(new Dimension(22, 22));
        connectionFactoryButton.setPreferredSize(new Dimension(22, 22));
        connectionFactoryButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                connectionFactoryButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally there is one column of labels and one column of fields; the package path
        // and connection factory rows each put a button after the text field, and the other fields
        // stretch to the width of those rows.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(cfoLabel)
                    .addComponent(userLabel)
                    .addComponent(passwordLabel)
                    .addComponent(secTokenLabel)
                    .addComponent(serverURLLabel)
                    .addComponent(packagePathLabel))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(packagePathTextField)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(packagePathButton, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2))
                    .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(connectionFactoryTextField, GroupLayout.DEFAULT_SIZE, 324, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(connectionFactoryButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(userTextField)
                    .addComponent(passwordField, Alignment.TRAILING)
                    .addComponent(secTokenTextField, Alignment.TRAILING)
                    .addComponent(serverURLTextField, Alignment.TRAILING))
                )
        );

        // Vertically the rows run factory, user, password, token, server, package path, with the
        // extra space left below the last row.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(cfoLabel)
                    .addComponent(connectionFactoryTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(connectionFactoryButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(userLabel)
                    .addComponent(userTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(13, 13, 13)
                        .addComponent(passwordLabel))
                    .addGroup(layout.createSequentialGroup()
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGap(9, 9, 9)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(secTokenLabel)
                    .addComponent(secTokenTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(serverURLLabel)
                    .addComponent(serverURLTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(packagePathLabel)
                    .addComponent(packagePathTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(packagePathButton, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addGap(104, 104, 104))
        );
    }// </editor-fold>

    private void packagePathButtonActionPerformed(ActionEvent evt) {                                                  
        try {
            // The chooser opens in the plugin\sf folder under the directory named by the STROOT
            // environment variable.
            JFileChooser chooser = new JFileChooser(System.getenv("STROOT") + "\\plugin\\sf");
            chooser.setDialogTitle("Choose Salesforce package");
            chooser.setMultiSelectionEnabled(false);
            chooser.setControlButtonsAreShown(true);
            chooser.setFileFilter(new FileFilter() {

                @Override
                public boolean accept(File file) {
                    // Directories are always accepted so the user can move through folders; only
                    // files are filtered by extension.
                    if (file.isDirectory()) {
                        return true;
                    }
                    // The name is split on every dot and only the last piece is compared,
                    // case-sensitively: "pkg.v1.jar" gives "jar" and is shown, while "pkg.JAR" and
                    // a name with no dot are hidden.
                    String[] spl = file.getName().split("[.]");
                    if (spl[spl.length - 1].equals("jar")) {
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public String getDescription() {
                    return "Package files (*.jar)";
                }
            });
            // Only an approved selection writes the absolute path; cancelling leaves the current
            // package path unchanged.
            int option = chooser.showOpenDialog(WindowManager.getDefault().getMainWindow());
            if (option == JFileChooser.APPROVE_OPTION) {
                packagePathTextField.setText(chooser.getSelectedFile().getAbsolutePath());
            }
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(),
                    ex, "Salesforce Packege Chooser error.");
        }
    }                                                 

    private void connectionFactoryButtonActionPerformed(ActionEvent evt) {                                                        
        try {
            // The repository returns the names of the factories of type "SFConnectionFactory"; the
            // entry "prototype" is removed from that list so it cannot be offered.
            List<String> factories = invoker.getRepositoryAccessor().listClientFactoriesByType("SFConnectionFactory");
            factories.remove("prototype");
            PreparedListDialog dialog = new PreparedListDialog("Salesforce Connections", "com/alvitra/plugin/sf/images/client_conn_remote.png");
            // fillConnectionFactory reads the factory name from connectionFactoryTextField, so it
            // depends on the dialog action having written the chosen name there; an empty or null
            // result skips the reload.
            if (!StringUtils.isNullOrEmpty(dialog.showDialog(factories,
                    new FillTextFieldDialogAction(connectionFactoryTextField)))) {
                fillConnectionFactory();
            }
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(),
                    ex, "List Salesforce Factories error");
        }
    }                                                       

    @Override
    public void initForm(SalesForceWizardFactory config) throws ServiceConfigurationException {
        try {
            // The rest of the form uses invoker; if this property read throws, invoker stays unset
            // and the error dialog is shown instead.
            invoker = (SlangRequestTool) getSharedProperty("SLANG_REQUEST_TOOL_PROP");
            // On the first open the factory field is empty, so this does nothing until a factory
            // has been chosen.
            fillConnectionFactory();
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(),
                    ex, "Init Form error.");
        }
        // Runs outside the try, so validation state is refreshed even when setup failed.
        fieldsChecker.checkFields();
    }

    @Override
    public void saveForm(SalesForceWizardFactory config) throws ServiceConfigurationException {
        try {
            // A new SFDeploy is built on every save, with each value copied from the current field
            // text; the password comes from the char array turned into a String.
            SFDeploy sfDeploy = new SFDeploy();
            sfDeploy.setClientFactoryName(connectionFactoryTextField.getText());
            sfDeploy.setUser(userTextField.getText());
            sfDeploy.setPassword(new String(passwordField.getPassword()));
            sfDeploy.setSecurityToken(secTokenTextField.getText());
            sfDeploy.setServerURL(serverURLTextField.getText());
            sfDeploy.setPackagePath(packagePathTextField.getText());
            // Any failure only shows a dialog and is not rethrown, so "SFD_OBJ" keeps whatever
            // value it held before.
            setSharedProperty("SFD_OBJ", sfDeploy);
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(),
                    ex, "Save Form error.");
        }
    }

    private void fillConnectionFactory() {
        // An empty factory name skips the repository call, so the dependent fields keep their
        // previous text.
        if (!connectionFactoryTextField.getText().isEmpty()) {
            try {
                // The factory is loaded by its name together with the type "SFConnectionFactory".
                ClientFactory cfo = invoker.getRepositoryAccessor().loadClientFactory(connectionFactoryTextField.getText(),
                        "SFConnectionFactory");
                userTextField.setText(cfo.getDefaultUser());
                passwordField.setText(cfo.getDefaultPassword());
                // The security token and the token request URL come from the factory's named
                // properties, while the user and password come from its defaults.
                secTokenTextField.setText(cfo.getProperty("securityToken"));
                // Only the host of the tokenRequestUrl property is shown, so the scheme, port and
                // path are dropped; a missing or malformed URL throws here and ends in the error
                // dialog after the user, password and token are already filled.
                serverURLTextField.setText(new URL(cfo.getProperty("tokenRequestUrl")).getHost());
            } catch (Exception ex) {
                UiUtils.showExceptionDialog(getClass(), ex,
                        "Read Connection Factory error.");
            }
        }
    }

    public ConfigFormFieldsChecker getFieldsChecker() {
        return this.fieldsChecker;
    }

    private void createAndFillFieldsChecker() {
        // The user field is checked under the label "Connection Factory"; it is filled only from a
        // loaded factory, so an empty user means no usable factory has been chosen.
        this.fieldsChecker.addCheckAction(userTextField, this.fieldsChecker.new IsEmptyTextComponentAction("Connection Factory"));
        this.fieldsChecker.addCheckAction(packagePathTextField, this.fieldsChecker.new IsEmptyTextComponentAction("Package Path"));
        // The document listener is set up after both check actions are added, so edits to both
        // fields trigger checks.
        this.fieldsChecker.initDocumentListener();
    }
    // <editor-fold defaultstate="collapsed" desc="Generated Variables">
    private JLabel cfoLabel;
    private JButton connectionFactoryButton;
    private JTextField connectionFactoryTextField;
    private JButton packagePathButton;
    private JLabel packagePathLabel;
    private JTextField packagePathTextField;
    private JPasswordField passwordField;
    private JLabel passwordLabel;
    private JLabel secTokenLabel;
    private JTextField secTokenTextField;
    private JLabel serverURLLabel;
    private JTextField serverURLTextField;
    private JLabel userLabel;
    private JTextField userTextField;
    // End of variables declaration
    // </editor-fold>
    private SlangRequestTool invoker;
    /**
     * Built with this form in a field initializer, so it exists before the constructor calls
     * createAndFillFieldsChecker.
     */
    private ConfigFormFieldsChecker fieldsChecker = new ConfigFormFieldsChecker(this);
    private RemoteFile workingDirFile;
    private RemoteFile.SystemType systemType;
}
