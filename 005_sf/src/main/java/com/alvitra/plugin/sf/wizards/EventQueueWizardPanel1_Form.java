/*
 * Shows queue-type event collections in a table and hands the user's choices to the wizard. The
 * constructor loads the collection list, wraps it in a CustomTableModel and installs custom
 * renderers for Boolean and Object cells, all sharing that one list. saveForm asks the model which
 * collections are needed and stores them as the QUEUE_DATA shared property; initForm does nothing.
 */
package com.alvitra.plugin.sf.wizards;

import com.alvitra.plugin.sf.utils.EventQueueTableUtils;
import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;

import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class EventQueueWizardPanel1_Form extends IAbstractWizardConfigurationForm<SalesForceWizardFactory> {

    /**
     * Creates new form EventQueueWizardPanel1_Form
     */
    public EventQueueWizardPanel1_Form() {
        initComponents();       
        // The list is loaded only here, so the table shows the collections as they were when the
        // form was constructed; initForm does not reload them.
        ArrayList<EventQueueTableUtils.DataObject> queueData = EventQueueTableUtils.getEventCollectionInformation(EventQueueTableUtils.CollectionType.Queue);

        // The model, the Boolean renderer and the Object renderer all receive this same queueData
        // instance.
        EventQueueTableUtils.CustomTableModel tableModel = new EventQueueTableUtils.CustomTableModel(queueData);
        eventQueueTable.setModel(tableModel);
        
        // Take the stock Boolean renderer before replacing it; asked again afterwards, the
        // table would return the custom renderer itself.
        TableCellRenderer oldRendererBoolean = eventQueueTable.getDefaultRenderer(Boolean.class);
        TableCellRenderer renderer = new EventQueueTableUtils.CustomTableCellRenderer(oldRendererBoolean, queueData, "Event Queue");
        eventQueueTable.setDefaultRenderer(Boolean.class, renderer);       
        
        // Boolean and Object are separate keys, so replacing the Boolean renderer does not change
        // this lookup. Because JTable falls back along a column class's superclasses, the Object
        // renderer covers every column whose class has no closer renderer, such as String.
        TableCellRenderer oldRendererString = eventQueueTable.getDefaultRenderer(Object.class);
        TableCellRenderer rendererTable = new EventQueueTableUtils.CustomTableCellRenderer(oldRendererString, queueData, "Event Queue");
        eventQueueTable.setDefaultRenderer(Object.class, rendererTable);      
              
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initForm(SalesForceWizardFactory config) throws ServiceConfigurationException {
        // Nothing to do for now
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void saveForm(SalesForceWizardFactory config) throws ServiceConfigurationException {
        // The cast holds because the constructor installed a CustomTableModel; if another model
        // type were set on the table, this line would throw ClassCastException.
        EventQueueTableUtils.CustomTableModel model = (EventQueueTableUtils.CustomTableModel)eventQueueTable.getModel();
        setSharedProperty(EventQueueWizard.QUEUE_DATA, model.getListNeededCollections());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        eventQueueScrollPane = new javax.swing.JScrollPane();
        eventQueueTable = new javax.swing.JTable();

        // Minimum, preferred and maximum sizes are all 460 by 420, so the form keeps that size.
        setMaximumSize(new java.awt.Dimension(460, 420));
        setMinimumSize(new java.awt.Dimension(460, 420));
        setPreferredSize(new java.awt.Dimension(460, 420));

        eventQueueScrollPane.setViewportView(eventQueueTable);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(eventQueueScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE)
        );
        // The scroll pane is held at 135 px high, and the gap below prefers 285 px and can grow,
        // giving 135 + 285 = 420, the form's full height, with the table at the top.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(eventQueueScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 135, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 285, Short.MAX_VALUE))
        );
    }// </editor-fold>

    private JScrollPane eventQueueScrollPane;
    private JTable eventQueueTable;                           
                        

}
