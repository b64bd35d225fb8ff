/*
 * Shows 22 fixed Mongo client options as a Name/Value table backed by the data list. initForm
 * fills data with one row per entry of properties, in that order, and saveForm copies every row
 * back into the ClientFactory. The mouse adapter edits rows in place. A double-click opens an
 * editor chosen from enumsMap, numericProperties or booleanProperties, and a popup Reset clears a
 * value. The renderer assumes the data rows follow the order of properties.
 */
package com.alvitra.plugin.mongodb.wizards;

import com.alvitra.service.osf.clients.ClientFactory;
import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;
import com.alvitra.shell.dialogs.PreparedPanelDialog;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.BaseTableModel;
import com.alvitra.shell.windows.properties.AbstractPropertyPanel;
import com.alvitra.shell.windows.properties.Property;
import com.alvitra.shell.windows.properties.PropertyBooleanPanel;
import com.alvitra.shell.windows.properties.PropertyEnumPanel;
import com.alvitra.shell.windows.properties.PropertyNumericPanel;
import com.alvitra.shell.windows.properties.PropertyStringPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class MongoConnectionWizardPanel2_Form extends IAbstractWizardConfigurationForm<ClientFactory>{
	public MongoConnectionWizardPanel2_Form() {
		initComponents();
		propScrollPane.getViewport().setBackground(Color.WHITE);
		// Replaces the designer's 4x4 placeholder model with one over the Name and Value columns
		// and the data list.
		propTable.setModel(new BaseTableModel(Arrays.asList("Name", "Value"), data));
		propTable.addMouseListener(new TableMouseAdapter());
		// Selected rows draw white text. Options outside nonMongoProperties draw blue, and
		// database and useFastCodec draw black. The row index is looked up in properties, not
		// data, which matches only because initForm adds rows in properties order.
		propTable.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
				JComponent c = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
				c.setToolTipText(null);
				c.setEnabled(true);
				if(isSelected){
					c.setForeground(Color.WHITE);
				}else if(!MongoConnectionWizardPanel2_Form.nonMongoProperties.contains(properties.get(row))){
					c.setForeground(Color.BLUE);
				}else{
					c.setForeground(Color.BLACK);
				}
				return c;
			}
		});
	}
	
    /**
     * The scroll pane always shows its vertical bar and fills the form both ways from a 460-pixel
     * default.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        propScrollPane = new JScrollPane();
        propTable = new JTable();

        propScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        propTable.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        propScrollPane.setViewportView(propTable);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(propScrollPane, GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(propScrollPane, GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE)
        );
    }//GEN-END:initComponents

	@Override
	public void initForm(ClientFactory cfo) throws ServiceConfigurationException {
		try{
			// Cleared first, so a repeated call does not append a second set of rows.
			data.clear();
			for(String property : properties){
				// A missing option gets an empty string, not null, so saveForm's toString has a
				// value to convert. For example, an absent socketTimeout gives the row
				// [socketTimeout, ""].
				if(cfo.getProperties().containsKey(property)){
					ArrayList<Object> row = new ArrayList<Object>();
					row.add(property);
					row.add(cfo.getProperty(property));
					data.add(row);
				}else{
					ArrayList<Object> row = new ArrayList<Object>();
					row.add(property);
					row.add("");
					data.add(row);
				}
			}
		}catch(Exception ex){
			UiUtils.showExceptionDialog(getClass(), ex, "Form initialization error.");
		}
	}
	
	@Override
	public void saveForm(ClientFactory cfo) throws ServiceConfigurationException {
		try{
			// Every row is written, including empty ones, so options never set are stored as empty
			// strings. Non-string values go through toString, e.g. an Integer 5000 is stored as
			// "5000".
			for(List<Object> row : data){
				cfo.setProperty(row.get(0).toString(), row.get(1).toString());
			}
		}catch(Exception ex){
			UiUtils.showExceptionDialog(getClass(), ex, "Form saving error.");
		}
	}
	
	/**
	 * Double-click edits a row. A release selects the row and, on a popup trigger, offers Reset.
	 */
	private class TableMouseAdapter extends MouseAdapter{
		@Override
		public void mouseClicked(MouseEvent e){
			if(e.getClickCount() == 2){
				int clickedRow = propTable.rowAtPoint(e.getPoint());
				AbstractPropertyPanel panel = null;
				List<Object> row = data.get(clickedRow);
				String propertyName = row.get(0).toString();
				Property property = new Property(propertyName, row.get(1));
				// The editor is chosen in the order enum, numeric, boolean, then string, so
				// database and description fall through to the string editor.
				if(enumsMap.get(propertyName) != null){
					panel = new PropertyEnumPanel(property, enumsMap.get(propertyName), AbstractPropertyPanel.Action.EDIT);
				}else if(numericProperties.contains(propertyName)){
					// An empty numeric value starts the editor at 0. Other text goes through
					// Integer.parseInt, e.g. "5000" becomes 5000. Text that is not an integer
					// throws NumberFormatException before any dialog opens.
					if(property.getValue().toString().isEmpty()){
						property.setValue(0);
					}else{
						property.setValue(Integer.parseInt(property.getValue().toString()));
					}
					panel = new PropertyNumericPanel(property, AbstractPropertyPanel.Action.EDIT);
				}else if(booleanProperties.contains(propertyName)){
					panel = new PropertyBooleanPanel(property, AbstractPropertyPanel.Action.EDIT);
				}else{
					panel = new PropertyStringPanel(property, AbstractPropertyPanel.Action.EDIT);
				}
				// Only OK writes the edited value back into the row; cancelling leaves data
				// unchanged.
				if(PreparedPanelDialog.displayDialog(panel, "Edit Property", true, false) == JOptionPane.OK_OPTION){
					row.set(1, panel.getProperty().getValue());
					propTable.revalidate();
				}
			}
		}
		
		@Override
		public void mouseReleased(MouseEvent e){
			final int clickedRow = propTable.rowAtPoint(e.getPoint());
			// A release outside the rows, after a drag, selects nothing and opens no popup.
			if(clickedRow < 0){
				return;
			}
			// Every release over a row selects it, whether or not a popup follows.
			propTable.setRowSelectionInterval(clickedRow, clickedRow);
			if(e.isPopupTrigger()){
				JMenuItem reset = new JMenuItem("Reset");
				reset.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Reset stores an empty string, which saveForm then writes as an empty
						// value. clickedRow is final so this listener can read it.
						data.get(clickedRow).set(1, "");
						propTable.revalidate();
						propTable.repaint();
					}
				});
				JPopupMenu popup = new JPopupMenu();
				popup.add(reset);
				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	};
	
    /**
     * Sets which options appear and their row order; the renderer indexes this list by row number.
     */
    private static final List<String> properties = Arrays.asList("database", "useFastCodec", "description", "readPreference",
    		"writeConcern", "minConnectionPoolSize", "maxConnectionPoolSize", "serverSelectionTimeout", "maxWaitTime", 
    		"maxConnectionIdleTime", "maxConnectionLifeTime", "threadsAllowedToBlockForConnectionMultiplier", 
    		"connectTimeout", "socketTimeout", "socketKeepAlive", "sslEnabled", "alwaysUseMBeans", "heartbeatFrequency", 
    		"minHeartbeatFrequency", "heartbeatConnectTimeout", "heartbeatSocketTimeout", "localThreshold");
    /**
     * Options opened in the numeric editor after parsing with Integer.parseInt.
     */
    private static final List<String> numericProperties = Arrays.asList("minConnectionPoolSize", "maxConnectionPoolSize", 
    		"serverSelectionTimeout", "maxWaitTime", "maxConnectionIdleTime", "maxConnectionLifeTime", 
    		"threadsAllowedToBlockForConnectionMultiplier", "connectTimeout", "socketTimeout", "heartbeatFrequency", 
    		"minHeartbeatFrequency", "heartbeatConnectTimeout", "heartbeatSocketTimeout", "localThreshold");
    private static final List<String> booleanProperties = Arrays.asList("useFastCodec", "socketKeepAlive", "sslEnabled", 
    		"alwaysUseMBeans");
    /**
     * Options drawn in black rather than blue.
     */
    private static final List<String> nonMongoProperties = Arrays.asList("database", "useFastCodec");
    /**
     * Maps an option name to the choices the enum editor offers; filled once in the static block
     * below.
     */
    private static final HashMap<String, Object[]> enumsMap = new HashMap<String, Object[]>();

    /**
     * Backing rows shared by the table model, initForm, saveForm and the mouse handlers; each row
     * is [name, value].
     */
    private final List<List<Object>> data = new ArrayList<List<Object>>();
    private JScrollPane propScrollPane;
    private JTable propTable;

	static{
		enumsMap.put("readPreference", new String[]{"PRIMARY", "PRIMARY_PREFERRED", "SECONDARY", "SECONDARY_PREFERRED", "NEAREST"});
		enumsMap.put("writeConcern", new String[]{"ACKNOWLEDGED/NORMAL", "UNACKNOWLEDGED", "FSYNCED", "JOURNALED", "REPLICA_ACKNOWLEDGED"});
	}
}
