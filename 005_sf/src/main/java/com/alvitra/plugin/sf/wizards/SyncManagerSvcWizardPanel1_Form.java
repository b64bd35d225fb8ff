/*
 * Swing wizard page that edits two settings of a service configuration object: a connection
 * factory name and a polling interval. The factory name cannot be typed; it is loaded by initForm
 * or picked from a dialog that lists the factories returned through the shared request tool.
 * initForm must run before the picker button is used, because it stores that tool in invoker,
 * loads the current values and registers the empty-field check. saveForm writes both values back
 * into the same object.
 */
package com.alvitra.plugin.sf.wizards;

import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.service.osf.config.ClientFactoryPropertyValue;
import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;
import com.alvitra.shell.dialogs.FillTextFieldDialogAction;
import com.alvitra.shell.dialogs.PreparedListDialog;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.ConfigFormFieldsChecker;
import com.alvitra.shell.utils.StringUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

@SuppressWarnings({"CheckReturnValue"})
public class SyncManagerSvcWizardPanel1_Form extends IAbstractWizardConfigurationForm<ServiceConfigurationObject>
{
	
	/**
     * Creates new form SyncManagerSvcWizardPanel1_Form
     */
    public SyncManagerSvcWizardPanel1_Form()
    {
        // Must run before the spinner setup below, because pollingIntervalSpinner is only created
        // inside initComponents.
        initComponents();
        
        UiUtils.initSpinnerNumberModel(pollingIntervalSpinner, 10, 10, Integer.MAX_VALUE, 10, "#");
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {

        connectionFactoryLabel = new JLabel();
        pollingIntervalLabel = new JLabel();
        pollingIntervalSpinner = new JSpinner();
        connectionFactoryTextField = new JTextField();
        connectionFactoryButton = new JButton();

        // Minimum, maximum and preferred sizes are all equal, so the page keeps a fixed 460 by 420
        // size.
        setMaximumSize(new Dimension(460, 420));
        setMinimumSize(new Dimension(460, 420));
        setPreferredSize(new Dimension(460, 420));
        setRequestFocusEnabled(false);

        org.openide.awt.Mnemonics.setLocalizedText(connectionFactoryLabel, "Connection Factory:");

        org.openide.awt.Mnemonics.setLocalizedText(pollingIntervalLabel, "Polling Interval:");

        pollingIntervalSpinner.setPreferredSize(new Dimension(71, 20));

        // Read-only, so the value can only come from initForm or from the factory selection
        // dialog.
        connectionFactoryTextField.setEditable(false);

        connectionFactoryButton.setIcon(new ImageIcon(getClass().getResource("/com/alvitra/plugin/sf/images/client_conn_remote.png"))); // NOI18N
        connectionFactoryButton.setMaximumSize(new Dimension(22, 22));
        connectionFactoryButton.setMinimumSize(new Dimension(22, 22));
        connectionFactoryButton.setPreferredSize(new Dimension(22, 22));
        // Forwards the click to connectionFactoryButtonActionPerformed, which holds the actual
        // logic.
        connectionFactoryButton.addActionListener(new ActionListener()
        {
            @Override
			public void actionPerformed(ActionEvent evt)
            {
                connectionFactoryButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally, a column of labels sits beside a column holding the spinner (padded by a
        // stretchable gap) and the text field (preferred width 324, stretchable) followed by the
        // fixed-size picker button.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(connectionFactoryLabel)
                    .addComponent(pollingIntervalLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(pollingIntervalSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 281, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(connectionFactoryTextField, GroupLayout.DEFAULT_SIZE, 324, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(connectionFactoryButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
        );
        // Vertically, the two rows are 10 pixels apart, and a trailing container gap of at least
        // 357 takes up the remaining height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(connectionFactoryTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(connectionFactoryLabel))
                    .addComponent(connectionFactoryButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(pollingIntervalLabel)
                    .addComponent(pollingIntervalSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(357, Short.MAX_VALUE))
        );
    }

    // Depends on invoker from initForm; if initForm has not run, invoker is null and the exception
    // is caught below and shown in a dialog.
    private void connectionFactoryButtonActionPerformed(ActionEvent evt)
    {
        try
        {
            List<String> factories = invoker.getRepositoryAccessor().listClientFactoriesByType("SFConnectionFactory");

            // Hides the "prototype" entry from the choices; List.remove drops only its first
            // occurrence and does nothing if it is absent.
            factories.remove("prototype");

            PreparedListDialog dialog = new PreparedListDialog("Salesforce Connections","com/alvitra/plugin/sf/images/client_conn_remote.png");
            dialog.showDialog(factories, new FillTextFieldDialogAction(connectionFactoryTextField));
        }
        catch(Exception ex)
        {
            // Any failure while listing or showing the dialog is reported here instead of being
            // thrown to the caller.
            UiUtils.showExceptionDialog(getClass(), ex, "List Salesforce Factories error");
        }
    }

    @Override
    public void initForm(ServiceConfigurationObject sco) throws ServiceConfigurationException
    {
        try
        {
            
            // Read again on every initForm call; a shared property of another type fails the cast
            // and ends in the catch.
            invoker = (SlangRequestTool)getSharedProperty("SLANG_REQUEST_TOOL_PROP");
 
            // With a null object the fields keep their defaults: empty text and the spinner value
            // set in the constructor.
            if(sco != null)
            {
                connectionFactoryTextField.setText(((ClientFactoryPropertyValue)sco.getProperty("connection.factory").getValue()).getFactoryName());

                String pollInterval = sco.getProperty("polling.interval").getValue().toString();
                // An empty string gives 30 and "60" gives 60; text that is not an integer throws
                // NumberFormatException, the catch takes over and the spinner keeps its previous
                // value.
                pollingIntervalSpinner.setValue(StringUtils.isNullOrEmpty(pollInterval) ? 30 : Integer.parseInt(pollInterval));
            }

            // Runs only after both values are loaded, so an exception earlier in the try skips it.
            createAndFillFieldsChecker();
        }
        catch(Exception ex)
        {
            // Exceptions are shown to the user rather than rethrown, even though the method
            // declares ServiceConfigurationException.
            UiUtils.showExceptionDialog(getClass(), ex, "Init From error.");
        }
        // This runs outside the try, so fields are checked even when initialisation failed. If the
        // failure came before createAndFillFieldsChecker, the empty-field check was never
        // registered.
        fieldsChecker.checkFields();
    }

    // Updates the existing factory property value in place, with no null check on sco; a null
    // object throws and ends in the catch.
    @Override
    public void saveForm(ServiceConfigurationObject sco) throws ServiceConfigurationException
    {
        try
        {
            ((ClientFactoryPropertyValue)sco.getProperty("connection.factory").getValue()).setFactoryName(connectionFactoryTextField.getText());

            // Stores the spinner's value object as it is; initForm reads it back through toString,
            // so an Integer round-trips.
            sco.getProperty("polling.interval").setValue(pollingIntervalSpinner.getValue());
        }
        catch(Exception ex)
        {
            // Uses the same dialog title as the initForm failure.
            UiUtils.showExceptionDialog(getClass(), ex, "Init From error.");
        }
    }

    // The only registered check is on the connection factory field, labelled "Connection Factory";
    // the spinner has none.
    private void createAndFillFieldsChecker()
    {
        fieldsChecker.addCheckAction(connectionFactoryTextField, fieldsChecker.new IsEmptyTextComponentAction("Connection Factory"));
        fieldsChecker.initDocumentListener();        
    }
    
    // Variables declaration - do not modify                     
    private JButton connectionFactoryButton;
    private JLabel connectionFactoryLabel;
    private JTextField connectionFactoryTextField;
    private JLabel pollingIntervalLabel;
    private JSpinner pollingIntervalSpinner;
    // End of variables declaration                   

    private ConfigFormFieldsChecker fieldsChecker = new ConfigFormFieldsChecker(this);
    
    // Null until initForm assigns it from the shared properties.
    private SlangRequestTool invoker;
}
