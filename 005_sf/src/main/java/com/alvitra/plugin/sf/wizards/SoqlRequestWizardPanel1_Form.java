/*
 * Swing wizard form that edits the service configuration of a Salesforce SOQL request: connection
 * factory name, API version, a static-call flag and the name of a stored SOQL query. initForm
 * copies the configuration's properties into the widgets and shows the stored query text, looked
 * up by name in the repository under /sf/soql. saveForm writes the widgets back and picks the
 * invoke handler's method name and handler info from the static-call flag. The two browse buttons
 * fill read-only text fields from lists read through the shared request tool's repository
 * accessor, which initForm must obtain before either button can work. A fields checker requires a
 * connection factory and checks the query name together with the static-call check box.
 */
package com.alvitra.plugin.sf.wizards;

import com.alvitra.repository.cli.RepositoryAccessor;
import com.alvitra.repository.object.ReferenceContext;
import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.sdo.utils.SOQLQuery;
import com.alvitra.service.osf.config.ClientFactoryPropertyValue;
import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.osf.evh.EventHandler;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;
import com.alvitra.shell.dialogs.FillTextFieldDialogAction;
import com.alvitra.shell.dialogs.PreparedListDialog;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.ConfigFormFieldsChecker;
import com.alvitra.shell.utils.RepositoryUtils;
import com.alvitra.shell.utils.StringUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;
import com.alvitra.shell.wizards.service.EventHandlerWizardPanel1;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;

import org.openide.awt.Mnemonics;

/**
 * Form bound to ServiceConfigurationObject, the type both initForm and saveForm read and write.
 */
public class SoqlRequestWizardPanel1_Form extends IAbstractWizardConfigurationForm<ServiceConfigurationObject>{

    /** Creates new form SoqlRequestWizardPanel1_Form */
    public SoqlRequestWizardPanel1_Form() {
        initComponents();
        // The spinner starts at 26.0 within 1.0 to 99.9, stepping by 1 and showing one decimal;
        // initForm falls back to 30.0 instead when the stored version is empty.
        UiUtils.initSpinnerNumberModel( sfVersionSpinner, 26.0, 1.0, 99.9, 1, "##.#" );
        // The pane is made non-editable in initComponents; its background is set to white here
        // after that.
        soqlRequestTextPane.setBackground( Color.WHITE );
       
        // Registers the checks on the shared fieldsChecker; initForm calls this again on the same
        // checker instance.
        createAndFillFieldsChecker();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        sfVersionLabel = new JLabel();
        sfVersionSpinner = new JSpinner();
        staticCallCheckBox = new JCheckBox();
        soqlRequestPanel = new JPanel();
        soqlRequestScrollPane = new JScrollPane();
        soqlRequestTextPane = new JTextPane();
        connectionFactoryLabel = new JLabel();
        soqlQueryLabel = new JLabel();
        soqlQueryTextField = new JTextField();
        soqlQueryButton = new JButton();
        connectionFactoryButton = new JButton();
        connectionFactoryTextField = new JTextField();

        Mnemonics.setLocalizedText(sfVersionLabel, "SalesForce API Version:"); // NOI18N

        // Starts ticked, so the query controls are enabled until initForm reads the StaticCall
        // property.
        staticCallCheckBox.setSelected(true);
        Mnemonics.setLocalizedText(staticCallCheckBox, "Use Static Call"); // NOI18N
        staticCallCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                staticCallCheckBoxActionPerformed(evt);
            }
        });

        soqlRequestPanel.setBorder(BorderFactory.createTitledBorder(
                    "Query")); // NOI18N

        soqlRequestScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        // Read-only; its text comes only from a looked-up SOQLQuery, in initForm or after the
        // query dialog.
        soqlRequestTextPane.setEditable(false);
        soqlRequestScrollPane.setViewportView(soqlRequestTextPane);

        GroupLayout soqlRequestPanelLayout = new GroupLayout(soqlRequestPanel);
        soqlRequestPanel.setLayout(soqlRequestPanelLayout);
        soqlRequestPanelLayout.setHorizontalGroup(
            soqlRequestPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(soqlRequestPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(soqlRequestScrollPane, GroupLayout.PREFERRED_SIZE, 418, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        soqlRequestPanelLayout.setVerticalGroup(
            soqlRequestPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(soqlRequestPanelLayout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(soqlRequestScrollPane, GroupLayout.PREFERRED_SIZE, 258, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10))
        );

        Mnemonics.setLocalizedText(connectionFactoryLabel, "Connection Factory:"); // NOI18N

        Mnemonics.setLocalizedText(soqlQueryLabel, "SOQL Query Object:"); // NOI18N

        // Read-only, so the query name can only be set by the query dialog or by initForm.
        soqlQueryTextField.setEditable(false);

        soqlQueryButton.setIcon(new ImageIcon(getClass().getResource("/com/alvitra/shell/images/SQLQuery.png"))); // NOI18N
        soqlQueryButton.setMaximumSize(new Dimension(22, 22));
        soqlQueryButton.setMinimumSize(new Dimension(22, 22));
        soqlQueryButton.setPreferredSize(new Dimension(22, 22));
        soqlQueryButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                soqlQueryButtonActionPerformed(evt);
            }
        });

        connectionFactoryButton.setIcon(new ImageIcon(getClass().getResource("/com/alvitra/plugin/sf/images/client_conn_remote.png"))); // NOI18N
        connectionFactoryButton.setMaximumSize(new Dimension(22, 22));
        connectionFactoryButton.setMinimumSize(new Dimension(22, 22));
        connectionFactoryButton.setPreferredSize(new Dimension(22, 22));
        connectionFactoryButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                connectionFactoryButtonActionPerformed(evt);
            }
        });

        // Read-only, so the factory name can only be set by the factory dialog or by initForm.
        connectionFactoryTextField.setEditable(false);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(sfVersionLabel)
                    .addComponent(connectionFactoryLabel)
                    .addComponent(soqlQueryLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(staticCallCheckBox)
                            .addComponent(sfVersionSpinner, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap())
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(soqlQueryTextField)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(soqlQueryButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(connectionFactoryTextField)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(connectionFactoryButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
            .addComponent(soqlRequestPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(connectionFactoryLabel)
                        .addComponent(connectionFactoryTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(connectionFactoryButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(sfVersionLabel)
                    .addComponent(sfVersionSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(15, 15, 15)
                .addComponent(staticCallCheckBox)
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(soqlQueryButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(soqlQueryLabel)
                        .addComponent(soqlQueryTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGap(10, 10, 10)
                .addComponent(soqlRequestPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(21, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void staticCallCheckBoxActionPerformed( ActionEvent evt ) {//GEN-FIRST:event_staticCallCheckBoxActionPerformed
        // Enables or disables the query controls to match the box, then reruns validation because
        // the query-name check is tied to this box.
        enableSOQLQuery( staticCallCheckBox.isSelected() );
	
        fieldsChecker.checkFields();
	
    }//GEN-LAST:event_staticCallCheckBoxActionPerformed

    private void soqlQueryButtonActionPerformed( ActionEvent evt ) {//GEN-FIRST:event_soqlQueryButtonActionPerformed
        try {

            PreparedListDialog	dialog =
        	    new PreparedListDialog( "SOQL Queries", "com/alvitra/shell/images/SQLQuery.png" );

            // invoker is only set in initForm; if the button is used before that, the
            // NullPointerException is caught below and shown as an error dialog.
            RepositoryAccessor repo = invoker.getRepositoryAccessor();
            List<String> queries = new ArrayList<String>();
            // When the /sf/soql context does not exist, the list stays empty and the dialog is
            // shown with no entries.
            if( repo.existsReferenceContext("/sf/soql" ) ) {
        	ReferenceContext ref = new ReferenceContext( ReferenceContext.ROOT, "/sf/soql" );
        	queries = RepositoryUtils.listObjectsNames( repo, ref, SOQLQuery.class.getSimpleName() );
            }

            
            
            
            // The action writes the chosen name into soqlQueryTextField; the check below reads
            // whatever the field holds after showDialog returns, so a name left there earlier is
            // looked up again.
            dialog.showDialog( queries, new FillTextFieldDialogAction( soqlQueryTextField ) );

            if( !StringUtils.isNullOrEmpty( soqlQueryTextField.getText() ) ) {
        	  ReferenceContext ref = new ReferenceContext( ReferenceContext.ROOT, "/sf/soql" );
        	  // The cast assumes the stored object is a SOQLQuery; a wrong type or a null result
        	  // makes the next lines throw, and the error goes to the dialog in the catch block.
        	  SOQLQuery query = (SOQLQuery )RepositoryUtils.lookupObject( repo, ref, soqlQueryTextField.getText() );
        	  soqlRequestTextPane.setText( query.getQuery() );
            }
        }
        catch( Exception ex ) {
            UiUtils.showExceptionDialog( getClass(), ex, "SOQL Queries List Error" );
        }
    }//GEN-LAST:event_soqlQueryButtonActionPerformed

    private void connectionFactoryButtonActionPerformed( ActionEvent evt ) {//GEN-FIRST:event_connectionFactoryButtonActionPerformed
        try {
        // Asks the repository for every client factory registered under the type
        // SFConnectionFactory.
        List<String> factories = invoker.getRepositoryAccessor().listClientFactoriesByType( "SFConnectionFactory" );
        // List.remove(Object) drops only the first entry equal to prototype, so that name is not
        // offered for selection.
        factories.remove("prototype");
        PreparedListDialog dialog = new PreparedListDialog( "Salesforce Connections", "com/alvitra/plugin/sf/images/client_conn_remote.png" );
        dialog.showDialog( factories, new FillTextFieldDialogAction( connectionFactoryTextField ) );

        }
        catch (Exception ex) {
            UiUtils.showExceptionDialog( getClass(), ex, "List Salesforce Factories error");
        }
    }//GEN-LAST:event_connectionFactoryButtonActionPerformed
    
    
    public void initForm( ServiceConfigurationObject sco ) throws ServiceConfigurationException {
        try {
            // Must run first: both repository lookups below and the two button handlers use
            // invoker.
            invoker = (SlangRequestTool) getSharedProperty("SLANG_REQUEST_TOOL_PROP");
            
            connectionFactoryTextField.setText(
                    ( (ClientFactoryPropertyValue) sco.getProperty( "connection.factory" ).getValue() ).getFactoryName() );
            // The version is stored as text; an empty value becomes 30.0, a value such as 26.0 is
            // parsed to 26.0, and non-numeric text throws NumberFormatException, which skips the
            // rest of this block.
            String sfVersion = ( sco.getProperty("SFVersion") ).getValue().toString();
            sfVersionSpinner.setValue(StringUtils.isNullOrEmpty(sfVersion)?30.0:Double.parseDouble(sfVersion));
            // Boolean.parseBoolean gives true only for the text true in any letter case; any other
            // stored value leaves the box unticked.
            staticCallCheckBox.setSelected(Boolean.parseBoolean((sco.getProperty("StaticCall")).getValue().toString()));
            // Setting the box from code fires no action event, so the query controls are synced
            // with it explicitly here.
            enableSOQLQuery(staticCallCheckBox.isSelected());

            soqlQueryTextField.setText(sco.getProperty("SOQLQuery").getValue().toString());
            // The query text is looked up only when a query name was stored; otherwise the pane
            // keeps its current text.
            if( !StringUtils.isNullOrEmpty( soqlQueryTextField.getText() ) ) {
                SOQLQuery soql = (SOQLQuery)RepositoryUtils.lookupObject(invoker.getRepositoryAccessor()
                        , new ReferenceContext(ReferenceContext.ROOT,"/sf/soql")
                            , soqlQueryTextField.getText());

                soqlRequestTextPane.setText( soql.getQuery() );

            }
            // Adds the checker actions again, this time after the fields hold the loaded values.
            createAndFillFieldsChecker();
        } catch (Exception ex) {
            // Failures are shown in a dialog and not rethrown, so widgets set before the failing
            // step keep their new values and later ones keep their old values.
            UiUtils.showExceptionDialog( getClass(), ex, "Init From error." );
        }
        // Runs outside the try so validation state is refreshed even when loading failed.
        fieldsChecker.checkFields();
        
    }


    public void saveForm( ServiceConfigurationObject sco ) throws ServiceConfigurationException {
        try {
            ((ClientFactoryPropertyValue)(sco.getProperty( "connection.factory" ).getValue())).setFactoryName(connectionFactoryTextField.getText());
            // Stored as the spinner value's toString text, which initForm later parses back with
            // Double.parseDouble.
            sco.getProperty("SFVersion").setValue(sfVersionSpinner.getValue().toString());
            // Stored as a Boolean; initForm reads it back through toString and
            // Boolean.parseBoolean.
            sco.getProperty("StaticCall").setValue(staticCallCheckBox.isSelected());
            sco.getProperty("SOQLQuery").setValue(soqlQueryTextField.getText());

            EventHandler eventHandler = sco.getEventHandler( "invokeHandler" );
            // A ticked box selects staticSOQLCall and an unticked one genericSOQLCall as the
            // invoke handler's method.
            eventHandler.setMethodName( staticCallCheckBox.isSelected()?"staticSOQLCall":"genericSOQLCall" );

            EventHandlerWizardPanel1.AdditionalHandlerInfo info =
                    new EventHandlerWizardPanel1.AdditionalHandlerInfo(staticCallCheckBox.isSelected()?"Void":"SOQLQuery");

            setSharedProperty(EventHandlerWizardPanel1.ADDITIONAL_INFO, info );

        } catch (Exception ex) {
            UiUtils.showExceptionDialog( getClass(), ex, "Save Form error." );
        }
            
    }


    /**
     * Only the label, button and query panel are toggled; the query name field keeps its state and
     * value, so a stored name stays in place while the controls are disabled.
     */
    private void enableSOQLQuery( boolean enable ) {
        soqlQueryLabel.setEnabled(enable);
        soqlQueryButton.setEnabled(enable);
        UiUtils.setEnabled( soqlRequestPanel, enable );
        
    }

    /**
     * The query field is added to the checker before its check action, and initDocumentListener
     * runs last so that the document listeners cover the fields registered just above.
     */
    private void createAndFillFieldsChecker() {
        fieldsChecker.addCheckAction( connectionFactoryTextField, fieldsChecker.new IsEmptyTextComponentAction( "Connection Factory" ) );
        fieldsChecker.addField( soqlQueryTextField );
        fieldsChecker.addCheckAction( soqlQueryTextField, fieldsChecker.new IsEmptyTextComponentAction( "SOQL Query", fieldsChecker.new CheckBoxCheckField( staticCallCheckBox, false ) ) );
       
        fieldsChecker.initDocumentListener();
    }




    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton connectionFactoryButton;
    private JLabel connectionFactoryLabel;
    private JTextField connectionFactoryTextField;
    private JLabel sfVersionLabel;
    private JSpinner sfVersionSpinner;
    private JButton soqlQueryButton;
    private JLabel soqlQueryLabel;
    private JTextField soqlQueryTextField;
    private JPanel soqlRequestPanel;
    private JScrollPane soqlRequestScrollPane;
    private JTextPane soqlRequestTextPane;
    private JCheckBox staticCallCheckBox;
    // End of variables declaration//GEN-END:variables

 private SlangRequestTool invoker = null;
    
 /**
  * Created with this form and filled by createAndFillFieldsChecker, which both the constructor and
  * initForm call.
  */
 private ConfigFormFieldsChecker    fieldsChecker = new ConfigFormFieldsChecker( this );

 
}
