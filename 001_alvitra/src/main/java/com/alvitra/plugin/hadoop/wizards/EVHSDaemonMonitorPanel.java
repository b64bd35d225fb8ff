/*
 * Builds a Swing form for editing one file monitor: its name, a file mask, an action chosen from
 * Copy, Move, Delete, Rename or None with an optional target folder, and an optional event id. The
 * constructor creates the widgets and loads them from a Monitor value. It then registers the panel
 * as document listener on the four text fields and attaches a macros menu to the folder field.
 * Changes to the action combo box or the raise-event check box re-enable dependent controls and
 * re-run checkFields, which posts the first validation error or clears the message. getMonitor
 * reads the widgets back into a new Monitor.
 */
package com.alvitra.plugin.hadoop.wizards;

import com.alvitra.shell.dialogs.PreparedEventIdsDialog;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.SlangRequestToolProvider;
import com.alvitra.shell.utils.StringUtils;
import com.alvitra.shell.utils.panels.AbstractMessagePanel;
import com.alvitra.shell.utils.slang.SlangRequestTool;
import com.alvitra.shell.wizards.assist.AssistMenuFactory;

import java.awt.event.ActionEvent;

/**
 * Validation results reach the user through setMessage from AbstractMessagePanel, and callers
 * collect the edited values with getMonitor.
 */
public class EVHSDaemonMonitorPanel extends AbstractMessagePanel {
  /**
   * Starts from an empty Monitor: all text fields are blank, raise event is off, and the combo box
   * stays on its first entry, Copy, because an empty action is never applied.
   */
  public EVHSDaemonMonitorPanel(SlangRequestTool invoker) {
    this(invoker,new Monitor());
  }

	public EVHSDaemonMonitorPanel(SlangRequestTool invoker, Monitor monitor) {
		// Must run first, since every widget field is null until initComponents creates it.
		initComponents();
    this.invoker = invoker;
    // The provider must hold the invoker before attachMacrosMenu below is given the provider.
    invokerProvider.setInvoker(invoker);
    UiUtils.setupComboBoxRendererMargin(remoteActionComboBox);
    nameTextField.setText(monitor.getName());
    maskTextField.setText(monitor.getMask());
    // A null or empty action leaves the combo box on its current entry instead of setting it to an
    // empty value.
    if (!StringUtils.isNullOrEmpty(monitor.getRemoteAction())) {
      remoteActionComboBox.setSelectedItem(monitor.getRemoteAction());
    }
    remoteFolderTextField.setText(monitor.getRemoteActionParam());
    raiseEventCheckBox.setSelected(monitor.isRaiseEvent());
    eventIdTextField.setText(monitor.getEventId());
				
    // Listeners are added only after the fields are filled, so the setText calls above raise no
    // document events to this panel.
    nameTextField.getDocument().addDocumentListener(this);
    maskTextField.getDocument().addDocumentListener(this);
    eventIdTextField.getDocument().addDocumentListener(this);
    remoteFolderTextField.getDocument().addDocumentListener(this);
    
    // The menu is attached whatever the loaded action is; the combo box handler removes it again
    // when the action becomes Delete or None.
    AssistMenuFactory.attachMacrosMenu(invokerProvider, remoteFolderTextField);

    // Brings the event id controls in line with the check box value just loaded from the monitor.
    initPanel();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {

		iconLabel = new javax.swing.JLabel();
		maskLabel = new javax.swing.JLabel();
		remoteActionLabel = new javax.swing.JLabel();
		eventIdLabel = new javax.swing.JLabel();
		remoteActionComboBox = new javax.swing.JComboBox<String>();
		maskTextField = new javax.swing.JTextField();
		raiseEventCheckBox = new javax.swing.JCheckBox();
		eventIdTextField = new javax.swing.JTextField();
		eventIdButton = new javax.swing.JButton();
		nameLabel = new javax.swing.JLabel();
		nameTextField = new javax.swing.JTextField();
		remoteFolderLabel = new javax.swing.JLabel();
		remoteFolderTextField = new javax.swing.JTextField();

		// getResource yields null for a missing image and ImageIcon then throws, so construction
		// fails if this resource is absent from the classpath.
		iconLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alvitra/shell/images/monitor_preferences.png"))); // NOI18N

		org.openide.awt.Mnemonics.setLocalizedText(maskLabel, "Mask:"); // NOI18N

		org.openide.awt.Mnemonics.setLocalizedText(remoteActionLabel, "Remote Action:"); // NOI18N

		org.openide.awt.Mnemonics.setLocalizedText(eventIdLabel, "Event Id:"); // NOI18N
		// The event id controls all start disabled; initPanel later enables them to match the
		// raise-event check box.
		eventIdLabel.setEnabled(false);

		// These literals must match the names tested in remoteActionComboBoxActionPerformed, where
		// Delete and None disable the folder field.
		remoteActionComboBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Copy", "Move", "Delete", "Rename", "None"  }));
		remoteActionComboBox.setToolTipText("Specifies action which should be applied on matched file."); // NOI18N
		remoteActionComboBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				remoteActionComboBoxActionPerformed(evt);
			}
		});

		maskTextField.setToolTipText("Specifies pattern for the files which this monitor is supposed to process."); // NOI18N

		org.openide.awt.Mnemonics.setLocalizedText(raiseEventCheckBox, "Raise Event on Action"); // NOI18N
		raiseEventCheckBox.setEnabled(false);
		raiseEventCheckBox.setMargin(new java.awt.Insets(2, 0, 2, 2));
		raiseEventCheckBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				raiseEventCheckBoxActionPerformed(evt);
			}
		});

		// The event id cannot be typed; it comes from the loaded monitor or from the dialog opened
		// by eventIdButton.
		eventIdTextField.setEditable(false);
		eventIdTextField.setEnabled(false);

		eventIdButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/alvitra/shell/images/EventObject.png"))); // NOI18N
		eventIdButton.setEnabled(false);
		// Equal minimum, preferred and maximum sizes keep the button a 22 by 22 pixel square
		// whatever space the layout offers.
		eventIdButton.setMaximumSize(new java.awt.Dimension(22, 22));
		eventIdButton.setMinimumSize(new java.awt.Dimension(22, 22));
		eventIdButton.setPreferredSize(new java.awt.Dimension(22, 22));
		eventIdButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				eventIdButtonActionPerformed(evt);
			}
		});

		org.openide.awt.Mnemonics.setLocalizedText(nameLabel, "Name:"); // NOI18N

		nameTextField.setToolTipText("Specifies name of the monitor."); // NOI18N

		org.openide.awt.Mnemonics.setLocalizedText(remoteFolderLabel, "to Folder:"); // NOI18N

		remoteFolderTextField.setToolTipText("Specifies additional parameter for file action (if necessary)."); // NOI18N

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		// Two columns, labels on the left and inputs on the right; in the action row the combo box
		// is fixed at 102 pixels and the folder field starts at 189 pixels and takes any extra
		// width.
		layout.setHorizontalGroup(layout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(remoteActionLabel).addComponent(maskLabel).addComponent(eventIdLabel)
												.addComponent(iconLabel).addComponent(nameLabel))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(maskTextField)
												.addGroup(
														layout.createSequentialGroup()
																.addComponent(eventIdTextField)
																.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(eventIdButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
																		javax.swing.GroupLayout.PREFERRED_SIZE))
												.addGroup(
														layout.createSequentialGroup().addComponent(raiseEventCheckBox).addGap(0, 0, Short.MAX_VALUE))
												.addComponent(nameTextField)
												.addGroup(
														layout.createSequentialGroup()
																.addComponent(remoteActionComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 102,
																		javax.swing.GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(remoteFolderLabel)
																.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(remoteFolderTextField, javax.swing.GroupLayout.DEFAULT_SIZE, 189,
																		Short.MAX_VALUE))).addContainerGap()));

		// Rows run top to bottom as icon, name, mask, action with folder, check box and event id,
		// separated by fixed gaps of 18, 10, 10, 15 and 15 pixels.
		layout.setVerticalGroup(layout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addComponent(iconLabel)
								.addGap(18, 18, 18)
								.addGroup(
										layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(nameLabel)
												.addComponent(nameTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.PREFERRED_SIZE))
								.addGap(10, 10, 10)
								.addGroup(
										layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(maskLabel)
												.addComponent(maskTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.PREFERRED_SIZE))
								.addGap(10, 10, 10)
								.addGroup(
										layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addGroup(
														layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
																.addComponent(remoteFolderLabel)
																.addComponent(remoteFolderTextField, javax.swing.GroupLayout.PREFERRED_SIZE,
																		javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
												.addGroup(
														layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
																.addComponent(remoteActionLabel)
																.addComponent(remoteActionComboBox, javax.swing.GroupLayout.PREFERRED_SIZE,
																		javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
								.addGap(15, 15, 15).addComponent(raiseEventCheckBox).addGap(15, 15, 15)
								.addGroup(
										layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(eventIdLabel)
												.addComponent(eventIdTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addComponent(eventIdButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.PREFERRED_SIZE)).addContainerGap()));
	}

  private void eventIdButtonActionPerformed(ActionEvent evt) {
    // Passes the invoker and the read-only event id field to the dialog through
    // showAndFillEventDialog.
    new PreparedEventIdsDialog(invoker).showAndFillEventDialog(eventIdTextField);
   }

  private void raiseEventCheckBoxActionPerformed(ActionEvent evt) {
    // Updates the event id controls before validating, so unchecking the box stops an empty event
    // id from being reported.
    initPanel();
    checkFields();
   }

  private void remoteActionComboBoxActionPerformed(ActionEvent evt) {
    // Delete and None, matched case-insensitively, take no target folder, so the field, its label
    // and its macros menu are switched off; the other actions switch them back on. For example,
    // moving from Move to Delete with an empty folder clears the Remote Folder error, because
    // checkFields skips a disabled folder field.
    String action = remoteActionComboBox.getSelectedItem().toString();
    if (action.equalsIgnoreCase("Delete") || action.equalsIgnoreCase("None")) {
      remoteFolderTextField.setEnabled(false);
      remoteFolderLabel.setEnabled(false);
      AssistMenuFactory.removeMacrosMenu(remoteFolderTextField);
			} else {
      remoteFolderTextField.setEnabled(true);
      remoteFolderLabel.setEnabled(true);
      AssistMenuFactory.attachMacrosMenu(invokerProvider, remoteFolderTextField);
			}
    checkFields();
  }

	/**
	 * Checks run in a fixed order and only the first failure is shown; with both name and mask
	 * empty the message is Name must be specified. The folder is required only while enabled, the
	 * event id only while raise event is selected, and a null message means all checks passed.
	 */
	public void checkFields() {
		if (StringUtils.isNullOrEmpty(nameTextField.getText())) {
			setMessage(new Message(this, Status.ERROR, "Name must be specified"));
		} else if (StringUtils.isNullOrEmpty(maskTextField.getText())) {
			setMessage(new Message(this, Status.ERROR, "Mask must be specified"));
		} else if (remoteFolderTextField.isEnabled() && StringUtils.isNullOrEmpty(remoteFolderTextField.getText())) {
			setMessage(new Message(this, Status.ERROR, "Remote Folder must be specified"));
     } else if (raiseEventCheckBox.isSelected() && StringUtils.isNullOrEmpty(eventIdTextField.getText())) {
      setMessage(new Message(this, Status.ERROR, "Event Id must be specified"));
		} else setMessage(null);
	}

	public Monitor getMonitor() {
    // Copies each widget as it stands, including text in disabled fields: a folder typed before
    // switching to Delete is still stored, as is an event id when raise event is off.
    return new Monitor(nameTextField.getText(),maskTextField.getText(),remoteActionComboBox.getSelectedItem().toString(),remoteFolderTextField.getText(),raiseEventCheckBox.isSelected(),eventIdTextField.getText());
	}

  /**
   * Shared by the constructor and the check box handler, so label, field and button always share
   * one enabled state.
   */
  private void initPanel(){
  eventIdLabel.setEnabled(raiseEventCheckBox.isSelected());
  eventIdTextField.setEnabled(raiseEventCheckBox.isSelected());
  eventIdButton.setEnabled(raiseEventCheckBox.isSelected());
  }
  
  private javax.swing.JButton eventIdButton;
  private javax.swing.JLabel eventIdLabel;
  private javax.swing.JTextField eventIdTextField;
	private javax.swing.JLabel iconLabel;
	private javax.swing.JLabel maskLabel;
	private javax.swing.JTextField maskTextField;
	private javax.swing.JLabel nameLabel;
	private javax.swing.JTextField nameTextField;
  private javax.swing.JCheckBox raiseEventCheckBox;
  private javax.swing.JComboBox remoteActionComboBox;
  private javax.swing.JLabel remoteActionLabel;
  private javax.swing.JLabel remoteFolderLabel;
  private javax.swing.JTextField remoteFolderTextField;
	/**
	 * Passed to PreparedEventIdsDialog each time the event id button is pressed.
	 */
	private SlangRequestTool invoker = null;
  /**
   * Supplies the invoker to the macros menus attached to the folder field.
   */
  private SlangRequestToolProvider invokerProvider = new SlangRequestToolProvider();
  
  /**
   * Value holder for one monitor's settings with no setters, so an edited monitor is a new
   * instance from getMonitor; the no-arg constructor keeps the empty-string and false defaults.
   */
  public static class Monitor {
		private String name = "";
		private String mask = "";
    private String remoteAction = "";
    private String remoteActionParam = "";
    private boolean raiseEvent = false;
    private String eventId = "";
		
		public Monitor() {
		}
		
    /**
     * Stores each argument as given, without null checks or trimming.
     */
    public Monitor(String name, String mask, String remoteAction, String remoteActionParam, boolean raiseEvent, String eventId) {
			this.name = name;
			this.mask = mask;
      this.remoteAction = remoteAction;
      this.remoteActionParam = remoteActionParam;
      this.raiseEvent = raiseEvent;
      this.eventId = eventId;
		}

		public String getName() {
			return name;
		}

		public String getMask() {
			return mask;
		}

    public String getRemoteAction() {
      return remoteAction;
    }

    public String getRemoteActionParam() {
      return remoteActionParam;
    }

    public boolean isRaiseEvent() {
      return raiseEvent;
    }

    public String getEventId() {
      return eventId;
    }
  
  }
  
}
