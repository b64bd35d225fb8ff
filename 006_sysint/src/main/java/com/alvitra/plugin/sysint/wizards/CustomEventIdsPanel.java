/*
 * Lets the user pick one event id from two single-selection lists in a dialog, then copies it into
 * a text field. The left list groups the given mapping objects' own event ids and the data events
 * found for each semantic type. The right list groups ImmutableEventDatagram prototypes by
 * category. The panel listens to itself: selections update the stored id, and button presses
 * update the stored command. Once the dialog closes, showAndFillDialog writes the id only on OK.
 */
package com.alvitra.plugin.sysint.wizards;

import com.alvitra.omf.mapper.MappingObject;
import com.alvitra.sdo.rowset.RowException;
import com.alvitra.service.ui.dialogs.DialogEventSource;
import com.alvitra.service.ui.dialogs.DialogFactory;
import com.alvitra.service.ui.dialogs.DialogListener;
import com.alvitra.service.ui.dialogs.ListView;
import com.alvitra.service.ui.dialogs.ListViewNode;
import com.alvitra.service.ui.dialogs.PanelDialog;
import com.alvitra.shell.dialogs.ListViewPanel;
import com.alvitra.shell.images.ImagesUtils;
import com.alvitra.shell.navigator.NavigatorTopComponent;
import com.alvitra.shell.navigator.nodes.actions.EventPrototypeActions;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.EventPrototypesUtils;
import com.alvitra.shell.utils.RepositoryUtils;
import com.alvitra.shell.utils.RuntimeDialogUtils;
import com.alvitra.shell.utils.StringUtils;
import com.alvitra.shell.utils.slang.SlangRequestTool;
import com.alvitra.shell.utils.ui.list.ListCategory;

import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class CustomEventIdsPanel extends RuntimeDialogUtils.DefaultBasePanel implements DialogListener
{   
    /**
     * The invoker must be stored before either list is built because both query the repository
     * through it. initComponents must run first because it creates the containers the lists are
     * added to. Query exceptions propagate to the caller.
     */
    public CustomEventIdsPanel(SlangRequestTool invoker, List<MappingObject> mappingObjects) throws SlangRequestTool.SlangRequestException, SQLException, RowException
    {
        initComponents();
        this.invoker = invoker;
        initSourceObjectsPanel(mappingObjects);
        initOtherEventsPanel();
    }
        
    private void initComponents() 
    {
        sourceObjectsPanel = new javax.swing.JPanel();
        otherEventsPanel = new javax.swing.JPanel();
        sourceObjectsPanel.setToolTipText("Other Events");
        sourceObjectsPanel.setLayout(new java.awt.BorderLayout());
        otherEventsPanel.setLayout(new java.awt.BorderLayout());

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The two containers sit side by side, each stretching horizontally, with an 11 pixel gap
        // between them.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(sourceObjectsPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(11, 11, 11)
                .addComponent(otherEventsPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Both containers share one row. The source container prefers a height of 280 pixels.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(sourceObjectsPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
                    .addComponent(otherEventsPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Records the command of the last button pressed; showAndFillDialog compares it with "OK"
        // once the dialog closes.
        cmd = e.getActionCommand();
    }
    
    @Override
    public void viewSelectionOccured(DialogEventSource e)
    {
        // Events with no selected node are ignored, so clearing a list never erases the stored
        // choice.
        if (!e.selectedViewNodes.isEmpty())
        {
            // The dialog name tells which list fired. Clearing the other list leaves one
            // highlighted item across both lists, matching the single stored value.
            if(e.dialogName.equals(SourceObjectsDialog)) 
                otherObjectsListPanel.clearSelection();            
            else
               sourceObjectsListPanel.clearSelection(); 
            selection = ((ListViewNode)e.selectedPath[0]).getName();
        }
    }
    
    /**
     * Returns the last name picked in either list, or null if nothing was picked.
     */
    public String getEvent()
    {
        return selection;
    }
    
    private void initSourceObjectsPanel(List<MappingObject> mappingObjects) throws SlangRequestTool.SlangRequestException, SQLException, RowException
    {
        // Mapping objects with an event id contribute it directly. Those with a null or empty id
        // contribute their semantic type, which is used to look up data events.
        List<String> events = new ArrayList<String>(); 
        List<String> semanticTypes = new ArrayList<String>(); 
        for (MappingObject mappingObject : mappingObjects)
        {
            if (StringUtils.isNullOrEmpty(mappingObject.getEventId()))
                semanticTypes.add(mappingObject.getSemanticType());
            else
                events.add(mappingObject.getEventId());
        }

        // The flat list puts each group's header before its ids. For example, ids A and B plus
        // semantic type T with data event D give [Events, A, B, DataEvent (T), D]. The map holds
        // the same groups keyed by category, and its keys go to the list panel.
        List<String> eventIdsList = new ArrayList<String>(); 
        Map<ListCategory, List<String>> eventIdsMap = new HashMap<ListCategory, List<String>>(); 
        // The Events group appears only if at least one mapping object had an event id.
        if (events != null && !events.isEmpty())
        {
            eventIdsMap.put(new RepositoryUtils.EventPrototypeListCategory("Events"), events);
            eventIdsList.add("Events");
            eventIdsList.addAll(events);
        }
        // Each semantic type runs its own query. A type with no data events adds no header.
        for (String semanticType : semanticTypes)
        {
            String displayName = "DataEvent (" + semanticType + ")";
            List<String> dataEvents = EventPrototypesUtils.getDataEventIds(invoker, semanticType);
            if (!dataEvents.isEmpty())
            {
                eventIdsMap.put(new RepositoryUtils.EventPrototypeListCategory("DataEvent", displayName), dataEvents);
                eventIdsList.add(displayName);
                eventIdsList.addAll(dataEvents);
            }
        }
        
        ListView listView = new ListView(eventIdsList);
        listView.setElementIconPath("com/alvitra/shell/navigator/nodes/EventObject.png");
        // SourceObjectsDialog is the name viewSelectionOccured uses to recognise this list.
        sourceObjectsListPanel = new ListViewPanel(listView,SourceObjectsDialog,this, ImagesUtils.createImageIcon("EventObject.png"), eventIdsMap.keySet());
        sourceObjectsListPanel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        sourceObjectsListPanel.setBorder(BorderFactory.createTitledBorder("Source Data Events"));
        sourceObjectsPanel.add(sourceObjectsListPanel);
    }
    
    private void initOtherEventsPanel() throws SlangRequestTool.SlangRequestException, SQLException
    {
        List<String> models = new ArrayList<String>();
        models.add("ImmutableEventDatagram");
        Map<ListCategory, List<String>> eventIdsMap = EventPrototypesUtils.getEventPrototypesByCategories(invoker, models, false);
        List<String> eventIdsList = new ArrayList<String>();
        // Group order follows the returned map. A category with a null list is skipped entirely,
        // but an empty list still adds its header.
        for (ListCategory key : eventIdsMap.keySet())
        {
            List<String> eventIds = eventIdsMap.get(key);
            if (eventIds != null)
            {
                eventIdsList.add(key.toString());
                eventIdsList.addAll(eventIds);
            }
        }
        
        ListView listView = new ListView(eventIdsList);
        listView.setElementIconPath("com/alvitra/shell/navigator/nodes/EventObject.png");
        otherObjectsListPanel = new ListViewPanel(listView,OtherEventsDialog,this, ImagesUtils.createImageIcon("EventObject.png"), eventIdsMap.keySet());
        otherObjectsListPanel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        otherObjectsListPanel.setBorder(BorderFactory.createTitledBorder("Other Events"));
        otherEventsPanel.add(otherObjectsListPanel);
    }
    
    public void showAndFillDialog(String title, final JTextField textField)
    {
        // This panel is both the content and the listener of the dialog. The extra "New" button
        // only calls createEventPrototype, and this listener does not rebuild either list.
        PanelDialog panelDialog = DialogFactory.createPanelDialog(SwingUtilities.getWindowAncestor(NavigatorTopComponent.getDefault()),title, true, title, this, this, false, new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                try
                {
                    //do addition of custom Event Prototype
                    EventPrototypeActions.CreateEventPrototypeAction.createEventPrototype(invoker);
                }
                catch (Exception ex)
                {
                    // Creation failures are shown in a dialog rather than thrown.
                    UiUtils.showExceptionDialog(getClass(), ex, "Create Event error.");
                }
            }
        }, "New");
        // cmd and selection are read right after setVisible returns, so this relies on setVisible
        // blocking until the dialog closes.
        panelDialog.setVisible(true);
        // On OK with nothing picked, selection is null, and setText(null) empties the field.
        if(cmd.equals("OK"))
            textField.setText(selection);
    }
    
    private SlangRequestTool invoker = null;
    private JPanel sourceObjectsPanel;
    private JPanel otherEventsPanel;
    private ListViewPanel sourceObjectsListPanel = null;
    private ListViewPanel otherObjectsListPanel = null;
    private String selection = null;
    private String cmd = "";
    /**
     * Dialog names given to the two list panels and compared in viewSelectionOccured to tell which
     * list raised a selection.
     */
    private static final String SourceObjectsDialog = "SourceObjectsDialog";
    private static final String OtherEventsDialog = "OtherEventsDialog";
    
}
