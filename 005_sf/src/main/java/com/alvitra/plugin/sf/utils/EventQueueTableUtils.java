/*
 * Lists, checks and creates per-object event collections in a queue or table dataspace, and
 * provides the Swing model and renderer for a table where the user picks which ones to create.
 * Each dataspace method picks the dataspace type and name from CollectionType, opens its own
 * fabric connection, creates an accessor, and calls closeConnections after its work and its catch
 * blocks. Failures are logged through Exceptions.printStackTrace and never rethrown. Rows from
 * getEventCollectionInformation feed CustomTableModel and CustomTableCellRenderer by row index.
 * getListNeededCollections then gives the names to pass to createCollections.
 */
package com.alvitra.plugin.sf.utils;

import com.alvitra.cli.ds.DataspaceAccessor;
import com.alvitra.cli.ds.DataspaceType;
import com.alvitra.cli.tlp.FabricConnection;
import com.alvitra.cli.tlp.FabricConnectionException;
import com.alvitra.cli.tlp.FabricConnectionFactory;
import com.alvitra.cli.tlp.FabricConnectionFactoryException;
import com.alvitra.plugin.sf.Entry;
import com.alvitra.runtime.RuntimeContext;
import com.alvitra.sdo.mf.admin.TypeFactory;
import com.alvitra.sdo.operation.SLResponse;
import com.alvitra.sef.accessor.FabricComponentAccessorException;
import com.alvitra.sef.dataspace.DataspaceComponentException;
import com.alvitra.sef.security.SecurityManagerException;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.openide.util.Exceptions;

public class EventQueueTableUtils {
    /**
     * Queue mode works in the dataspace with this name, and table mode works in the one named by
     * TABLE_SPACE_NAME.
     */
    public static final String QUEUE_SPACE_NAME = "SFQueueStore";
    public static final String TABLE_SPACE_NAME = "SFTableStore";
    
    /**
     * Only fillCollectionsList looks this collection up; when it exists, its entry goes ahead of
     * the per-object ones.
     */
    public static final String exceptionEventsCollection = "SFExceptionEvents";
    /**
     * Selects QSPACE with QUEUE_SPACE_NAME or TSPACE with TABLE_SPACE_NAME; in createCollections
     * it also selects the queue or table request wording.
     */
    public static enum CollectionType {
        Queue, Table
    }    
    
    /**
     * Returns one row per name in SfUtils.sfMainObjects, in that order, with imported set when a
     * semantic type of that name exists and create set when the dataspace already has a collection
     * of that name. If connecting fails, the list comes back empty instead of throwing. Unlike
     * fillCollectionsList, it does not check RuntimeContext.isInitialized first.
     */
    public static ArrayList<DataObject> getEventCollectionInformation(CollectionType type) {
        ArrayList<DataObject> result = new ArrayList<>();
        DataspaceType dataspaceType;
        String dataspaceName;
        if (type == CollectionType.Queue) {           
            dataspaceType = DataspaceType.QSPACE;
            dataspaceName = QUEUE_SPACE_NAME;           
        } else {
            dataspaceType = DataspaceType.TSPACE;
            dataspaceName = TABLE_SPACE_NAME;
        }
        
        FabricConnection connection = null;
        DataspaceAccessor dataspaceAccessor = null;
        try {
            connection = (new FabricConnectionFactory()).createConnection();        
            connection.open();
            dataspaceAccessor = connection.createDataspaceAccessor(dataspaceType, dataspaceName);                      
            Boolean isImported, isCreated;
            
            for (String sObject : SfUtils.sfMainObjects) {
                // Both flags start false, so a row whose lookups throw is still added, reading as
                // not imported and not created.
                DataObject dataObject = new DataObject(sObject, false, false);
                try {
                    isImported = TypeFactory.existsSemanticType(sObject);
                    isCreated = false;
                    // A non-null lookup result is the only sign used that the collection already
                    // exists.
                    if (dataspaceAccessor.lookupCollection(sObject) != null) {                        
                        isCreated = true;
                    }
                    dataObject.setImported(isImported);
                    dataObject.setCreate(isCreated);
                } catch (DataspaceComponentException ex) {
                    // A lookup failure affects only this object's row; the loop goes on with the
                    // next name.
                    Exceptions.printStackTrace(ex);
                }
                // Added whether or not the lookups succeeded, so once the accessor exists the row
                // count equals the number of main objects.
                result.add(dataObject);
            }            

        } catch (FabricComponentAccessorException ex) {
            Exceptions.printStackTrace(ex);
        } catch (FabricConnectionException ex) {
            Exceptions.printStackTrace(ex);
        } catch (SecurityManagerException ex) {
            Exceptions.printStackTrace(ex);
        } catch (FabricConnectionFactoryException ex) {
            Exceptions.printStackTrace(ex);
        }          
        // Reached after success or after any caught exception; either argument may still be null
        // if its creation failed.
        closeConnections(dataspaceAccessor, connection);
        
        return result;
    }    
    
    /**
     * Appends an Entry for each collection that exists, exception events first, then main objects
     * in sfMainObjects order. The list is not cleared, so calling this twice on one list adds
     * duplicates.
     */
    public static void fillCollectionsList(List<Entry> list, CollectionType type) {
        DataspaceType dataspaceType;
        String dataspaceName;
        if (type == CollectionType.Queue) {           
            dataspaceType = DataspaceType.QSPACE;
            dataspaceName = QUEUE_SPACE_NAME;           
        } else {
            dataspaceType = DataspaceType.TSPACE;
            dataspaceName = TABLE_SPACE_NAME;
        }
        
        FabricConnection connection = null;
        DataspaceAccessor dataspaceAccessor = null;
        try {
            // Checked before anything is opened, so this early return leaves nothing to close and
            // the list untouched.
            if (!RuntimeContext.isInitialized()) {
                return;
            }
            connection = (new FabricConnectionFactory()).createConnection();        
            connection.open();
            dataspaceAccessor = connection.createDataspaceAccessor(dataspaceType, dataspaceName);
 

            // Here a DataspaceComponentException ends the whole listing, not just one name;
            // entries added before the failure stay in the list.
            if (dataspaceAccessor.lookupCollection(exceptionEventsCollection) != null) {
                    list.add(new Entry(exceptionEventsCollection));
            }
            
            for (String objName : SfUtils.sfMainObjects) {
                
                if (dataspaceAccessor.lookupCollection(objName) != null) {
                    list.add(new Entry(objName));
                }
            }
        } catch (DataspaceComponentException ex) {
            Exceptions.printStackTrace(ex);
        } catch (FabricComponentAccessorException ex) {
            Exceptions.printStackTrace(ex);
        } catch (FabricConnectionException ex) {
            Exceptions.printStackTrace(ex);
        } catch (SecurityManagerException ex) {
            Exceptions.printStackTrace(ex);
        } catch (FabricConnectionFactoryException ex) {
            Exceptions.printStackTrace(ex);
        }          
        closeConnections(dataspaceAccessor, connection);
    }
    
    /**
     * Sends one language request per name, built as prefix, name, a constraint on
     * event.sf.trigger.<name>, the event-consumer clause, then the suffix. For example, Table with
     * "Account" sends "create persistent event table Account constrained by
     * [event.sf.trigger.Account] with source event consumer primary key (SFId)".
     */
    public static void createCollections(CollectionType type, ArrayList<String> collections) {
        DataspaceType dataspaceType;
        String dataspaceName;
        String slangRequestPrefix;
        String slangRequestSuffix;
        if (type == CollectionType.Queue) {           
            dataspaceType = DataspaceType.QSPACE;
            dataspaceName = QUEUE_SPACE_NAME;    
            slangRequestPrefix = "create persistent event queue ";
            slangRequestSuffix = "";
        } else {
            dataspaceType = DataspaceType.TSPACE;
            dataspaceName = TABLE_SPACE_NAME;
            slangRequestPrefix = "create persistent event table ";
            // Only tables get a primary key clause; the queue suffix is empty, so queue requests
            // end after "event consumer".
            slangRequestSuffix = " primary key (SFId)";
        }
        
        FabricConnection connection = null;
        DataspaceAccessor dataspaceAccessor = null;
        try {
            // A null or empty list returns before any connection is opened.
            if (collections == null || collections.isEmpty()) {
                System.out.println("Collection list is null or empry.");
                return;
            }
            connection = (new FabricConnectionFactory()).createConnection();        
            connection.open();
            dataspaceAccessor = connection.createDataspaceAccessor(dataspaceType, dataspaceName);            
            SLResponse response;
            for (String collection : collections) {
                try {
                    // Each request has its own catch, so one rejected name does not stop the
                    // requests for the rest.
                    response = dataspaceAccessor.invokeLanguageRequest(
                            slangRequestPrefix + collection +
                            " constrained by [event.sf.trigger." + collection + "] with source event consumer" + 
                            slangRequestSuffix);
                    // The response text is only printed to standard output; callers get no result
                    // back.
                    System.out.println(response.getText());
                } catch (FabricComponentAccessorException ex) {
                    Exceptions.printStackTrace(ex);
                }
                
            }
        } catch (SecurityManagerException ex) {
            Exceptions.printStackTrace(ex);
        } catch (FabricConnectionException ex) {
            Exceptions.printStackTrace(ex);
        } catch (FabricComponentAccessorException ex) {
            Exceptions.printStackTrace(ex);
        } catch (FabricConnectionFactoryException ex) {
            Exceptions.printStackTrace(ex);
        }            
        closeConnections(dataspaceAccessor, connection);
    }
    
    /**
     * Closes the accessor before the connection it was created from, and skips any null argument.
     * A failed accessor close still closes the connection.
     */
    public static void closeConnections(DataspaceAccessor dataspaceAccessor, FabricConnection connection) {
        try {
            if (dataspaceAccessor != null) {                
                dataspaceAccessor.close();
            }
        } catch (FabricConnectionException ex) {
            Exceptions.printStackTrace(ex);
        }
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (FabricConnectionException ex) {
            Exceptions.printStackTrace(ex);
        }
    }
    /**
     * Wraps another renderer and restyles its component from the DataObject at the same index as
     * the view row. The data list must therefore be in the table's display order.
     */
    public static class CustomTableCellRenderer extends DefaultTableCellRenderer {
        private TableCellRenderer delegate = null;
        private ArrayList<DataObject> data = null;
        /**
         * Inserted into both tooltip texts, naming the kind of collection being created.
         */
        private String containerType = "";
        public CustomTableCellRenderer(TableCellRenderer defaultRenderer,
                ArrayList<DataObject> data, String containerType){
            this.delegate = defaultRenderer;
            this.data = data;
            this.containerType = containerType;
            
        }
        
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                  boolean isSelected, boolean hasFocus, int row, int col) {
              // The cast requires the delegate to return a JComponent, which is needed for
              // tooltips.
              JComponent c = (JComponent) delegate.getTableCellRendererComponent(
                          table, value, isSelected, hasFocus, row, col);
              // Tooltip and enabled state are reset first because renderer components are commonly
              // reused for every cell, so the last cell's state would carry over.
              c.setToolTipText(null);
              c.setEnabled(true);
              // lookup the row to render appropriately
              if (  data.get(row).isImported()) {
                  c.setEnabled(true);
                  // make the cell values bold;
                  c.setFont(new Font(c.getFont().getName(), Font.BOLD, c.getFont().getSize()));
              } else {
                  // For example, "Account" with container type "queue" shows "Account object is
                  // not imported. You have to import it before create queue".
                  c.setToolTipText(data.get(row).getsObjectName() + " object is not imported. You have to import it before create " +this.containerType);
                  c.setEnabled(false);
              }       
              // render the imported column as disabled
              if (col == 1) {
                  // The imported column is always drawn disabled, even for imported rows.
                  c.setEnabled(false);
              }
              
              // mark as created column
              if (data.get(row).isCreate()) {
                  c.setToolTipText(this.containerType + " for " + data.get(row).getsObjectName() + " is already created");
                  c.setEnabled(false);
              }              
              return c;
        }
    }
    
    /**
     * State of one table row. The flags are Boolean wrappers that the model, renderer and copy
     * constructor unbox, so they must not be set to null.
     */
    public static class DataObject {
        private String sObjectName = "";
        private Boolean imported = false;
        private Boolean create = false;
                
        public DataObject (DataObject obj) {
            sObjectName = obj.getsObjectName();
            // Unboxing here means the copy holds its own flag values; a null flag throws
            // NullPointerException.
            imported = obj.isImported().booleanValue();
            create = obj.isCreate().booleanValue();
        }
        
        public DataObject (String sObjectName, Boolean imported, Boolean create) {
            this.sObjectName = sObjectName;
            this.imported = imported;
            this.create = create;
        }        

        public String getsObjectName() {
            return sObjectName;
        }

        public void setsObjectName(String sObjectName) {
            this.sObjectName = sObjectName;
        }

        public Boolean isImported() {
            return imported;
        }

        public void setImported(Boolean imported) {
            this.imported = imported;
        }

        public Boolean isCreate() {
            return create;
        }

        public void setCreate(Boolean create) {
            this.create = create;
        }  
    }
    
    /**
     * Keeps initData, the rows as loaded, and runtimeData, per-row copies the user edits;
     * getListNeededCollections compares the two. The empty listener methods store no listeners, so
     * fireTable notifications reach no one.
     */
    public static class CustomTableModel extends AbstractTableModel implements TableModel {        
        private ArrayList<DataObject> runtimeData = null;
        private ArrayList<DataObject> initData = null;
        
        public CustomTableModel (ArrayList<DataObject> data) {
            this.initData = data;
            // Each row is copied so edits through setValueAt change runtimeData only and never the
            // DataObjects in initData.
            this.runtimeData = new ArrayList<>();
            for (DataObject element : this.initData) {
                this.runtimeData.add(new DataObject(element.getsObjectName(), 
                        element.isImported().booleanValue(), element.isCreate().booleanValue()));
            }
        } 
        
        @Override
        public int getRowCount(){
            return runtimeData.size();
        }
        @Override
        public int getColumnCount() {
            // Must match the three cases handled by getColumnName, getColumnClass and getValueAt.
            return 3;
        }
        @Override
        public String getColumnName(int column) {
            
            if (column == 0) {
                return "SObject Name";
            } else if (column == 1) {
                return "Imported";
            } else if (column == 2) {
                return "Create New";
            }
            return "unknown";
        }
        @Override
        public Class<?> getColumnClass(int column) {
            if (column == 0) {
                return String.class;
            } else if (column == 1) {
                // Reporting Boolean lets JTable's default renderer and editor show columns 1 and 2
                // as check boxes.
                return Boolean.class;
            } else if (column == 2) {
                return Boolean.class;
            }            
            return Object.class;
        }
        
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            if (columnIndex == 0) {
                return runtimeData.get(rowIndex).getsObjectName();
            } else if (columnIndex == 1) {
                return runtimeData.get(rowIndex).isImported();
            } else if (columnIndex == 2) {
                // Reads runtimeData, so the column shows the user's current ticks, not the loaded
                // state.
                return runtimeData.get(rowIndex).isCreate();
            }
            return null;
        }
        
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Name and imported columns are never editable.
            if (columnIndex == 0 || columnIndex == 1) {
                return false;
            }
            // Imported comes from runtimeData, which setValueAt never changes. Created comes from
            // initData, so a row the user just ticked stays editable and can be unticked again.
            if (runtimeData.get(rowIndex).isImported()) {
            // editing is enable only for enabled cells.
                if (!initData.get(rowIndex).isCreate()) {
                    return true;
                }
            }
            return false;
        }
        
        // Nothing to do.
        @Override
        public void addTableModelListener(TableModelListener l) {}
        @Override
        public void removeTableModelListener(TableModelListener l) {}
        
        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            if (columnIndex == 2) {
                // Only column 2 is stored, and the value must be a Boolean for the cast to
                // succeed.
                runtimeData.get(rowIndex).setCreate((Boolean)aValue);
            }
        }
        // List collections for creating
        public ArrayList<String> getListNeededCollections() {
            ArrayList<String> result = new ArrayList<String>();
            for (int i = 0; i < initData.size(); i++) {
                
                // Picks rows that were not created at load but are ticked now; for example, loaded
                // false and ticked true adds the name. Rows created at load are never returned,
                // and the order follows initData.
                if (!initData.get(i).isCreate() && runtimeData.get(i).isCreate()) {
                    result.add(initData.get(i).getsObjectName());
                }
            }
            return result;
        }

        
    }
    
    
    
}
