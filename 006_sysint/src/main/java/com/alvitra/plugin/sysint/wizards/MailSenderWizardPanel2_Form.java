/*
 * Swing form that edits the message settings of a service configuration object: reply-to address,
 * subject, delivery delay in milliseconds and a recipient list. The constructor builds the widgets
 * and attaches macro menus to the reply-to and subject fields. It also wraps the JList in a
 * ListView and gives it a popup with add, edit and remove actions. initForm takes the shared
 * request tool and fills the fields, splitting the stored recipient string on semicolons. saveForm
 * joins the non-empty list entries back with semicolons and writes every value under the same
 * keys. Any exception inside either try block is shown in a dialog instead of being passed to the
 * caller.
 */
package com.alvitra.plugin.sysint.wizards;

import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.osf.config.ServicePropertyType;
import com.alvitra.service.ui.dialogs.ListView;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;
import com.alvitra.shell.dialogs.PreparedValidatedPanelDialog;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.ConfigFormFieldsChecker;
import com.alvitra.shell.utils.ServiceUtils;
import com.alvitra.shell.utils.SlangRequestToolProvider;
import com.alvitra.shell.utils.StringUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;
import com.alvitra.shell.windows.properties.StringValidatedPanel;
import com.alvitra.shell.wizards.assist.AssistMenuFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;

import org.openide.awt.Mnemonics;

/**
 * Mail Sender configuration wizard form.
 */
public class MailSenderWizardPanel2_Form extends IAbstractWizardConfigurationForm<ServiceConfigurationObject> {

    /**
     * Stays null until initForm reads the shared property.
     */
    private SlangRequestTool invoker = null;
    /**
     * The constructor hands this one provider to the reply-to and subject macro menus, and
     * initForm sets its invoker.
     */
    private SlangRequestToolProvider invokerProvider = new SlangRequestToolProvider();

    /**
     * Assigned in the constructor; all reads and changes of the recipients in this class go
     * through this view.
     */
    private ListView recipientListView = null;

    private final ConfigFormFieldsChecker fieldsChecker = new ConfigFormFieldsChecker(this); // Modified input text controls checker

    /**
     * Creates new form.
     */
    public MailSenderWizardPanel2_Form() {
        // Must run first, because the widget fields stay null until initComponents assigns them.
        initComponents();

        // Delay spinner model: initial value 0, minimum 0, maximum Integer.MAX_VALUE, step 1000.
        // Each arrow click therefore changes the delay by 1000 ms.
        UiUtils.initSpinnerNumberModel(deliveryDelaySpinner, 0, 0, Integer.MAX_VALUE, 1000, "#");

        AssistMenuFactory.attachMacrosMenu(invokerProvider, replyToTextField);
        AssistMenuFactory.attachMacrosMenu(invokerProvider, subjectTextField);

        // The string is the icon resource path handed to initListView; the returned view is the
        // one used by the popup actions, initForm and saveForm.
        recipientListView = UiUtils.initListView(recipientList, "com/alvitra/shell/navigator/nodes/property.png");
        JMenuItem addMenuItem = new JMenuItem("Add Recipient");
        addMenuItem.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                StringValidatedPanel panel = new StringValidatedPanel();
                Integer value = PreparedValidatedPanelDialog.displayDialog(panel, "Specify Recipient", true, false);
                // An entry is added only on OK and only if the exact string is not already listed.
                // Since contains compares by equals, "a@x" blocks a second "a@x" but not "A@x".
                if (value == JOptionPane.OK_OPTION && !recipientListView.listElements().contains(panel.getValue())) {
                    recipientListView.addElement(panel.getValue());
                }
            }
        });
        JMenuItem editMenuItem = new JMenuItem("Edit Recipient");
        editMenuItem.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int selected = recipientList.getSelectedIndex();
                // The dialog is pre-filled with the selected entry; unlike the add action, the
                // result is not checked against existing entries.
                StringValidatedPanel panel = new StringValidatedPanel(String.valueOf(recipientListView.getElementAt(selected)));
                Integer value = PreparedValidatedPanelDialog.displayDialog(panel, "Specify Recipient", true, false);
                if (value == JOptionPane.OK_OPTION) {
                    recipientListView.setElementAt(panel.getValue(), selected);
                }
            }
        });
        JMenuItem delMenuItem = new JMenuItem("Remove Recipient");
        delMenuItem.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int selected = recipientList.getSelectedIndex();
                // The entry at the selected index is removed at once, with no confirmation.
                recipientListView.removeElementAt(selected);
            }
        });
        // These three items make up the popup that the mouse listener shows on the recipient list.
        UiUtils.initListMouseListener(recipientList, addMenuItem, editMenuItem, delMenuItem);

        // Must come after initComponents, because it registers replyToTextField.
        initFieldChecker();
    }

    /**
     * Initialization of IDE generated code.
     */
    private void initComponents() {
        replyToLabel = new JLabel();
        subjectLabel = new JLabel();
        deliveryDelayLabel = new JLabel();
        deliveryDelaySpinner = new JSpinner();
        deliveryDelayValueLabel = new JLabel();
        subjectTextField = new JTextField();
        replyToTextField = new JTextField();
        recipientListPanel = new JPanel();
        recipientListScrollPane = new JScrollPane();
        recipientList = new JList();

        //---- replyToLabel ----
        Mnemonics.setLocalizedText(replyToLabel, "Reply To:");

        //---- subjectLabel ----
        Mnemonics.setLocalizedText(subjectLabel, "Subject:");

        //---- deliveryDelayLabel ----
        Mnemonics.setLocalizedText(deliveryDelayLabel, "Delivery Delay:");

        //---- deliveryDelayValueLabel ----
        Mnemonics.setLocalizedText(deliveryDelayValueLabel, "ms");

        //======== recipientListPanel ========
        {
            recipientListPanel.setBorder(BorderFactory.createTitledBorder("Recipient List"));

            //======== recipientListScrollPane ========
            {
                // The vertical scroll bar stays visible even when the list is short.
                recipientListScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
                recipientListScrollPane.setViewportView(recipientList);
            }

            GroupLayout recipientListPanelLayout = new GroupLayout(recipientListPanel);
            recipientListPanel.setLayout(recipientListPanelLayout);
            // The scroll pane fills the titled panel inside container gaps. Its preferred height
            // is 242 px, and it grows without limit.
            recipientListPanelLayout.setHorizontalGroup(
                recipientListPanelLayout.createParallelGroup()
                    .addGroup(recipientListPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(recipientListScrollPane)
                        .addContainerGap())
            );
            recipientListPanelLayout.setVerticalGroup(
                recipientListPanelLayout.createParallelGroup()
                    .addGroup(recipientListPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(recipientListScrollPane, GroupLayout.DEFAULT_SIZE, 242, Short.MAX_VALUE)
                        .addContainerGap())
            );
        }

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the labels form one column next to the fields. The delay spinner is fixed
        // at 70 px with the "ms" label after it, and the recipient panel spans the full width.
        layout.setHorizontalGroup(
            layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup()
                        .addComponent(replyToLabel)
                        .addComponent(subjectLabel)
                        .addComponent(deliveryDelayLabel))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addGroup(layout.createParallelGroup()
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(deliveryDelaySpinner, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(deliveryDelayValueLabel)
                            .addContainerGap(274, Short.MAX_VALUE))
                        .addComponent(replyToTextField)
                        .addComponent(subjectTextField)))
                .addComponent(recipientListPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Vertically, the three label rows are baseline-aligned 10 px apart, and the recipient
        // panel below them takes the remaining height.
        layout.setVerticalGroup(
            layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(replyToLabel)
                        .addComponent(replyToTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(10, 10, 10)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(subjectLabel)
                        .addComponent(subjectTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(10, 10, 10)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(deliveryDelayLabel)
                        .addComponent(deliveryDelaySpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(deliveryDelayValueLabel))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(recipientListPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap())
        );
    }

    // Variables declaration
    private JLabel replyToLabel;
    private JLabel subjectLabel;
    private JLabel deliveryDelayLabel;
    private JSpinner deliveryDelaySpinner;
    private JLabel deliveryDelayValueLabel;
    private JTextField subjectTextField;
    private JTextField replyToTextField;
    private JPanel recipientListPanel;
    private JScrollPane recipientListScrollPane;
    private JList recipientList;
    // End of variables declaration

    /**
     * Initializes form fields from the service configuration object.
     *
     * @param sco the service configuration object.
     * @throws ServiceConfigurationException on error.
     */
    @Override
    public void initForm(ServiceConfigurationObject sco) throws ServiceConfigurationException {
        // A failure on one field skips the later ones, which keep their previous values, including
        // the recipient list.
        try {
            invoker = (SlangRequestTool) getSharedProperty("SLANG_REQUEST_TOOL_PROP");
            invokerProvider.setInvoker(invoker);

            // Reply-to is read directly, so a missing property fails on toString; the other fields
            // go through ServiceUtils.
            replyToTextField.setText(sco.getProperty("reply.to.address").toString());
            subjectTextField.setText(ServiceUtils.getProperty(sco, "message.subject"));
            // Uses "0" as the default argument. Non-numeric text throws NumberFormatException,
            // which the catch handles.
            deliveryDelaySpinner.setValue(Integer.parseInt(ServiceUtils.getProperty(sco, "mail.delivery.delay", "0")));
            // The list is cleared first so that a second initForm call does not add the same
            // recipients twice.
            recipientListView.clear();
            String recipientsStr = ServiceUtils.getProperty(sco, "recipients.list");
            if (!StringUtils.isNullOrEmpty(recipientsStr)) {
                // For example, "a@x; b@y" gives "a@x" and "b@y" after trimming. "a@x;;b@y" also
                // adds an empty entry, while a trailing ";" adds nothing, because split drops
                // trailing empty strings.
                String[] recipients = recipientsStr.split(";");
                for (String recipient : recipients) {
                    recipientListView.addElement(recipient.trim());
                }
            }
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "Form initialization error.");
        }
        // This runs outside the try, so the reply-to check is re-evaluated even after a load
        // error.
        fieldsChecker.checkFields();
    }

    /**
     * Writes form fields to the service configuration object.
     *
     * @param sco the service configuration object.
     * @throws ServiceConfigurationException on error.
     */
    @Override
    public void saveForm(ServiceConfigurationObject sco) throws ServiceConfigurationException {
        try {
            // Reply-to is written with setValue on the existing property; the other values go
            // through ServiceUtils.setProperty with a type, a display name and a description.
            sco.getProperty("reply.to.address").setValue(replyToTextField.getText());
            ServiceUtils.setProperty(sco, "message.subject", subjectTextField.getText(), ServicePropertyType.STRING, "Message Subject", "Message Subject.", "");
            // The spinner's Integer value is passed unchanged, with the NUMERIC type.
            ServiceUtils.setProperty(sco, "mail.delivery.delay", deliveryDelaySpinner.getValue(), ServicePropertyType.NUMERIC, "Mail Delivery Delay", "Mail Delivery Delay.", "");
            StringBuilder recipients = new StringBuilder();
            for (String recipient : recipientListView.listElements()) {
                // Empty entries, such as those loaded from ";;", are left out of the saved string.
                if (!recipient.isEmpty()) {
                    recipients.append(recipient).append(";");
                }
            }
            // The trailing separator is dropped: ["a@x", "", "b@y"] builds "a@x;b@y;" and is saved
            // as "a@x;b@y". An empty list is saved as "". No spaces are added, so initForm's split
            // and trim read the same entries back.
            ServiceUtils.setProperty(sco, "recipients.list", recipients.length() > 0 ? recipients.substring(0, recipients.length() - 1) : "", ServicePropertyType.STRING, "Recipients List", "Recipients List.", "");
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "Form Save error.");
        }
    }

    /**
     * Adds all necessary fields to FieldsChecker and starts document listener.
     */
    private void initFieldChecker() {
        // The reply-to field is the only one checked, with an emptiness test labelled "Reply To".
        fieldsChecker.addCheckAction(replyToTextField, fieldsChecker.new IsEmptyTextComponentAction("Reply To"));
        // Started only after the check action has been added.
        fieldsChecker.initDocumentListener();
    }

}
