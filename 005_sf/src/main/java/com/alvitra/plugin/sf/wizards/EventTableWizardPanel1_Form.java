/*
 * Shows table-type event collections in a table and hands the user's choices to the wizard. The
 * constructor loads the collection list, puts it in a CustomTableModel that replaces the
 * placeholder model built by initComponents, and installs custom Boolean and Object renderers that
 * share the same list. saveForm reads the model's needed collections into the TABLE_DATA shared
 * property; initForm does nothing.
 */
package com.alvitra.plugin.sf.wizards;

import com.alvitra.plugin.sf.utils.EventQueueTableUtils;
import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;

import java.util.ArrayList;

import javax.swing.table.TableCellRenderer;

public class EventTableWizardPanel1_Form
	extends
		IAbstractWizardConfigurationForm<SalesForceWizardFactory> {

	/**
	 * Creates new form EventTableWizardPanel1_Form
	 */
	public EventTableWizardPanel1_Form() {
		initComponents();

		// The list is loaded only in the constructor, so the table shows the collections as they
		// were when the form was created; initForm does not reload them.
		ArrayList<EventQueueTableUtils.DataObject> tableData = EventQueueTableUtils
				.getEventCollectionInformation(EventQueueTableUtils.CollectionType.Table);

		EventQueueTableUtils.CustomTableModel tableModel = new EventQueueTableUtils.CustomTableModel(
				tableData);

		// This replaces the placeholder model set in initComponents, which is seven rows of nulls
		// under "Title 1" to "Title 4"; none of that placeholder data survives.
		eventTableTable.setModel(tableModel);

		// Take the stock Boolean renderer before replacing it; asked again afterwards, the
		// table would return the custom renderer itself.
		TableCellRenderer oldRendererBoolean = eventTableTable
				.getDefaultRenderer(Boolean.class);
		TableCellRenderer rendererBoolean = new EventQueueTableUtils.CustomTableCellRenderer(
				oldRendererBoolean, tableData, "Event Table");
		eventTableTable.setDefaultRenderer(Boolean.class, rendererBoolean);

		// Boolean and Object are separate keys, so the Boolean replacement above does not change
		// this lookup. JTable falls back along a column class's superclasses, so this Object
		// renderer covers every column without a closer match, such as String.
		TableCellRenderer oldRendererString = eventTableTable
				.getDefaultRenderer(Object.class);
		TableCellRenderer rendererTable = new EventQueueTableUtils.CustomTableCellRenderer(
				oldRendererString, tableData, "Event Table");
		eventTableTable.setDefaultRenderer(Object.class, rendererTable);

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initForm(SalesForceWizardFactory config)
			throws ServiceConfigurationException {
		// Nothing to do for now
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void saveForm(SalesForceWizardFactory config)
			throws ServiceConfigurationException {
		// The cast holds because the constructor installed a CustomTableModel; any other model on
		// the table would make it throw ClassCastException.
		EventQueueTableUtils.CustomTableModel model = (EventQueueTableUtils.CustomTableModel) eventTableTable.getModel();
		setSharedProperty(EventTableWizard.TABLE_DATA, model.getListNeededCollections());
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		eventTableScrollPane = new javax.swing.JScrollPane();
		eventTableTable = new javax.swing.JTable();

		// Minimum, preferred and maximum sizes are all 460 by 420, so the form keeps that size.
		setMaximumSize(new java.awt.Dimension(460, 420));
		setMinimumSize(new java.awt.Dimension(460, 420));
		setPreferredSize(new java.awt.Dimension(460, 420));

		// Placeholder model for the form builder only; the constructor overwrites it right after
		// initComponents returns.
		eventTableTable.setModel(new javax.swing.table.DefaultTableModel(
				new Object[][] { { null, null, null, null },
						{ null, null, null, null }, { null, null, null, null },
						{ null, null, null, null }, { null, null, null, null },
						{ null, null, null, null }, { null, null, null, null } },
				new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		eventTableScrollPane.setViewportView(eventTableTable);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout
				.setHorizontalGroup(layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addComponent(eventTableScrollPane,
								javax.swing.GroupLayout.DEFAULT_SIZE, 460,
								Short.MAX_VALUE));
		// The scroll pane is held at 135 px high, and the gap below prefers 285 px and can grow:
		// 135 + 285 = 420, the form's height, which keeps the table at the top.
		layout
				.setVerticalGroup(layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								layout
										.createSequentialGroup()
										.addComponent(
												eventTableScrollPane,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												135,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(0, 285, Short.MAX_VALUE)));
	}// </editor-fold>

	// Variables declaration
	private javax.swing.JScrollPane eventTableScrollPane;
	private javax.swing.JTable eventTableTable;
	// End of variables declaration

}
