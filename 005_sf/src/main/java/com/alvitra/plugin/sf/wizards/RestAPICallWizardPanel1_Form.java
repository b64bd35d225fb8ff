/*
 * Swing form for one wizard page that edits a ServiceConfigurationObject for a REST call. The page
 * holds a connection factory and, when the static-call box is ticked, a fixed HTTP verb, URI,
 * request syntax, content type and semantic type. initForm takes the request tool from the
 * wizard's shared properties, passes it to the provider used by the URI macros menu, and copies
 * the object's properties into the widgets. saveForm writes them back. The request-type combo
 * decides which content types are offered, and a ConfigFormFieldsChecker validates the fields.
 */
package com.alvitra.plugin.sf.wizards;

import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.service.osf.config.ClientFactoryPropertyValue;
import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;
import com.alvitra.shell.dialogs.FillTextFieldDialogAction;
import com.alvitra.shell.dialogs.PreparedCategoryListDialog;
import com.alvitra.shell.dialogs.PreparedListDialog;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.ConfigFormFieldsChecker;
import com.alvitra.shell.utils.ConfigFormFieldsCheckerUtils;
import com.alvitra.shell.utils.ServiceUtils;
import com.alvitra.shell.utils.SlangRequestToolProvider;
import com.alvitra.shell.utils.StringUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;
import com.alvitra.shell.wizards.assist.AssistMenuFactory;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class RestAPICallWizardPanel1_Form extends IAbstractWizardConfigurationForm<ServiceConfigurationObject> {

  /**
   * Builds the widgets, then attaches the request-type listener before the combo models are
   * installed. The first content-type list is contentContentType because the first request type,
   * and so the default selection, is "HTTP Content". The checker is filled here while invoker is
   * still null, and initForm fills it again once the invoker is known.
   */
  public RestAPICallWizardPanel1_Form() {
    initComponents();
    UiUtils.setupComboBoxRendererMargin(httpVerbComboBox);
    UiUtils.setupComboBoxRendererMargin(requestTypeComboBox);
    UiUtils.setupComboBoxRendererMargin(contentTypeComboBox);
    requestTypeComboBox.addActionListener(new ActionListener() {
        @Override public void actionPerformed(ActionEvent e) {
            requestTypeComboBoxSelected();
        }
    });
    httpVerbComboBox.setModel(new DefaultComboBoxModel<>(httpVerb));
    requestTypeComboBox.setModel(new DefaultComboBoxModel<>(requestType));
    contentTypeComboBox.setModel(new DefaultComboBoxModel<>(contentContentType));
    
    // The macros menu gets invokerProvider now, but its invoker is only put into that provider
    // later in initForm, so both sides depend on sharing this one provider object.
    AssistMenuFactory.attachMacrosMenu(invokerProvider, uriTextField);
    
    createAndFillFieldsChecker(); 
   }

  /**
   * Creates and lays out all widgets. Every static-call control starts disabled until the
   * static-call checkbox enables the parameters panel.
   */
  private void initComponents() {

    connectionFactoryLabel = new JLabel();
    staticCallCheckBox = new JCheckBox();
    staticCallParametersPanel = new JPanel();
    jLabel1 = new JLabel();
    httpVerbComboBox = new JComboBox<>();
    jLabel2 = new JLabel();
    uriTextField = new JTextField();
    jLabel4 = new JLabel();
    requestTypeComboBox = new JComboBox<>();
    jLabel3 = new JLabel();
    contentTypeComboBox = new JComboBox<>();
    jLabel5 = new JLabel();
    semanticTypeTextField = new JTextField();
    semTypeButton = new JButton();
    connectionFactoryTextField = new JTextField();
    connectionFactoryButton = new JButton();

    // Minimum, maximum and preferred size all match, so the form asks for a fixed 460 by 460
    // pixels.
    setMaximumSize(new Dimension(460, 460));
    setMinimumSize(new Dimension(460, 460));
    setPreferredSize(new Dimension(460, 460));

    Mnemonics.setLocalizedText(connectionFactoryLabel, NbBundle.getMessage(RestAPICallWizardPanel1_Form.class, "RestAPICallWizardPanel1_Form.connectionFactoryLabel.text")); // NOI18N

    Mnemonics.setLocalizedText(staticCallCheckBox, NbBundle.getMessage(RestAPICallWizardPanel1_Form.class, "RestAPICallWizardPanel1_Form.staticCallCheckBox.text")); // NOI18N
    staticCallCheckBox.addActionListener(new ActionListener() {
        @Override public void actionPerformed(ActionEvent evt) {
            staticCallCheckBoxActionPerformed(evt);
        }
    });

    staticCallParametersPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(RestAPICallWizardPanel1_Form.class, "RestAPICallWizardPanel1_Form.staticCallParametersPanel.border.title"))); // NOI18N

    Mnemonics.setLocalizedText(jLabel1, "HTTP Request Verb:");

    httpVerbComboBox.setEnabled(false);
    httpVerbComboBox.setMaximumSize(new Dimension(140, 21));
    httpVerbComboBox.setMinimumSize(new Dimension(140, 21));
    httpVerbComboBox.setPreferredSize(new Dimension(140, 21));

    Mnemonics.setLocalizedText(jLabel2, "HTTP Request URI:");

    uriTextField.setEditable(false);
    uriTextField.setEnabled(false);

    Mnemonics.setLocalizedText(jLabel4, "Request URL Syntax:");

    requestTypeComboBox.setEnabled(false);
    requestTypeComboBox.setMaximumSize(new Dimension(140, 21));
    requestTypeComboBox.setMinimumSize(new Dimension(140, 21));
    requestTypeComboBox.setPreferredSize(new Dimension(140, 21));

    Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(RestAPICallWizardPanel1_Form.class, "RestAPICallWizardPanel1_Form.jLabel3.text_1")); // NOI18N

    contentTypeComboBox.setEnabled(false);
    contentTypeComboBox.setMaximumSize(new Dimension(140, 21));
    contentTypeComboBox.setMinimumSize(new Dimension(140, 21));
    contentTypeComboBox.setPreferredSize(new Dimension(140, 21));

    Mnemonics.setLocalizedText(jLabel5, "Content Semantic Type:");

    // Not editable, because the semantic type is filled from the dialog behind semTypeButton
    // rather than typed in.
    semanticTypeTextField.setEditable(false);
    semanticTypeTextField.setEnabled(false);

    semTypeButton.setIcon(new ImageIcon(getClass().getResource("/com/alvitra/plugin/sf/wizards/TypeBean.png"))); // NOI18N
    Mnemonics.setLocalizedText(semTypeButton, NbBundle.getMessage(RestAPICallWizardPanel1_Form.class, "RestAPICallWizardPanel1_Form.semTypeButton.text")); // NOI18N
    semTypeButton.setEnabled(false);
    semTypeButton.addActionListener(new ActionListener() {
        @Override public void actionPerformed(ActionEvent evt) {
            semTypeButtonActionPerformed(evt);
        }
    });

    // Inner layout: a column of labels, a 14 px gap, then the controls. The combos share a column
    // with a preferred width of 170 px and a stretchable gap after them, and the semantic-type
    // field sits beside its 24 px button.
    GroupLayout staticCallParametersPanelLayout = new GroupLayout(staticCallParametersPanel);
    staticCallParametersPanel.setLayout(staticCallParametersPanelLayout);
    staticCallParametersPanelLayout.setHorizontalGroup(staticCallParametersPanelLayout.createParallelGroup(Alignment.LEADING)
        .addGroup(staticCallParametersPanelLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(staticCallParametersPanelLayout.createParallelGroup(Alignment.LEADING)
                .addComponent(jLabel1)
                .addComponent(jLabel2)
                .addComponent(jLabel4)
                .addComponent(jLabel3)
                .addComponent(jLabel5))
            .addGap(14, 14, 14)
            .addGroup(staticCallParametersPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(staticCallParametersPanelLayout.createSequentialGroup()
                    .addGroup(staticCallParametersPanelLayout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(requestTypeComboBox, 0, 170, Short.MAX_VALUE)
                        .addComponent(httpVerbComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(contentTypeComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGap(0, 131, Short.MAX_VALUE))
                .addGroup(staticCallParametersPanelLayout.createSequentialGroup()
                    .addGroup(staticCallParametersPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(staticCallParametersPanelLayout.createSequentialGroup()
                            .addComponent(semanticTypeTextField)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(semTypeButton, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                        .addComponent(uriTextField))
                    .addContainerGap())))
    );
    staticCallParametersPanelLayout.setVerticalGroup(staticCallParametersPanelLayout.createParallelGroup(Alignment.LEADING)
        .addGroup(staticCallParametersPanelLayout.createSequentialGroup()
            .addGap(5, 5, 5)
            .addGroup(staticCallParametersPanelLayout.createParallelGroup(Alignment.BASELINE)
                .addComponent(httpVerbComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel1))
            .addGap(10, 10, 10)
            .addGroup(staticCallParametersPanelLayout.createParallelGroup(Alignment.BASELINE)
                .addComponent(uriTextField, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel2))
            .addGroup(staticCallParametersPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(staticCallParametersPanelLayout.createSequentialGroup()
                    .addGap(10, 10, 10)
                    .addGroup(staticCallParametersPanelLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel4)
                        .addComponent(requestTypeComboBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGap(10, 10, 10)
                    .addGroup(staticCallParametersPanelLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel3)
                        .addComponent(contentTypeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(10, 10, 10)
                    .addGroup(staticCallParametersPanelLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel5)
                        .addComponent(semanticTypeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGroup(staticCallParametersPanelLayout.createSequentialGroup()
                    .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(semTypeButton, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)))
            .addGap(10, 10, 10))
    );

    connectionFactoryTextField.setEditable(false);

    connectionFactoryButton.setIcon(new ImageIcon(getClass().getResource("/com/alvitra/plugin/sf/images/client_conn_remote.png"))); // NOI18N
    connectionFactoryButton.setMaximumSize(new Dimension(22, 22));
    connectionFactoryButton.setMinimumSize(new Dimension(22, 22));
    connectionFactoryButton.setPreferredSize(new Dimension(22, 22));
    connectionFactoryButton.addActionListener(new ActionListener() {
        @Override public void actionPerformed(ActionEvent evt) {
            connectionFactoryButtonActionPerformed(evt);
        }
    });

    // Outer layout: the connection-factory row on top, the static-call checkbox below it, then the
    // parameters panel at its preferred height, followed by a fixed 199 px gap.
    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
            .addComponent(connectionFactoryLabel)
            .addPreferredGap(ComponentPlacement.UNRELATED)
            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(staticCallCheckBox)
                    .addGap(0, 0, Short.MAX_VALUE))
                .addGroup(layout.createSequentialGroup()
                    .addComponent(connectionFactoryTextField)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(connectionFactoryButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
        .addComponent(staticCallParametersPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(connectionFactoryLabel)
                    .addComponent(connectionFactoryTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addComponent(connectionFactoryButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGap(12, 12, 12)
            .addComponent(staticCallCheckBox)
            .addGap(10, 10, 10)
            .addComponent(staticCallParametersPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addGap(199, 199, 199))
    );
  }

  /**
   * Opens the semantic-type selection dialog, and FillTextFieldDialogAction writes the chosen
   * entry into semanticTypeTextField. Either request type leads to the same call. Any exception,
   * including one from a null request-type selection, is shown in an error dialog instead of
   * propagating.
   */
  private void semTypeButtonActionPerformed(ActionEvent evt) {                                             
      try {
        if (requestTypeComboBox.getSelectedItem().equals(httpQuery)) {
            PreparedCategoryListDialog.showSematicTypesDialog(invoker, new FillTextFieldDialogAction(semanticTypeTextField), false);
        } else {
            PreparedCategoryListDialog.showSematicTypesDialog(invoker, new FillTextFieldDialogAction(semanticTypeTextField), false);
        }
      } catch (Exception ex) {
          UiUtils.showExceptionDialog(getClass(), ex, "Request Semantic Type Error");
      }
  }                                            
                
  
  /**
   * Runs validation first, then enables or disables the contents of the parameters panel to match
   * the checkbox. The semantic-type field is made non-editable again afterwards, so that even when
   * enabled it is filled from the dialog rather than by typing.
   */
  private void staticCallCheckBoxActionPerformed(ActionEvent evt) {                                                   
      fieldsChecker.checkFields();
      UiUtils.setEnabled(staticCallParametersPanel, staticCallCheckBox.isSelected());
      semanticTypeTextField.setEditable(false);
  }                                                  

  private void connectionFactoryButtonActionPerformed(ActionEvent evt) {                                                        
      try {
          // The returned list is changed in place by remove. If it is unmodifiable, that call
          // throws and the error dialog below appears.
          List<String> factories = invoker.getRepositoryAccessor().listClientFactoriesByType("SFConnectionFactory");
          // the prototype factory is not offered for selection
          factories.remove("prototype");
          PreparedListDialog dialog = new PreparedListDialog("Salesforce Connections", "com/alvitra/plugin/sf/images/client_conn_remote.png");
          // The chosen name goes into the non-editable connection-factory field, which is the only
          // way this form changes it.
          dialog.showDialog(factories, new FillTextFieldDialogAction(connectionFactoryTextField));   
      } catch (Exception ex) {
          UiUtils.showExceptionDialog(getClass(), ex, "List Salesforce Factories error");
      }
  }                                                       
  
  /**
   * Stores the request tool and hands it to invokerProvider. With a non-null object, the factory
   * name is always copied. The static-call values are loaded only when HTTPVerb is non-empty,
   * which mirrors saveForm writing an empty verb when the box is unchecked. Errors are shown in a
   * dialog, and checkFields runs after the try whether or not one occurred.
   */
  @Override public void initForm(ServiceConfigurationObject sco) throws ServiceConfigurationException {
     try{
        invoker = (SlangRequestTool)getSharedProperty("SLANG_REQUEST_TOOL_PROP");
        invokerProvider.setInvoker(invoker);
        if (sco != null) {
            connectionFactoryTextField.setText(((ClientFactoryPropertyValue)sco.getProperty("connection.factory").getValue()).getFactoryName());
            if (!StringUtils.isNullOrEmpty(sco.getProperty("HTTPVerb").getValue().toString())) {
                // doClick toggles the box and fires its action listener, so the parameters panel
                // is enabled just as a user click would enable it.
                staticCallCheckBox.doClick();
                uriTextField.setText(ServiceUtils.getProperty(sco, "URI"));
                // A stored HTTPContent selects "HTTP Content"; any other value, for example
                // HTTPQuery, selects "HTTP Query".
                requestTypeComboBox.setSelectedItem(sco.getProperty("RequestType").getValue().toString().equals("HTTPContent") ? httpContent : httpQuery);
                // Called directly so that the matching content-type list is installed before a
                // content type is selected below.
                requestTypeComboBoxSelected();
                // Set after requestTypeComboBoxSelected, because that method clears this field
                // when the request type is content.
                semanticTypeTextField.setText(sco.getProperty("SematicType").getValue().toString());
                httpVerbComboBox.setSelectedItem(sco.getProperty("HTTPVerb").getValue().toString());
                // The selection is made against the model that was just installed; for "HTTP
                // Query" that list holds only String.
                contentTypeComboBox.setSelectedItem(sco.getProperty("ContentType").getValue().toString());
            }
        }
        // Registers the checks again now that invoker is set, so the client-factory check receives
        // the request tool instead of null.
        createAndFillFieldsChecker();
    } catch(Exception ex) {          
       UiUtils.showExceptionDialog(getClass(), ex, "Init Form error.");
    }
    fieldsChecker.checkFields();
  }

  /**
   * Updates the factory name inside the existing ClientFactoryPropertyValue rather than replacing
   * the value. With the static call on, all five parameters are stored. With it off, only HTTPVerb
   * is cleared, which initForm reads as no static call, and the other stored parameters keep their
   * earlier values. Errors are shown in a dialog and are not rethrown.
   */
  @Override public void saveForm(ServiceConfigurationObject sco) throws ServiceConfigurationException {
    try {
        ((ClientFactoryPropertyValue)sco.getProperty("connection.factory").getValue()).setFactoryName(connectionFactoryTextField.getText());
        if (staticCallCheckBox.isSelected()) {
            // Adds a leading slash when it is missing: "accounts" becomes "/accounts", while
            // "/accounts" stays as it is.
            sco.getProperty("URI").setValue(uriTextField.getText().startsWith("/") ? uriTextField.getText() : "/" + uriTextField.getText());
            sco.getProperty("SematicType").setValue(semanticTypeTextField.getText());
            sco.getProperty("HTTPVerb").setValue(httpVerbComboBox.getSelectedItem().toString());
            // The display text "HTTP Content" is stored as HTTPContent and anything else as
            // HTTPQuery, the inverse of the mapping in initForm.
            sco.getProperty("RequestType").setValue((requestTypeComboBox.getSelectedItem().toString().equals("HTTP Content") ? "HTTPContent" : "HTTPQuery"));
            sco.getProperty("ContentType").setValue(contentTypeComboBox.getSelectedItem().toString());
        } else {
            sco.getProperty("HTTPVerb").setValue("");
        }
    }
    catch(Exception ex) {
        UiUtils.showExceptionDialog(getClass(), ex, "Save Form error.");          
    }
  }
  
  /**
   * Adds a non-empty check and a client-factory check of type SFConnectionFactory for the
   * connection factory. It also adds non-empty checks for the URI and the semantic type, each tied
   * to the static-call checkbox through CheckBoxCheckField. initDocumentListener is called last,
   * after every action has been added.
   */
  private void createAndFillFieldsChecker() {
      fieldsChecker.addCheckAction(connectionFactoryTextField, fieldsChecker.new IsEmptyTextComponentAction("Connection Factory"));
      ConfigFormFieldsCheckerUtils.addIsExistClientFactoryAction(invoker, fieldsChecker, connectionFactoryTextField, "Connection Factory", "SFConnectionFactory");
      
      fieldsChecker.addCheckAction(uriTextField, fieldsChecker.new IsEmptyTextComponentAction("HTTP Request URI",
              fieldsChecker.new CheckBoxCheckField(staticCallCheckBox, false)));
      fieldsChecker.addCheckAction(semanticTypeTextField, fieldsChecker.new IsEmptyTextComponentAction("Content Semantic Type",
              fieldsChecker.new CheckBoxCheckField(staticCallCheckBox, false)));
      
      fieldsChecker.initDocumentListener();
  }
  
  /**
   * Swaps the content-type choices to match the request type. "HTTP Query" offers only String, and
   * "HTTP Content" offers String, JSON and XML; switching to content also clears the semantic
   * type. Runs from the combo's listener and is also called directly by initForm, and a null
   * selection throws here.
   */
  private void requestTypeComboBoxSelected() {
    if (requestTypeComboBox.getSelectedItem().equals(httpQuery)) {
        contentTypeComboBox.setModel(new DefaultComboBoxModel<>(queryContentType));
    } else {
        contentTypeComboBox.setModel(new DefaultComboBoxModel<>(contentContentType));
        semanticTypeTextField.setText("");
    }
  }

  /**
   * Taken from the shared property SLANG_REQUEST_TOOL_PROP in initForm and null until then. It is
   * read by the semantic-type dialog, the factory listing and the factory check.
   */
  private SlangRequestTool invoker = null;
  /**
   * Created once and given to the macros menu in the constructor; initForm later puts the invoker
   * into it.
   */
  private SlangRequestToolProvider invokerProvider = new SlangRequestToolProvider();
  private ConfigFormFieldsChecker fieldsChecker = new ConfigFormFieldsChecker(this);
  /**
   * These labels must equal the entries of requestType, because selections are compared to them
   * with equals; saveForm also compares against the literal "HTTP Content".
   */
  private final String httpQuery = "HTTP Query";
  private final String httpContent = "HTTP Content";
  private final String[] httpVerb = {"GET", "POST", "PUT", "PATCH", "DELETE"};
  private final String[] requestType = {"HTTP Content", "HTTP Query"};
  /**
   * Content types for "HTTP Content", also used as the initial model so that they match the
   * default request type.
   */
  private final String[] contentContentType = {"String", "JSON", "XML"};
  private final String[] queryContentType = {"String"};                   
  private JButton connectionFactoryButton;
  private JLabel connectionFactoryLabel;
  private JTextField connectionFactoryTextField;
  private JComboBox contentTypeComboBox;
  private JComboBox httpVerbComboBox;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JComboBox requestTypeComboBox;
  private JButton semTypeButton;
  private JTextField semanticTypeTextField;
  private JCheckBox staticCallCheckBox;
  private JPanel staticCallParametersPanel;
  private JTextField uriTextField;
}
