/*
 * Edits a MailIndex configuration through a Swing form with an archive name, three names derived
 * from it, a tablespace and a list of Mail Reader services. initForm must run first: it takes the
 * shared SlangRequestTool, loads the available MailReader services, copies the config into the
 * fields and registers the validation checks on fieldsChecker. saveForm copies the fields and the
 * services list back into the config. Typing an archive name refills the three read-only derived
 * fields. Picking a tablespace with the button lists that tablespace's collections and text
 * indexes and replaces the uniqueness checks built from them. The services list must not be empty,
 * and checkServices reports that through errorTextField, which carries a checker action of its
 * own.
 */
package com.alvitra.plugin.sysint.wizards;

import com.alvitra.cli.ds.DataspaceType;
import com.alvitra.repository.object.ReferenceContext;
import com.alvitra.sdo.rowset.RowException;
import com.alvitra.sdo.rowset.RowSet;
import com.alvitra.sdo.utils.MailIndex;
import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.ui.dialogs.DialogFactory;
import com.alvitra.service.ui.dialogs.ListView;
import com.alvitra.service.ui.dialogs.MessageViewDialog;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;
import com.alvitra.shell.dialogs.DialogUtils;
import com.alvitra.shell.dialogs.FillTextFieldDialogAction;
import com.alvitra.shell.dialogs.PreparedListDialog;
import com.alvitra.shell.navigator.NavigatorTopComponent;
import com.alvitra.shell.ui.SimpleListener;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.ConfigFormFieldsChecker;
import com.alvitra.shell.utils.ConfigFormFieldsCheckerUtils;
import com.alvitra.shell.utils.RowSetUtils;
import com.alvitra.shell.utils.StringUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingException;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

/**
 * The form for the first MailIndex wizard step; both the field widgets and the checker state live
 * in instance fields declared at the end of the class.
 */
public class MailIndexWizardPanel1_Form extends IAbstractWizardConfigurationForm<MailIndex> {
    
    /**
     * Builds the widgets, then wires the archive-name listener and the Add and Remove popup items
     * for the services list; none of these handlers do useful work until initForm has set invoker
     * and services.
     */
    public MailIndexWizardPanel1_Form() {
        initComponents();
        // Each edit of the archive name recomputes the derived names, so for "mail" the fields
        // become "m_archive_mail", "m_attached_mail" and "mail_idx"; clearing the field skips the
        // update, so the last derived values stay in place.
        archiveNameTextField.getDocument().addDocumentListener(new SimpleListener() {
            @Override
            public void eventReceived() {
                if (!archiveNameTextField.getText().isEmpty()) {
                    archiveCollectionTextField.setText(getArchiveCollectionName(archiveNameTextField.getText()));
                    attachmentsCollectionTextField.setText(getAttachmentsCollectionName(archiveNameTextField.getText()));
                    textIndexNameTextField.setText(getTextIndexName(archiveNameTextField.getText()));
                }
            }
        });
        
        // servicesListView is the list model that the Add and Remove handlers, checkServices and
        // saveForm read and change.
        servicesListView = UiUtils.initListView(servicesList,
                                                "com/alvitra/shell/images/mailServiceReader.png");
        
        JMenuItem addMenuItem = new JMenuItem("Add Service");
        addMenuItem.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // services stays null until initForm's service query succeeds, so a failed query
                // leads to the error dialog below instead of the chooser.
                if (services != null) {
                    ArrayList<String> tmpServices = new ArrayList<String>();
                    for (String service: services) {
                        // The entry named "prototype" and services already in the list are left
                        // out of the chooser, so the same service cannot be added twice.
                        if (!service.equals("prototype")) {
                            if (!servicesListView.listElements().contains(service)) {
                                tmpServices.add(service);
                            }
                        }
                    }
                    
                    PreparedListDialog servicesDialog = new PreparedListDialog("Mail Reader services",
                                                                               "com/alvitra/shell/images/mailServiceReader.png");
                    String service = servicesDialog.showDialog(tmpServices);
                    
                    // A null or empty choice adds nothing to the list.
                    if (!StringUtils.isNullOrEmpty(service)) {
                        servicesListView.addElement(service);
                    }
                } else {
                    MessageViewDialog msgDlg = DialogFactory.showMessageDialog(SwingUtilities.getWindowAncestor(NavigatorTopComponent.getDefault()),
                            "Error. Cannot download Mail Reader services list.",
                            "Error.",
                            true,
                            JOptionPane.ERROR_MESSAGE,
                            JOptionPane.OK_CANCEL_OPTION,
                            null,
                            "confirmRemove");
                    
                    // The dialog is disposed as soon as showMessageDialog returns.
                    msgDlg.dispose();
                }
                
                // Runs in both branches so the empty-list message matches the list as it now
                // stands.
                checkServices();
            }
        });
        
        JMenuItem delMenuItem = new JMenuItem("Remove Service");
        delMenuItem.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // getSelectedIndex returns -1 when no row is selected, and that value is passed
                // straight to removeElementAt.
                int selected = servicesList.getSelectedIndex();
                servicesListView.removeElementAt(selected);
                
                checkServices();
            }
        });
        
        // Attaches the Add and Remove items to the services list as its mouse-driven menu.
        UiUtils.initListMouseListener(servicesList, addMenuItem, null, delMenuItem);
    }

    /**
     * Creates the widgets and lays them out; the three derived-name fields and the tablespace
     * field are read-only, so the tablespace can only be set through dataspaceButton.
     */
    private void initComponents() {

        errorTextField = new JTextField();
        dataspaceLabel = new JLabel();
        archiveNameLabel = new JLabel();
        archiveCollectionLabel = new JLabel();
        attachmentsCollectionLabel = new JLabel();
        textIndexNameLabel = new JLabel();
        attachmentsCollectionTextField = new JTextField();
        archiveCollectionTextField = new JTextField();
        archiveNameTextField = new JTextField();
        dataspaceTextField = new JTextField();
        textIndexNameTextField = new JTextField();
        dataspaceButton = new JButton();
        servicesPanel = new JPanel();
        servicesScrollPane = new JScrollPane();
        servicesList = new JList<String>();

        org.openide.awt.Mnemonics.setLocalizedText(dataspaceLabel, "Tablespace:");

        org.openide.awt.Mnemonics.setLocalizedText(archiveNameLabel, "Archive Name:");

        org.openide.awt.Mnemonics.setLocalizedText(archiveCollectionLabel, "Archive Collection:");

        org.openide.awt.Mnemonics.setLocalizedText(attachmentsCollectionLabel, "Attachments Collection:");

        org.openide.awt.Mnemonics.setLocalizedText(textIndexNameLabel, "Text Index Name:");

        attachmentsCollectionTextField.setEditable(false);

        archiveCollectionTextField.setEditable(false);

        dataspaceTextField.setEditable(false);

        textIndexNameTextField.setEditable(false);

        // getResource returns null when the icon is missing from the classpath, and ImageIcon then
        // throws a NullPointerException during construction.
        dataspaceButton.setIcon(new ImageIcon(getClass().getResource("/com/alvitra/shell/images/cloud_ts.png")));
        dataspaceButton.setMaximumSize(new Dimension(22, 22));
        dataspaceButton.setMinimumSize(new Dimension(22, 22));
        dataspaceButton.setPreferredSize(new Dimension(22, 22));
        dataspaceButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dataspaceButtonActionPerformed(evt);
            }
        });

        servicesPanel.setBorder(BorderFactory.createTitledBorder("Mail Reader Services"));

        servicesScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        servicesScrollPane.setViewportView(servicesList);

        GroupLayout servicesPanelLayout = new GroupLayout(servicesPanel);
        servicesPanel.setLayout(servicesPanelLayout);
        servicesPanelLayout.setHorizontalGroup(
            servicesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(servicesPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(servicesScrollPane)
                .addContainerGap())
        );
        servicesPanelLayout.setVerticalGroup(
            servicesPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(servicesPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(servicesScrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Horizontally, one column holds the labels and a second holds the fields, with the
        // services panel and the tablespace field sharing a row group and dataspaceButton to the
        // right of them.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(attachmentsCollectionLabel)
                    .addComponent(archiveCollectionLabel)
                    .addComponent(archiveNameLabel)
                    .addComponent(dataspaceLabel)
                    .addComponent(textIndexNameLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(archiveNameTextField)
                    .addComponent(archiveCollectionTextField)
                    .addComponent(attachmentsCollectionTextField)
                    .addComponent(textIndexNameTextField)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(servicesPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(dataspaceTextField, GroupLayout.DEFAULT_SIZE, 308, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(dataspaceButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
            )
        );
        // Top to bottom: archive name, archive collection, attachments collection, text index
        // name, tablespace with its button, then the services panel, each pair separated by a
        // fixed 10-pixel gap.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(archiveNameLabel)
                    .addComponent(archiveNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(archiveCollectionLabel)
                    .addComponent(archiveCollectionTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(attachmentsCollectionLabel)
                    .addComponent(attachmentsCollectionTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(textIndexNameLabel)
                    .addComponent(textIndexNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(dataspaceLabel)
                    .addComponent(dataspaceTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(dataspaceButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addComponent(servicesPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(122, Short.MAX_VALUE))
        );
    }

    /**
     * Lists the TSPACE dataspaces and lets the user pick one into dataspaceTextField, then
     * rebuilds the tablespace-dependent checks. The two steps have separate try blocks, so the
     * checks are rebuilt from whatever the field holds even when listing or choosing fails.
     */
    private void dataspaceButtonActionPerformed(ActionEvent evt) {
        try {
            RowSet rs = this.invoker.runtimeSlangRequest("list dataspaces type tspace",
                                                         "USUAL_PROGRESS_SEQ").getRowSet();
            DialogUtils.createDataspaceListDialog(invoker, DataspaceType.TSPACE)
                    .showDialog(RowSetUtils.getStringValues(rs, "Name"),
                                new FillTextFieldDialogAction(dataspaceTextField));
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "Dataspaces List error.");
        }
        
        try {
            updateFieldsCheckerAfterDataspaceSelection();
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "Fields Validator error.");
        }
    }

    /**
     * Fills the form from config and builds every check. Any failure is shown in a dialog rather
     * than thrown, and checkFields still runs at the end, so a partly initialised form still shows
     * its validation state.
     */
    @Override
    public void initForm(MailIndex config) throws ServiceConfigurationException {
        try {
            // invoker has to be set before anything else here, because the service query and both
            // check builders send their requests through it.
            invoker = (SlangRequestTool)getSharedProperty("SLANG_REQUEST_TOOL_PROP");
            RowSet rs = this.invoker.runtimeSlangRequest("list services type MailReader",
                                                         "USUAL_PROGRESS_SEQ").getRowSet();
            services = RowSetUtils.getStringValues(rs, "Name");
            
            // A null archive name becomes "", so the helpers that derive names from
            // initArchiveName never receive null.
            initArchiveName = config.getArchiveName() != null ? config.getArchiveName() : "";
            
            // Setting the text fires the document listener, so the three derived fields are
            // recomputed from the archive name instead of being read from config.
            archiveNameTextField.setText(config.getArchiveName());            
            for (String service: config.getServices()) {
                servicesListView.addElement(service);
            }
            // A new index, or one with no services, starts with the empty list reported.
            checkServices();
            
            // A non-empty stored archive name means an existing index is being edited, and its
            // name is then locked.
            if (initArchiveName != null && !initArchiveName.isEmpty()) {
                // editing mode
                archiveNameTextField.setEditable(false);
            }
            
            dataspaceTextField.setText(config.getDataspaceName());
            // Tablespace checks are only built when config already names a tablespace; otherwise
            // they are built after the user picks one with the button.
            if (!dataspaceTextField.getText().isEmpty()) {
                updateFieldsCheckerAfterDataspaceSelection();
            }
            
            // Adds the base checks after the tablespace checks, so errorTextField can end up with
            // an ErrorMessageTextComponentAction from each method.
            createAndFillFieldsChecker();
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "Init Form error.");
        }

        fieldsChecker.checkFields();
    }

    /**
     * Replaces the config's services with the list in its current order, then copies the five text
     * fields. An exception is shown rather than rethrown, so a failure partway leaves config
     * holding only the values set before it.
     */
    @Override
    public void saveForm(MailIndex config) throws ServiceConfigurationException {
        try {
            config.removeAllServices();
            for (int i = 0; i < servicesListView.size(); i++) {
                config.addService(servicesListView.getElementAt(i).toString());
            }

            config.setDataspaceName(dataspaceTextField.getText());
            config.setArchiveName(archiveNameTextField.getText());
            config.setArchiveCollection(archiveCollectionTextField.getText());
            config.setAttachmentsCollection(attachmentsCollectionTextField.getText());
            config.setTextIndexName(textIndexNameTextField.getText());
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "Save Form error.");
        }
    }
    
    /**
     * The checker's ErrorMessageTextComponentAction is registered on errorTextField, which is how
     * this message reaches validation.
     */
    private void checkServices() {
        if (servicesListView.isEmpty()) {
            errorTextField.setText("Mail Reader Services list cannot be empty.");
        } else {
            errorTextField.setText("");
        }
    }
    
    /**
     * Adds non-empty checks for archive name, tablespace and text index name, plus a repository
     * uniqueness check on the archive name. initArchiveName is passed to that check as the name
     * already in use, and initDocumentListener is called only once every action has been added.
     */
    private void createAndFillFieldsChecker() throws SlangRequestTool.SlangRequestException, SQLException, RowException, NamingException, SlangRequestTool.GenericException {
        fieldsChecker.addCheckAction(archiveNameTextField, fieldsChecker.new IsEmptyTextComponentAction("Archive Name"));
        fieldsChecker.addCheckAction(dataspaceTextField, fieldsChecker.new IsEmptyTextComponentAction("Tablespace"));
        
        final ReferenceContext ctx = new ReferenceContext(ReferenceContext.ROOT,
                MailIndex.MAIL_INDEX_NAMESPACE);
        ConfigFormFieldsCheckerUtils.addIsUniqRepositoryObjectAction(invoker, fieldsChecker,
            archiveNameTextField, "Archive Name", ctx, MailIndex.class.getSimpleName(),
            initArchiveName);
        fieldsChecker.addCheckAction(textIndexNameTextField, fieldsChecker.new IsEmptyTextComponentAction("Text Index Name"));
        
        fieldsChecker.addCheckAction(errorTextField, fieldsChecker.new ErrorMessageTextComponentAction());
        
        fieldsChecker.initDocumentListener();
    }
    
    /**
     * Removes the earlier actions on the tablespace-dependent fields and errorTextField, then
     * rebuilds them from that tablespace's current collections and text indexes. errorTextField's
     * action is added again at the end because it was cleared along with the others.
     */
    private void updateFieldsCheckerAfterDataspaceSelection() throws SlangRequestTool.SlangRequestException, SQLException, RowException {
        fieldsChecker.cleanupdCheckActions(archiveCollectionTextField);
        fieldsChecker.cleanupdCheckActions(attachmentsCollectionTextField);
        fieldsChecker.cleanupdCheckActions(textIndexNameTextField);
        fieldsChecker.cleanupdCheckActions(errorTextField);
        
        RowSet collectionRows = invoker.dataspaceSlangRequest(DataspaceType.TSPACE,
            dataspaceTextField.getText(), "list collections").getRowSet();
        List<String> collections = RowSetUtils.getStringValues(collectionRows, "Name");
        // In edit mode the index's own names are removed from the lists before the uniqueness
        // checks use them. When editing "mail", "m_archive_mail" and "m_attached_mail" are
        // removed, so the unchanged derived names do not count as duplicates.
        collections.remove(getArchiveCollectionName(initArchiveName));
        collections.remove(getAttachmentsCollectionName(initArchiveName));
        // The archive and attachments collections are both checked against the same list of
        // existing collections.
        fieldsChecker.addCheckAction(archiveCollectionTextField,
            fieldsChecker.new IsUniqueTextComponentAction("Archive Collection", collections));
        fieldsChecker.addCheckAction(attachmentsCollectionTextField,
            fieldsChecker.new IsUniqueTextComponentAction("Attachments Collection", collections));
        
        RowSet textIndexRows = invoker.dataspaceSlangRequest(DataspaceType.TSPACE,
            dataspaceTextField.getText(), "list text indexes").getRowSet();
        List<String> indexes = RowSetUtils.getStringValues(textIndexRows, "Name");
        // When editing "mail", the text index "mail_idx" is removed from the existing-index list
        // for the same reason.
        indexes.remove(getTextIndexName(initArchiveName));
        fieldsChecker.addCheckAction(textIndexNameTextField,
            fieldsChecker.new IsUniqueTextComponentAction("Text Index Name", indexes));
        
        fieldsChecker.addCheckAction(errorTextField, fieldsChecker.new ErrorMessageTextComponentAction());
    }
    
    /**
     * Prefixes the archive name with "m_archive_", so "mail" gives "m_archive_mail"; a null or
     * empty name gives "".
     */
    private String getArchiveCollectionName(String archiveName) {
        return !StringUtils.isNullOrEmpty(archiveName) ? "m_archive_" + archiveName : "";
    }
    
    /**
     * Prefixes the archive name with "m_attached_", so "mail" gives "m_attached_mail"; a null or
     * empty name gives "".
     */
    private String getAttachmentsCollectionName(String archiveName) {
        return !StringUtils.isNullOrEmpty(archiveName) ? "m_attached_" + archiveName : "";
    }
    
    /**
     * Appends "_idx" to the archive name, so "mail" gives "mail_idx"; a null or empty name gives
     * "".
     */
    private String getTextIndexName(String archiveName) {
        return !StringUtils.isNullOrEmpty(archiveName) ? archiveName + "_idx" : "";
    }
    
    /**
     * Built with this form as its argument, and it holds every check action registered by initForm
     * and by a tablespace selection.
     */
    private final ConfigFormFieldsChecker fieldsChecker = new ConfigFormFieldsChecker(this);
    private ListView servicesListView = null;
    /**
     * Set in initForm from the shared property SLANG_REQUEST_TOOL_PROP; it stays null until then.
     */
    private SlangRequestTool invoker;
    private String initArchiveName = ""; // archive name in edit mode of configuration form
    /**
     * Names from the "list services type MailReader" query, which the Add Service chooser filters.
     */
    private List<String> services = null; // all services

    private JLabel archiveCollectionLabel;
    private JTextField archiveCollectionTextField;
    private JLabel archiveNameLabel;
    private JTextField archiveNameTextField;
    private JLabel attachmentsCollectionLabel;
    private JTextField attachmentsCollectionTextField;
    private JButton dataspaceButton;
    private JLabel dataspaceLabel;
    private JTextField dataspaceTextField;
    /**
     * Created in initComponents but placed in neither layout group; it carries the empty-services
     * message that the checker reads.
     */
    private JTextField errorTextField;
    private JList<String> servicesList;
    private JPanel servicesPanel;
    private JScrollPane servicesScrollPane;
    private JLabel textIndexNameLabel;
    private JTextField textIndexNameTextField;
}
