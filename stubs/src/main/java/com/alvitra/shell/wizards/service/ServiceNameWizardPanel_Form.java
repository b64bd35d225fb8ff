// Stand-in for the host: names the service; the name must be new among the services of its type.
package com.alvitra.shell.wizards.service;

import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;
import com.alvitra.shell.navigator.nodes.utils.NodesUtils;
import com.alvitra.shell.utils.ConfigFormFieldsChecker;
import com.alvitra.shell.utils.ConfigFormFieldsCheckerUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ServiceNameWizardPanel_Form extends IAbstractWizardConfigurationForm<ServiceConfigurationObject> {

    private final JTextField nameTextField = new JTextField(30);
    private final ConfigFormFieldsChecker fieldsChecker = new ConfigFormFieldsChecker(this);

    public ServiceNameWizardPanel_Form() {
        JLabel nameLabel = new JLabel("Service Name:");
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        layout.setAutoCreateGaps(true);
        layout.setHorizontalGroup(layout.createSequentialGroup().addComponent(nameLabel).addComponent(nameTextField));
        layout.setVerticalGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(nameLabel).addComponent(nameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE)));
    }

    @Override
    public void initForm(final ServiceConfigurationObject sco) throws ServiceConfigurationException {
        final SlangRequestTool invoker = (SlangRequestTool) getSharedProperty(NodesUtils.SLANG_REQUEST_TOOL_PROP);
        final String currentName = sco.getServiceName();
        nameTextField.setText(currentName.equals("prototype") ? "" : currentName);
        fieldsChecker.addCheckAction(nameTextField, fieldsChecker.new IsEmptyTextComponentAction("Service Name"));
        ConfigFormFieldsCheckerUtils.addIsUniqAction(fieldsChecker, nameTextField, "Service", currentName,
                () -> invoker.getRepositoryAccessor().listServicesByType(sco.getServiceType()));
        fieldsChecker.initDocumentListener();
        fieldsChecker.checkFields();
    }

    @Override
    public void saveForm(ServiceConfigurationObject sco) throws ServiceConfigurationException {
        sco.setServiceName(nameTextField.getText().trim());
    }
}
