/*
 * Edits the connection settings of a ClientFactory: factory name, default user, password and host
 * URL. The constructor builds the widgets and attaches macros menus to the user and URL fields.
 * initForm then takes the request tool from a shared property, copies the factory's values into
 * the fields, registers the validation rules and runs them once. saveForm writes the trimmed field
 * values back into the factory it is given. Exceptions inside either method's try block are shown
 * in a dialog rather than propagated.
 */
package com.alvitra.plugin.hadoop.wizards;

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
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.openide.awt.Mnemonics;

public class HadoopConnectionWizardPanel1_Form extends IAbstractWizardConfigurationForm<ClientFactory> {

	public HadoopConnectionWizardPanel1_Form() {
		initComponents();
		
		// The provider has no invoker yet at this point; initForm gives it one later.
		AssistMenuFactory.attachMacrosMenu(invokerProvider, userIdTextField);
		AssistMenuFactory.attachMacrosMenu(invokerProvider, hostUrlTextField);
		UiUtils.setupPasswordField(passwordField);
	}

	private void initComponents() {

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
		userIdTextField.setToolTipText("Should be set to username that is going to access hdfs file system.\nThis user should be known by hadoop. \nIf kerberos authentication is disabled in factory and on hadoop server no authenticaton will be done and only authorization for specified username will be performed on hadoop server. ");
		Mnemonics.setLocalizedText(passwordLabel, "Password:");
		Mnemonics.setLocalizedText(hostLabel, "Host URL:");

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Labels and inputs form two columns; the factory name field starts at 379 pixels and
		// grows with the panel.
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addGroup(
						layout.createParallelGroup(Alignment.LEADING).addComponent(factoryNameLabel).addComponent(userIdLabel)
								.addComponent(passwordLabel).addComponent(hostLabel)).addPreferredGap(ComponentPlacement.UNRELATED).addGroup(
						layout.createParallelGroup(Alignment.LEADING).addComponent(factoryNameTextField, GroupLayout.DEFAULT_SIZE, 379, Short.MAX_VALUE)
								.addComponent(userIdTextField).addComponent(passwordField, Alignment.TRAILING).addComponent(hostUrlTextField))));
		// Rows are 10 pixels apart, and the growable 339-pixel trailing gap keeps them packed at
		// the top.
		layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap().addGroup(
						layout.createParallelGroup(Alignment.BASELINE).addComponent(factoryNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(factoryNameLabel)).addGap(10, 10, 10).addGroup(
						layout.createParallelGroup(Alignment.BASELINE).addComponent(userIdTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(userIdLabel))
						.addGap(10, 10, 10).addGroup(
								layout.createParallelGroup(Alignment.BASELINE).addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(passwordLabel)).addGap(10, 10, 10)
						.addGroup(
								layout.createParallelGroup(Alignment.BASELINE).addComponent(hostLabel).addComponent(hostUrlTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)).addContainerGap(339, Short.MAX_VALUE)));
	}

	@Override
	public void initForm(ClientFactory cfo) throws ServiceConfigurationException {
		try {
			// A property value of another type fails this cast and is reported by the catch below.
			invoker = (SlangRequestTool) getSharedProperty("SLANG_REQUEST_TOOL_PROP");
			invokerProvider.setInvoker(invoker);
			this.cfo = cfo;
			// A factory still named prototype shows an empty name field, so the user has to enter
			// a real name.
			factoryNameTextField.setText(cfo.getFactoryName().equals("prototype") ? "" : cfo.getFactoryName());
			userIdTextField.setText(cfo.getDefaultUser());
			passwordField.setText(cfo.getDefaultPassword());
			hostUrlTextField.setText(cfo.getUrl());
			// Runs after invoker and cfo are assigned above, because initFieldsChecker reads both.
			initFieldsChecker();
			AssistMenuFactory.attachMacrosMenu(invokerProvider, passwordField);
		} catch (Exception ex) {
			UiUtils.showExceptionDialog(this.getClass(), ex, "Form initialization error.");
		}
		// Runs whether or not the try block completed, so the form's status reflects the fields as
		// they were loaded.
		fieldsChecker.checkFields();
	}

	@Override
	public void saveForm(ClientFactory cfo) throws ServiceConfigurationException {
		try {
			// Each value is trimmed before it is stored: a password entered as " secret " is saved
			// as "secret", and a name made only of spaces becomes empty.
			cfo.setFactoryName(factoryNameTextField.getText().trim());
			cfo.setDefaultUser(userIdTextField.getText().trim());
			cfo.setDefaultPassword(new String(passwordField.getPassword()).trim());
			cfo.setUrl(hostUrlTextField.getText().trim());
		} catch (Exception ex) {
			UiUtils.showExceptionDialog(this.getClass(), ex, "Form saving error.");
		}
	}

	/**
	 * Registers three rules: factory name not empty, factory name unique among HadoopClient
	 * factories, and host URL not empty; user id and password have no rule.
	 */
	private void initFieldsChecker() {
		fieldsChecker.addCheckAction(factoryNameTextField, fieldsChecker.new IsEmptyTextComponentAction("Factory Name"));
		// Passes the factory's name as it was loaded, or an empty string when no factory is set.
		ConfigFormFieldsCheckerUtils.addIsUniqClientFactoryAction(invoker, fieldsChecker, factoryNameTextField, "Connection Factory", "HadoopClient", cfo != null ? cfo.getFactoryName()
				: "");
		fieldsChecker.addCheckAction(hostUrlTextField, fieldsChecker.new IsEmptyTextComponentAction("Host URL"));

		// Called once all rules have been added.
		fieldsChecker.initDocumentListener();
	}

	private JLabel factoryNameLabel;
	private JTextField factoryNameTextField;
	private JLabel userIdLabel;
	private JTextField userIdTextField;
	private JLabel passwordLabel;
	private JPasswordField passwordField;
	private JLabel hostLabel;
	private JTextField hostUrlTextField;
	private SlangRequestTool invoker = null;
	private SlangRequestToolProvider invokerProvider = new SlangRequestToolProvider();
	private ClientFactory cfo = null;
	/**
	 * Bound to this form when the form is built; its rules are added only in initFieldsChecker.
	 */
	private final ConfigFormFieldsChecker fieldsChecker = new ConfigFormFieldsChecker(this);
}
