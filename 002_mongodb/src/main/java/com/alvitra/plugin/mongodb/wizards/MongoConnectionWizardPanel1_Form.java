/*
 * Edits the name, default user, password and URL of a ClientFactory through four labelled text
 * fields. initForm stores the factory and takes the SlangRequestTool from a shared property. It
 * hands that tool to the provider the macro menus read, fills the fields and registers the field
 * checks. saveForm writes the trimmed texts back into the factory it is given. Errors in either
 * method are shown in a dialog rather than thrown.
 */
package com.alvitra.plugin.mongodb.wizards;

import com.alvitra.service.osf.clients.ClientFactory;
import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.ConfigFormFieldsChecker;
import com.alvitra.shell.utils.ConfigFormFieldsCheckerUtils;
import com.alvitra.shell.utils.SlangRequestToolProvider;
import com.alvitra.shell.utils.slang.SlangRequestTool;
import com.alvitra.shell.wizards.assist.AssistMenuFactory;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class MongoConnectionWizardPanel1_Form extends IAbstractWizardConfigurationForm<ClientFactory>
{
	/**
	 * Field initializers have already run here, so the macro menus bind to a provider that has no
	 * invoker yet, and initForm supplies it later. The password field gets its macro menu only in
	 * initForm.
	 */
	public MongoConnectionWizardPanel1_Form(){
		initComponents();
		AssistMenuFactory.attachMacrosMenu(invokerProvider, userIdTextField);
		AssistMenuFactory.attachMacrosMenu(invokerProvider, hostUrlTextField);
		UiUtils.setupPasswordField(passwordField);
	}
    /**
     * Two columns, labels and fields. The factory-name field's 379-pixel default width and
     * unbounded maximum let the field column widen with the form. Rows are 10 pixels apart, and
     * the bottom gap takes up extra height.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        factoryNameLabel = new JLabel();
        factoryNameTextField = new JTextField();
        userIdLabel = new JLabel();
        userIdTextField = new JTextField();
        passwordLabel = new JLabel();
        passwordField = new JPasswordField();
        hostLabel = new JLabel();
        hostUrlTextField = new JTextField();

        Mnemonics.setLocalizedText(factoryNameLabel, "Factory Name:");

        Mnemonics.setLocalizedText(userIdLabel, "User Id:");

        Mnemonics.setLocalizedText(passwordLabel, "Password:");

        passwordField.setToolTipText(NbBundle.getMessage(MongoConnectionWizardPanel1_Form.class, "MongoConnectionWizardPanel1_Form.passwordField.toolTipText")); // NOI18N

        Mnemonics.setLocalizedText(hostLabel, "Host URL:");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(factoryNameLabel)
                    .addComponent(userIdLabel)
                    .addComponent(passwordLabel)
                    .addComponent(hostLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(factoryNameTextField, GroupLayout.DEFAULT_SIZE, 379, Short.MAX_VALUE)
                    .addComponent(userIdTextField)
                    .addComponent(passwordField, GroupLayout.Alignment.TRAILING)
                    .addComponent(hostUrlTextField)))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(factoryNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(factoryNameLabel))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(userIdTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(userIdLabel))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(passwordLabel))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(hostLabel)
                    .addComponent(hostUrlTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(339, Short.MAX_VALUE))
        );
    }

	@Override
	public void initForm(ClientFactory cfo) throws ServiceConfigurationException
	{
		// A failure skips the rest of this block. For example, a null factory name throws at
		// equals, so the other fields stay empty and no checks are added, yet checkFields below
		// still runs.
		try{
            this.cfo = cfo;
            invoker = (SlangRequestTool) getSharedProperty("SLANG_REQUEST_TOOL_PROP");
            invokerProvider.setInvoker(invoker);
			// The placeholder name "prototype" is shown as an empty field, so the empty-name check
			// flags it until a real name is typed.
			factoryNameTextField.setText(cfo.getFactoryName().equals("prototype") ? "" : cfo.getFactoryName());
			userIdTextField.setText(cfo.getDefaultUser());
			passwordField.setText(cfo.getDefaultPassword());
			hostUrlTextField.setText(cfo.getUrl());
			// Must follow setting invoker, because the uniqueness check is given that tool.
			initFieldsChecker();
			AssistMenuFactory.attachMacrosMenu(invokerProvider, passwordField);
		}catch(Exception ex){
			UiUtils.showExceptionDialog(getClass(), ex, "Form initialization error.");
		}
        // Outside the try, so the validation state is refreshed even when filling failed.
        fieldsChecker.checkFields();
	}
	
	@Override
	public void saveForm(ClientFactory cfo) throws ServiceConfigurationException
	{
		try{
			cfo.setFactoryName(factoryNameTextField.getText().trim());
			cfo.setDefaultUser(userIdTextField.getText().trim());
			// getPassword returns a char array, which is made into a String so it can be trimmed.
			// Spaces around a password are dropped too, e.g. " pw " is stored as "pw".
			cfo.setDefaultPassword((new String(passwordField.getPassword())).trim());
			cfo.setUrl(hostUrlTextField.getText().trim());
		}catch(Exception ex){
			UiUtils.showExceptionDialog(getClass(), ex, "Form saving error.");
		}
	}
	
	/**
	 * The factory name must be non-empty and pass a uniqueness check among Mongo connection
	 * factories, which is given the current name, or an empty string when cfo is null. The host
	 * URL must be non-empty. The document listener starts only after all three actions are
	 * registered.
	 */
	private void initFieldsChecker() {
        fieldsChecker.addCheckAction(factoryNameTextField, fieldsChecker.new IsEmptyTextComponentAction("Factory Name"));
        ConfigFormFieldsCheckerUtils.addIsUniqClientFactoryAction(invoker, fieldsChecker, factoryNameTextField, "Connection Factory", "Mongo", cfo != null ? cfo.getFactoryName() : "");
        fieldsChecker.addCheckAction(hostUrlTextField, fieldsChecker.new IsEmptyTextComponentAction("Host URL"));
        fieldsChecker.initDocumentListener();
    }

    /**
     * Null until initForm reads it from the shared property.
     */
    private SlangRequestTool invoker = null;
    /**
     * Created before the constructor body runs, so macro menus can be attached before any invoker
     * exists.
     */
    private SlangRequestToolProvider invokerProvider = new SlangRequestToolProvider();
    /**
     * The factory last passed to initForm; saveForm writes to its own argument instead.
     */
    private ClientFactory cfo = null;
    /**
     * Bound to this form; it holds no checks until initFieldsChecker runs.
     */
    private final ConfigFormFieldsChecker fieldsChecker = new ConfigFormFieldsChecker(this);
    private JLabel factoryNameLabel;
    private JTextField factoryNameTextField;
    private JLabel hostLabel;
    private JTextField hostUrlTextField;
    private JPasswordField passwordField;
    private JLabel passwordLabel;
    private JLabel userIdLabel;
    private JTextField userIdTextField;
}
