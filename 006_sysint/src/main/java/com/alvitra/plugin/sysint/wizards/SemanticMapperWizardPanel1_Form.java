/*
 * Binds a service configuration to a semantic map chosen from the repository's mapper context, and
 * lets the user configure how each of the map's source objects and its single target object are
 * read and written. Choosing a map, or loading a saved configuration in initForm, rebuilds an
 * alias-to-MappingObject table of sources and one target MappingObject. Stored settings are merged
 * into both, they feed the two tables, and saveForm writes them back into the configuration. The
 * request and response event ids and the semantic types derived from them decide which controls
 * are enabled, and they travel between wizard panels as shared properties. initForm must run
 * before any button or dialog, because it sets the configuration reference and the request tool
 * that every repository lookup uses.
 */
package com.alvitra.plugin.sysint.wizards;

import com.alvitra.lib.utils.Pair;
import com.alvitra.omf.mapper.MappingObject;
import com.alvitra.omf.mapper.SemanticMap;
import com.alvitra.plugin.sysint.Utils;
import com.alvitra.repository.RepositoryException;
import com.alvitra.repository.cli.RepositoryAccessorException;
import com.alvitra.repository.object.ReferenceContext;
import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.service.osf.config.ObjectPropertyValue;
import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.osf.config.ServiceConfigurationProperty;
import com.alvitra.service.osf.evh.EventHandler;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;
import com.alvitra.shell.dialogs.FillTextFieldDialogAction;
import com.alvitra.shell.dialogs.PreparedEventIdsDialog;
import com.alvitra.shell.dialogs.PreparedListDialog;
import com.alvitra.shell.dialogs.PreparedValidatedPanelDialog;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.BaseTableModel;
import com.alvitra.shell.utils.ConfigFormFieldsChecker;
import com.alvitra.shell.utils.ConfigFormFieldsCheckerUtils;
import com.alvitra.shell.utils.EventPrototypesUtils;
import com.alvitra.shell.utils.RepositoryUtils;
import com.alvitra.shell.utils.SlangRequestToolProvider;
import com.alvitra.shell.utils.StringUtils;
import com.alvitra.shell.utils.Trace;
import com.alvitra.shell.utils.ValueConverter;
import com.alvitra.shell.utils.slang.SlangRequestTool;
import com.alvitra.shell.wizards.service.EventHandlerWizardPanel1;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.naming.NamingException;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Typed on ServiceConfigurationObject so initForm and saveForm receive the configuration being
 * edited; the form keeps it in sco between those calls and reads stored source and target
 * properties from it while filling.
 */
public class SemanticMapperWizardPanel1_Form extends IAbstractWizardConfigurationForm<ServiceConfigurationObject> {

    /**
     * Builds the Swing components, then replaces the placeholder table models from initComponents
     * with empty two-column BaseTableModels. On each table it wires a context menu item and a
     * double-click handler that open the source or target configuration dialog.
     */
    public SemanticMapperWizardPanel1_Form() {
        initComponents();
        // White viewport backgrounds make the empty area below the table rows match the rows.
        sourceObjectsScrollPane.getViewport().setBackground(Color.WHITE);
        targetObjectScrollPane.getViewport().setBackground(Color.WHITE);
        
        // Registers pairs of stored key and display label in the converter; the form calls
        // directConvert when reading stored formats into mapping objects and backConvert when
        // writing them back in saveForm.
        dataFormatConverter.putRule("DATA_OBJECT", DATA_OBJECT);
        dataFormatConverter.putRule("XML_DOCUMENT", XML_DOCUMENT);
        dataFormatConverter.putRule("JSON_DOCUMENT", JSON_DOCUMENT);
        dataFormatConverter.putRule("XML_ARRAY", XML_ARRAY);
        dataFormatConverter.putRule("JSON_ARRAY", JSON_ARRAY);
        
        // Starts with no rows; updateSourceTable swaps in a new model each time the sources
        // change, with the second header shown as Data Expression.
        sourceObjectsTable.setModel(new BaseTableModel(Arrays.asList("Type Alias", "Path Expression"), new ArrayList<List<Object>>()));
        final JMenuItem editSourceMenuItem = new JMenuItem("Configure Source Object");
        editSourceMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                openConfigSourceObjectPanel();
            }
        });
        List<Pair<JMenuItem, UiUtils.MenuItemState>> sourceMenuItems = new ArrayList<Pair<JMenuItem, UiUtils.MenuItemState>>();
        sourceMenuItems.add(new Pair<JMenuItem, UiUtils.MenuItemState>(editSourceMenuItem, new UiUtils.MenuItemState() {
            @Override
            public boolean isEnabled(JComponent component) {
                // The item is disabled when the menu opens on the scroll pane area rather than on
                // the table, and until a request semantic type is known, because the configuration
                // dialog is given that type.
                return !(component instanceof JScrollPane) && !StringUtils.isNullOrEmpty(requestSemanticType);
            }
        }));
        UiUtils.initScrollPaneTableMouseListener(sourceObjectsScrollPane, sourceObjectsTable, sourceMenuItems);
        sourceObjectsTable.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent event) {
                // Selects the clicked row first so openConfigSourceObjectPanel, which reads
                // getSelectedRow, acts on the row under the pointer.
                int index = sourceObjectsTable.rowAtPoint(event.getPoint());
                sourceObjectsTable.setRowSelectionInterval(index, index);
                // Only a double click opens the dialog, and only once requestSemanticType has been
                // set by initForm or by the request event picker.
                if (event.getClickCount() == 2 && !StringUtils.isNullOrEmpty(requestSemanticType)) {
                    openConfigSourceObjectPanel();
                }
            }
        });
        
        // Target table starts with no rows; updateTargetTable later gives it at most one row,
        // showing the second header as Data Assign.
        targetObjectTable.setModel(new BaseTableModel(Arrays.asList("Type Alias", "Path Assign"), new ArrayList<List<Object>>()));
        final JMenuItem editTargetMenuItem = new JMenuItem("Configure Target Object");
        editTargetMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
               openConfigTargetObjectPanel();
            }
        });
        List<Pair<JMenuItem, UiUtils.MenuItemState>> targetMenuItems = new ArrayList<Pair<JMenuItem, UiUtils.MenuItemState>>();
        targetMenuItems.add(new Pair<JMenuItem, UiUtils.MenuItemState>(editTargetMenuItem, new UiUtils.MenuItemState() {
            @Override
            public boolean isEnabled(JComponent component) {
                // Same rule as the source item, but it depends on responseSemanticType, which the
                // response event picker and initForm set.
                return !(component instanceof JScrollPane) && !StringUtils.isNullOrEmpty(responseSemanticType);
            }
        }));
        UiUtils.initScrollPaneTableMouseListener(targetObjectScrollPane, targetObjectTable, targetMenuItems);
        targetObjectTable.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent event) {
                // Selects the clicked row so openConfigTargetObjectPanel finds a selected row.
                int index = targetObjectTable.rowAtPoint(event.getPoint());
                targetObjectTable.setRowSelectionInterval(index, index);
                if (event.getClickCount() == 2 && !StringUtils.isNullOrEmpty(responseSemanticType)) {
                    openConfigTargetObjectPanel();
                }
            }
        });
    }

    /**
     * Creates the components and lays them out top to bottom in a GroupLayout: the semantic map
     * row, the request event row, the source panel, the response event row and the target panel.
     * The table models set here are placeholders that the constructor replaces. The two error text
     * fields are created but not added to any layout; they only carry messages that the field
     * checker reads.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        sourceErrorTextField = new JTextField();
        targetErrorTextField = new JTextField();
        semanticMapLabel = new JLabel();
        semanticMapTextField = new JTextField();
        semanticMapButton = new JButton();
        sourceObjectsPanel = new JPanel();
        sourceObjectsScrollPane = new JScrollPane();
        sourceObjectsTable = new JTable();
        mapTargetPanel = new JPanel();
        targetObjectScrollPane = new JScrollPane();
        targetObjectTable = new JTable();
        requestEventIdLabel = new JLabel();
        requestEventIdTextField = new JTextField();
        requestEventIdButton = new JButton();
        responseEventIdLabel = new JLabel();
        responseEventIdTextField = new JTextField();
        responseEventIdButton = new JButton();

        Mnemonics.setLocalizedText(semanticMapLabel, "Semantic Map:"); // NOI18N

        // Not editable: the map name is entered only through the list dialog that
        // semanticMapButton opens, or from the saved configuration in initForm.
        semanticMapTextField.setEditable(false);
        semanticMapTextField.setToolTipText("Specifies semantic map object which contains mapping rules."); // NOI18N

        semanticMapButton.setIcon(new ImageIcon(getClass().getResource("/com/alvitra/shell/navigator/nodes/m_objMapper.png"))); // NOI18N
        // Setting the minimum, preferred and maximum sizes to 22x22 keeps the icon button square
        // beside the text field.
        semanticMapButton.setMaximumSize(new Dimension(22, 22));
        semanticMapButton.setMinimumSize(new Dimension(22, 22));
        semanticMapButton.setPreferredSize(new Dimension(22, 22));
        semanticMapButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                semanticMapButtonActionPerformed(evt);
            }
        });

        sourceObjectsPanel.setBorder(BorderFactory.createTitledBorder("Source Data Object(s)"));

        sourceObjectsScrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        // The source table and its scroll pane start disabled; initComponentsState enables both
        // once the request event id and requestSemanticType are non-empty.
        sourceObjectsScrollPane.setEnabled(false);

        sourceObjectsTable.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null},
                {null, null},
                {null, null}
            },
            new String [] {
                "Type Alias", "Path Expression"
            }
        ));
        sourceObjectsTable.setEnabled(false);
        sourceObjectsScrollPane.setViewportView(sourceObjectsTable);

        GroupLayout sourceObjectsPanelLayout = new GroupLayout(sourceObjectsPanel);
        sourceObjectsPanel.setLayout(sourceObjectsPanelLayout);
        sourceObjectsPanelLayout.setHorizontalGroup(
            sourceObjectsPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(sourceObjectsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(sourceObjectsScrollPane, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addContainerGap())
        );
        sourceObjectsPanelLayout.setVerticalGroup(
            sourceObjectsPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(sourceObjectsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(sourceObjectsScrollPane, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                .addContainerGap())
        );

        mapTargetPanel.setBorder(BorderFactory.createTitledBorder("Target Data Object"));

        targetObjectScrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        targetObjectTable.setModel(new DefaultTableModel(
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
        targetObjectScrollPane.setViewportView(targetObjectTable);

        GroupLayout mapTargetPanelLayout = new GroupLayout(mapTargetPanel);
        mapTargetPanel.setLayout(mapTargetPanelLayout);
        mapTargetPanelLayout.setHorizontalGroup(
            mapTargetPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(mapTargetPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(targetObjectScrollPane, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addContainerGap())
        );
        mapTargetPanelLayout.setVerticalGroup(
            mapTargetPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(mapTargetPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(targetObjectScrollPane, GroupLayout.DEFAULT_SIZE, 99, Short.MAX_VALUE)
                .addContainerGap())
        );

        Mnemonics.setLocalizedText(requestEventIdLabel, "Request Event Id:"); // NOI18N

        requestEventIdTextField.setEditable(false);

        requestEventIdButton.setIcon(new ImageIcon(getClass().getResource("/com/alvitra/shell/wizards/panels/EventObject.png"))); // NOI18N
        // Both event id buttons stay disabled until initComponentsState finds the selected
        // semantic map in the repository.
        requestEventIdButton.setEnabled(false);
        requestEventIdButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                requestEventIdButtonActionPerformed(evt);
            }
        });

        // This label's text comes from the class's resource bundle rather than from a literal like
        // the other labels.
        Mnemonics.setLocalizedText(responseEventIdLabel, NbBundle.getMessage(SemanticMapperWizardPanel1_Form.class, "SemanticMapperWizardPanel1_Form.responseEventIdLabel.text")); // NOI18N

        responseEventIdTextField.setEditable(false);

        responseEventIdButton.setIcon(new ImageIcon(getClass().getResource("/com/alvitra/shell/wizards/panels/EventObject.png"))); // NOI18N
        responseEventIdButton.setEnabled(false);
        responseEventIdButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                responseEventIdButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally, the semantic map and request event rows share aligned label, field and
        // button columns; the response event row is its own sequence, and the two titled panels
        // span the full width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(sourceObjectsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(requestEventIdLabel)
                    .addComponent(semanticMapLabel))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(requestEventIdTextField)
                    .addComponent(semanticMapTextField))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(semanticMapButton, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(requestEventIdButton, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)))
            .addGroup(layout.createSequentialGroup()
                .addComponent(responseEventIdLabel)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(responseEventIdTextField, GroupLayout.DEFAULT_SIZE, 326, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(responseEventIdButton, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
            .addComponent(mapTargetPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Vertically, only the source panel grows (maximum Short.MAX_VALUE); the target panel is
        // held at its preferred size, so extra height goes to the source table.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(13, 13, 13)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(semanticMapLabel)
                        .addComponent(semanticMapTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(semanticMapButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(12, 12, 12)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(requestEventIdTextField, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addComponent(requestEventIdLabel))
                    .addComponent(requestEventIdButton, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addComponent(sourceObjectsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(responseEventIdButton, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(responseEventIdLabel)
                        .addComponent(responseEventIdTextField, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)))
                .addGap(10, 10, 10)
                .addComponent(mapTargetPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }

    /**
     * Lists every SemanticMap object name under the root mapper context and lets the user pick one
     * into the map field. It then rebuilds sources and target from whatever the field holds and
     * refreshes enabled states. The rebuild runs whether the pick was confirmed or cancelled.
     */
    private void semanticMapButtonActionPerformed(ActionEvent evt) {
        try {
            List<String> mappers = invoker.getRepositoryAccessor().listObjectNames(new ReferenceContext(ReferenceContext.ROOT, "mapper"), SemanticMap.class.getSimpleName());
            PreparedListDialog dialog = new PreparedListDialog("Mappers", "com/alvitra/shell/navigator/nodes/m_objMapper.png");
            dialog.showDialog(mappers, new FillTextFieldDialogAction(semanticMapTextField));
            // Sources, then target, then initComponentsState, which looks the map up again to
            // decide which event id buttons to enable.
            fillSourceMapperObjects();
            fillTargetMapperObject();
            initComponentsState();
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "List Mappers Error.");
        }
    }

    /**
     * Offers the map's source objects to CustomEventIdsPanel as request event choices. It then
     * sets requestSemanticType from the chosen event's prototype, falling back to the literal
     * event when the prototype reports none. Example: a chosen event whose prototype has an empty
     * semantic type gives requestSemanticType event, and with the id filled the source table
     * becomes enabled.
     */
    private void requestEventIdButtonActionPerformed(ActionEvent evt) {
        try {
            if (!StringUtils.isNullOrEmpty(semanticMapTextField.getText())) {
                SemanticMap semanticMap = (SemanticMap) RepositoryUtils.lookupObject(invoker.getRepositoryAccessor(), 
                        new ReferenceContext(ReferenceContext.ROOT, "mapper"), semanticMapTextField.getText());
                if (semanticMap != null) {
                    CustomEventIdsPanel panel = new CustomEventIdsPanel(invoker, semanticMap.getSources());
                    panel.showAndFillDialog("Request Event", requestEventIdTextField);
                    // If the dialog left the field empty, requestSemanticType keeps its previous
                    // value.
                    if (!StringUtils.isNullOrEmpty(requestEventIdTextField.getText())) {
                        EventPrototypesUtils.EventPrototype prototype = EventPrototypesUtils.describeEventPrototype(invoker, requestEventIdTextField.getText());
                        if (StringUtils.isNullOrEmpty(prototype.getSemanticType())) {
                            requestSemanticType = "event";
                        } else {
                            requestSemanticType = prototype.getSemanticType();
                        }
                    }
                }
            }
            // Re-evaluated after the pick so the source table becomes usable once both the request
            // event id and its semantic type are set.
            initComponentsState();
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "Request Event Id Error");
        }
    }

    /**
     * Opens an event id dialog with DataEvent and a list holding the map target's semantic type
     * and string, fills the response field from the choice, and redraws the target table. It then
     * reads the chosen event's semantic type into responseSemanticType.
     */
    private void responseEventIdButtonActionPerformed(ActionEvent evt) {
        try {
            if (!StringUtils.isNullOrEmpty(semanticMapTextField.getText())) {
                SemanticMap semanticMap = (SemanticMap) RepositoryUtils.lookupObject(invoker.getRepositoryAccessor(), 
                        new ReferenceContext(ReferenceContext.ROOT, "mapper"), semanticMapTextField.getText());
                PreparedEventIdsDialog eventIdsDialog = new PreparedEventIdsDialog(invoker, "DataEvent",
                        Arrays.asList(semanticMap.getTarget().getSemanticType(), "string"));
                eventIdsDialog.showAndFillEventDialog(responseEventIdTextField);
                updateTargetTable();
                if (!StringUtils.isNullOrEmpty(responseEventIdTextField.getText())) {
                    // responseSemanticType is what enables the target table's configure menu item
                    // and double click.
                    responseSemanticType = EventPrototypesUtils.getEventSemanticType(invoker, responseEventIdTextField.getText());
                }
            }
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "Reponse Event Id Error");
        }
    }

    /**
     * Loads the form when the panel is shown. It stores the configuration, takes the shared
     * request tool, and loads the map name, sources and target. It then restores event ids and
     * semantic types, preferring shared wizard properties over the stored MappingHandler event
     * handler. The field checks are installed after the try block, so they are registered even
     * when loading fails part way.
     */
    @Override
    public void initForm(ServiceConfigurationObject sco) throws ServiceConfigurationException {
        this.sco = sco;
        try {
            // Must come before any lookup: every repository access in this form goes through
            // invoker. The provider gets the same tool and is what the mapping object dialogs
            // receive.
            invoker = (SlangRequestTool) getSharedProperty("SLANG_REQUEST_TOOL_PROP");
            invokerProvider.setInvoker(invoker);
            // semantic.map holds an object reference; only its object name is shown and edited.
            ObjectPropertyValue objPropValue = (ObjectPropertyValue) sco.getProperty("semantic.map").getValue();
            semanticMapTextField.setText(objPropValue.getObjectName());
            //fill map sources and map target objects.
            fillSourceMapperObjects();
            fillTargetMapperObject();
            //components init.
            EventHandler evHandler = sco.getEventHandler("MappingHandler");
            // Shared properties written by an earlier saveForm take precedence; on a first visit
            // they are null and the event handler's request id is used instead.
            initFromSharedProperty(requestEventIdTextField,
                    getSharedProperty(EventHandlerWizardPanel1.INITIAL_REQUEST_EVENT_ID),
                    evHandler.getRequestEventId());
            // The semantic types follow the same precedence; they are not shown but decide whether
            // the table dialogs can open.
            requestSemanticType = (getSharedProperty(EventHandlerWizardPanel1.INITIAL_REQUEST_TYPE) != null) ? getSharedProperty(EventHandlerWizardPanel1.INITIAL_REQUEST_TYPE).toString() : evHandler.getRequestSemanticType();
            initFromSharedProperty(responseEventIdTextField,
                    getSharedProperty(EventHandlerWizardPanel1.INITIAL_RESPONSE_EVENT_ID),
                    evHandler.getResponseEventId());
            responseSemanticType = (getSharedProperty(EventHandlerWizardPanel1.INITIAL_RESPONSE_TYPE) != null) ? getSharedProperty(EventHandlerWizardPanel1.INITIAL_RESPONSE_TYPE).toString() : evHandler.getResponseSemanticType();
            // Repeats the table refresh and checks, then initComponentsState applies enabled
            // states using the event ids and semantic types restored above.
            updateSourceTable();
            checkSourceObjects();
            updateTargetTable();
            checkTargetObject();
            initComponentsState();
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "Form initialization error.");
        }
        // checkFields runs once so the wizard's validity reflects the loaded values before any
        // edit; later edits are picked up by the document listener that initFieldChecker installs.
        initFieldChecker();
        fieldsChecker.checkFields();
    }

    /**
     * Writes the form state back into the configuration: the map name, one source property per
     * mapping source, and the target properties. The event ids and semantic types go to shared
     * wizard properties. Errors are shown in a dialog instead of thrown, so writes made before a
     * failure remain.
     */
    @Override
    public void saveForm(ServiceConfigurationObject sco) throws ServiceConfigurationException {
        try {
            // An empty map field leaves the stored reference unchanged.
            if (!StringUtils.isNullOrEmpty(semanticMapTextField.getText())) {
                ((ObjectPropertyValue) sco.getProperty("semantic.map").getValue()).setObjectName(semanticMapTextField.getText());
            }
            // save source objects prop.
            ArrayList<ServiceConfigurationProperty> sourceSCPs = (ArrayList<ServiceConfigurationProperty>) sco.getProperty(source_objects).getValue();
            // The first stored source entry is the template that every source clones. get(0) on an
            // empty list throws IndexOutOfBoundsException, which the catch below reports.
            ServiceConfigurationProperty scpProp = sourceSCPs.get(0);//just get property, the value will be replaced
            sourceSCPs.clear();
            // mapSourcesProp is a HashMap, so entries are written in no fixed alias order.
            for (String key : mapSourcesProp.keySet()) {
                ServiceConfigurationProperty scp = scpProp.clone();
                // The template's inner table supplies each property definition;
                // putServiceConfigurationProperty clones each one and sets the value only on the
                // clone, placed in a new table.
                Hashtable<String, ServiceConfigurationProperty> sourceProps = (Hashtable<String, ServiceConfigurationProperty>) scp.getValue();
                Hashtable<String, ServiceConfigurationProperty> newSourceProps = new Hashtable<String, ServiceConfigurationProperty>();
                putServiceConfigurationProperty(sourceProps, newSourceProps, alias, mapSourcesProp.get(key).getAlias());
                putServiceConfigurationProperty(sourceProps, newSourceProps, data_format, dataFormatConverter.backConvert(mapSourcesProp.get(key).getDataFormat()));
                putServiceConfigurationProperty(sourceProps, newSourceProps, encoding, mapSourcesProp.get(key).getEncoding());
                putServiceConfigurationProperty(sourceProps, newSourceProps, date_pattern, mapSourcesProp.get(key).getDateFormat());
                // The stored expression joins alias and expression through
                // Utils.createFullExpression; fillSourceMapperObjects uses Utils.getExpression to
                // take the expression part back out.
                putServiceConfigurationProperty(sourceProps, newSourceProps, expression, 
                        Utils.createFullExpression(mapSourcesProp.get(key).getAlias(), mapSourcesProp.get(key).getExpression()));
                scp.setValue(newSourceProps);
                sourceSCPs.add(scp);
            }
            // save target object prop.
            Hashtable<String, ServiceConfigurationProperty> targetProps = (Hashtable<String, ServiceConfigurationProperty>) sco.getProperty(target_object).getValue();
            targetProps.get(alias).setValue(targetMapping.getAlias());
            targetProps.get(data_format).setValue(dataFormatConverter.backConvert(targetMapping.getDataFormat()));
            targetProps.get(encoding).setValue(targetMapping.getEncoding());
            targetProps.get(date_pattern).setValue(targetMapping.getDateFormat());
            targetProps.get(expression).setValue(Utils.createFullExpression(targetMapping.getAlias(), targetMapping.getExpression()));
            // save UI.
            setSharedProperty(EventHandlerWizardPanel1.INITIAL_REQUEST_EVENT_ID, requestEventIdTextField.getText());
            setSharedProperty(EventHandlerWizardPanel1.INITIAL_REQUEST_TYPE, requestSemanticType);
            setSharedProperty(EventHandlerWizardPanel1.INITIAL_RESPONSE_EVENT_ID, responseEventIdTextField.getText());
            setSharedProperty(EventHandlerWizardPanel1.INITIAL_RESPONSE_TYPE, responseSemanticType);
            setSharedProperty(EventHandlerWizardPanel1.DISABLE_CONTENT_PATH, true);
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "Form Save error.");
        }
    }

    /**
     * Uses the shared value's toString when present, otherwise the fallback taken from the event
     * handler.
     */
    private void initFromSharedProperty(JTextComponent component, Object value, String defaultValue) {
        component.setText((value == null) ? defaultValue : value.toString());
    }
    
    private void fillTargetMapperObject() throws ServiceConfigurationException, SlangRequestTool.GenericException, NamingException, RepositoryAccessorException, RepositoryException {
        if (!semanticMapTextField.getText().isEmpty()) {
            SemanticMap semanticMap = (SemanticMap) RepositoryUtils.lookupObject(invoker.getRepositoryAccessor(), 
                            new ReferenceContext(ReferenceContext.ROOT, "mapper"), semanticMapTextField.getText());
            Hashtable<String, ServiceConfigurationProperty> targetProps = (Hashtable<String, ServiceConfigurationProperty>) sco.getProperty(target_object).getValue();
            String expressionValue = Utils.getExpression(targetProps.get(expression).getRawValue().toString());
            targetMapping = new MappingObjectConfigPanel.MappingObject(
                    semanticMap.getTarget().getSemanticType(), //name
                    semanticMap.getTarget().getAlias(), //alias
                    dataFormatConverter.directConvert(targetProps.get(data_format).getRawValue().toString()), //data format
                    targetProps.get(encoding).getValue().toString(), //encoding
                    targetProps.get(date_pattern).getRawValue().toString(), //date format pattern
                    (StringUtils.isNullOrEmpty(expressionValue)? "%TargetObject://" : expressionValue), //expression
                    MappingObjectConfigPanel.MappingObject.Type.SemanticType);
        }
        updateTargetTable();
        checkTargetObject();
    }

    /**
     * Rebuilds mapSourcesProp in two passes. First it adds one default entry per map source, keyed
     * by alias (Data Object format, UTF-8, a fixed date pattern, empty expression). Then any entry
     * whose alias also appears in the stored source objects is overwritten with the stored
     * settings. Stored aliases absent from the map are dropped, so a later saveForm no longer
     * writes them. Each pass has its own catch, so a failing second pass still leaves the
     * defaults.
     */
    private void fillSourceMapperObjects() {
        // Cleared first so sources of a previously chosen map do not linger, even when the field
        // is now empty.
        mapSourcesProp.clear();
        if (!semanticMapTextField.getText().isEmpty()) {
            try {
                SemanticMap semanticMap = (SemanticMap) RepositoryUtils.lookupObject(invoker.getRepositoryAccessor(), 
                        new ReferenceContext(ReferenceContext.ROOT, "mapper"), semanticMapTextField.getText());
                List<MappingObject> sources = semanticMap.getSources();
                for (MappingObject source : sources) {
                    MappingObjectConfigPanel.MappingObject sourceObj = new MappingObjectConfigPanel.MappingObject(
                            StringUtils.isNullOrEmpty(source.getEventId())? source.getSemanticType() : source.getEventId(), //name
                            source.getAlias(), //alias
                            dataFormatConverter.directConvert(DATA_OBJECT), //data format
                            "UTF-8", //encoding
                            "yyyy/MM/dd hh:mm:ss aaa", //date format pattern
                            "", //expression
                            StringUtils.isNullOrEmpty(source.getEventId())? 
                                    MappingObjectConfigPanel.MappingObject.Type.SemanticType : MappingObjectConfigPanel.MappingObject.Type.EventProt);
                    // Keyed by alias: two map sources with the same alias collapse into one entry,
                    // and the later one wins.
                    mapSourcesProp.put(sourceObj.getAlias(), sourceObj);
                }
            } catch (Exception ex) {
                UiUtils.showExceptionDialog(getClass(), ex, "Form Initialization Error");
            }
            //merge mapper map sources with map sources from service config.
            try {
                ArrayList<ServiceConfigurationProperty> sourceSCPs = (ArrayList<ServiceConfigurationProperty>) sco.getProperty(source_objects).getValue();
                for (ServiceConfigurationProperty sourceSCP : sourceSCPs) {
                    Hashtable<String, ServiceConfigurationProperty> sourceProps = (Hashtable<String, ServiceConfigurationProperty>) sourceSCP.getValue();
                    //check if map source alias from service config is presented in map sources from mapper.
                    if (mapSourcesProp.get(sourceProps.get(alias).getValue().toString()) != null) {
                        MappingObjectConfigPanel.MappingObject sourceObj = new MappingObjectConfigPanel.MappingObject(
                                //name 
                                mapSourcesProp.get(sourceProps.get(alias).getValue().toString()).getName(),
                                //alias
                                sourceProps.get(alias).getValue().toString(),
                                //data format
                                dataFormatConverter.directConvert(sourceProps.get(data_format).getValue().toString()),
                                //encoding
                                sourceProps.get(encoding).getValue().toString(),
                                //date pattern
                                sourceProps.get(date_pattern).getRawValue().toString(),
                                //expression
                                Utils.getExpression(sourceProps.get(expression).getRawValue().toString()),
                                //type
                                mapSourcesProp.get(sourceProps.get(alias).getValue().toString()).getType());
                        mapSourcesProp.put(sourceObj.getAlias(), sourceObj);
                    }
                }
            } catch (Exception ex) {
                UiUtils.showExceptionDialog(getClass(), ex, "Cannot Read Map Sources from Service Config");
            }
        }
        updateSourceTable();
        checkSourceObjects();
    }

    /**
     * Sorts rows by alias so the table order stays stable despite HashMap iteration; each row is
     * alias, then expression. Example: keys b and a give rows a, then b.
     */
    private List<List<Object>> getTableData(HashMap<String, MappingObjectConfigPanel.MappingObject> sourceObjects) {
        List<String> aliases = new ArrayList<String>(sourceObjects.keySet());
        Collections.sort(aliases);

        List<List<Object>> result = new ArrayList<List<Object>>();
        for (String alias : aliases) {
            MappingObjectConfigPanel.MappingObject mo = sourceObjects.get(alias);
            result.add(Arrays.asList(mo.getAlias(), mo.getExpression()));
        }

        return result;
    }

    private void updateSourceTable() {
        // Column 0 holds the alias, which openConfigSourceObjectPanel uses as the key into
        // mapSourcesProp; the row index itself is not used as a key.
        sourceObjectsTable.setModel(new BaseTableModel(Arrays.asList("Type Alias", "Data Expression"), getTableData(mapSourcesProp)));
        sourceObjectsTable.revalidate();
    }

    /**
     * Zero rows while no target has been built, otherwise exactly one row.
     */
    private void updateTargetTable() {
        List<List<Object>> row = new ArrayList<List<Object>>();
        if (targetMapping != null) {
            row.add(Arrays.asList(targetMapping.getAlias(), targetMapping.getExpression()));
        }
        targetObjectTable.setModel(new BaseTableModel(Arrays.asList("Type Alias", "Data Assign"), row));
        targetObjectTable.revalidate();
    }

    /**
     * Clones the template property named propName, so its definition is kept and only the value
     * changes. A propName missing from the template makes get return null, and clone then throws
     * NullPointerException.
     */
    private void putServiceConfigurationProperty(Hashtable<String, ServiceConfigurationProperty> sourceProps, Hashtable<String, ServiceConfigurationProperty> newSourceProps, String propName, String value) throws ServiceConfigurationException {
        ServiceConfigurationProperty scp = sourceProps.get(propName).clone();
        scp.setValue(value);
        newSourceProps.put(propName, scp);
    }

    /**
     * Sets enabled states from the current map. If the map is found in the repository, the request
     * button is enabled; the response button is enabled too, unless the map's target is an event,
     * whose id is then copied into the response field. With no map name, or a map not found, both
     * buttons are disabled. The source table follows the request id and semantic type.
     */
    private void initComponentsState() {
        try {
            boolean mapIsNotValid = true;
            if (!StringUtils.isNullOrEmpty(semanticMapTextField.getText())) {
                SemanticMap semanticMap = (SemanticMap) RepositoryUtils.lookupObject(invoker.getRepositoryAccessor(), 
                        new ReferenceContext(ReferenceContext.ROOT, "mapper"), semanticMapTextField.getText());
                if (semanticMap != null) {
                    mapIsNotValid = false;
                    requestEventIdButton.setEnabled(true);
                    MappingObject target = semanticMap.getTarget();
                    if (target.isEvent()) {
                        // set response event id.
                        responseEventIdTextField.setText(target.getEventId());
                        responseEventIdButton.setEnabled(false);
                    } else {
                        responseEventIdButton.setEnabled(true);
                    }
                }
            }
            if (mapIsNotValid) {
                requestEventIdButton.setEnabled(false);
                responseEventIdButton.setEnabled(false);
            }

            // Example: request id filled but requestSemanticType empty leaves the table disabled,
            // so it cannot be edited before a type is known.
            boolean enableMapSource = !StringUtils.isNullOrEmpty(requestEventIdTextField.getText()) && !StringUtils.isNullOrEmpty(requestSemanticType);
            sourceObjectsTable.setEnabled(enableMapSource);
            sourceObjectsScrollPane.setEnabled(enableMapSource);
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "Error");
        }
    }

    /**
     * Opens MappingObjectConfigPanel on the mapping object for the selected row's alias, with the
     * request event id and semantic type as context. On OK it calls getMappingObject and rebuilds
     * the source table from mapSourcesProp. The source check runs after both OK and cancel.
     */
    private void openConfigSourceObjectPanel() {
        try {
            BaseTableModel model = (BaseTableModel) sourceObjectsTable.getModel();
            String alias = model.getValueAt(sourceObjectsTable.getSelectedRow(), 0).toString();
            MappingObjectConfigPanel panel = new MappingObjectConfigPanel(invokerProvider, mapSourcesProp.get(alias),
                    requestEventIdTextField.getText(), requestSemanticType, 
                    MappingObjectConfigPanel.Type.Source);
            // The dialog title uses the entry's name, which is the event id or semantic type set
            // in fillSourceMapperObjects.
            if (PreparedValidatedPanelDialog.displayDialog(panel, "Configure Map Source '" + mapSourcesProp.get(alias).getName() + "'", true, false) == JOptionPane.OK_OPTION) {
                panel.getMappingObject();
                updateSourceTable();
            }
            checkSourceObjects();
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(SemanticMapperWizardPanel2_Form.class, ex, "Get Source Object Config Error");
        }
    }

    /**
     * Target counterpart of openConfigSourceObjectPanel: it edits targetMapping with the response
     * event id and semantic type as context, and the table it redraws has at most one row.
     */
    private void openConfigTargetObjectPanel() {
        try {
            BaseTableModel model = (BaseTableModel) targetObjectTable.getModel();
            model.getValueAt(targetObjectTable.getSelectedRow(), 0).toString();
            MappingObjectConfigPanel panel = new MappingObjectConfigPanel(invokerProvider, this.targetMapping,
                    responseEventIdTextField.getText(), 
                    responseSemanticType,
                    MappingObjectConfigPanel.Type.Target);
            if (PreparedValidatedPanelDialog.displayDialog(panel, "Configure Map Target '" + this.targetMapping.getName() + "'",
                    true, false) == JOptionPane.OK_OPTION) {
                panel.getMappingObject();
                updateTargetTable();
            }
            checkTargetObject();
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(SemanticMapperWizardPanel2_Form.class, ex, "Get Source Object Config Error");
        }
    }
    
    /**
     * Reports the first source, in HashMap order, that lacks an expression or a date format. Each
     * passing entry clears the field, so a message remains only when the loop breaks. With no
     * sources the field keeps its previous text. Example: entry a passes and clears the field,
     * then entry b has no expression, so its message is set and the loop stops.
     */
    private void checkSourceObjects() {
        for (String key : mapSourcesProp.keySet()) {
            MappingObjectConfigPanel.MappingObject mappingObject = mapSourcesProp.get(key);
            if (StringUtils.isNullOrEmpty(mappingObject.getExpression())) {
                sourceErrorTextField.setText("Map Source '" + key + "' Expression must be specified.");
                break;
            } else if (StringUtils.isNullOrEmpty(mappingObject.getDateFormat())) {
                sourceErrorTextField.setText("Map Source '" + key + "' Date Format must be specified.");
                break;
            }
            sourceErrorTextField.setText("");
        }
    }

    /**
     * Only the date format is checked for the target; a null targetMapping counts as valid and
     * clears the message.
     */
    private void checkTargetObject() {
        if ((targetMapping != null) && (StringUtils.isNullOrEmpty(targetMapping.getDateFormat()))) {
            targetErrorTextField.setText("Map Target '" + targetMapping.getName() + "' Date Format must be specified.");
        } else {
            targetErrorTextField.setText("");
        }
    }
    
    /**
     * Registers checks on the semantic map field: it must be non-empty, exist under mapper as a
     * SemanticMap, and have at least one source. It also registers event id checks, the rule that
     * request and response ids differ, and the two error fields. Finally it starts the document
     * listener so checks rerun on edits.
     */
    private void initFieldChecker() {
        fieldsChecker.addCheckAction(semanticMapTextField, 
                fieldsChecker.new IsEmptyTextComponentAction("Semantic Map"));
        // A failure while registering the existence check is only logged, so the remaining checks
        // are still installed.
        try {
            ConfigFormFieldsCheckerUtils.addIsExistRepositoryObjectAction(invoker, 
                    fieldsChecker, semanticMapTextField, "Semantic Map", 
                    new ReferenceContext(ReferenceContext.ROOT, "mapper"), "SemanticMap");
        } catch (Exception ex) {
            Trace.logException(getClass(), ex);
        }
        fieldsChecker.addCheckAction(semanticMapTextField,
                new ConfigFormFieldsChecker.CheckFieldAction() {
                    @Override
                    public boolean performCheck(JTextComponent textComponent) {
                        if (!semanticMapTextField.getText().isEmpty()) {
                            try {
                                SemanticMap semanticMap = (SemanticMap) RepositoryUtils.lookupObject(invoker.getRepositoryAccessor(), 
                                        new ReferenceContext(ReferenceContext.ROOT, "mapper"), semanticMapTextField.getText());
                                // A map that is not found passes here; reporting it is left to the
                                // existence check registered above.
                                if (semanticMap == null) {
                                    return true;
                                } else if (semanticMap.getSources().isEmpty()) {
                                    fireValidationEvent(false);
                                    postErrorMessage("Semantic Mapper does not contain Source Object.");
                                    return false;
                                }
                            } catch (Exception ex) {
                                // A lookup failure marks the form invalid and posts the
                                // exception's message.
                                fireValidationEvent(false);
                                postErrorMessage("Error: " + ex.getMessage());
                                return false;
                            }
                        }
                        return true;
                    }
                });
        ConfigFormFieldsCheckerUtils.initEventIdFieldVerification(fieldsChecker, requestEventIdTextField, "Request Event Id", null);
        ConfigFormFieldsCheckerUtils.initEventIdFieldVerification(fieldsChecker, responseEventIdTextField, "Response Event Id", null);
        // The same check is added to both fields so that editing either one compares them again.
        fieldsChecker.addCheckAction(requestEventIdTextField, new RequestResponseEventIdsCheck());
        fieldsChecker.addCheckAction(responseEventIdTextField, new RequestResponseEventIdsCheck());
        // The error fields filled by checkSourceObjects and checkTargetObject join validation
        // through these actions.
        fieldsChecker.addCheckAction(sourceErrorTextField, fieldsChecker.new ErrorMessageTextComponentAction());
        fieldsChecker.addCheckAction(targetErrorTextField, fieldsChecker.new ErrorMessageTextComponentAction());
        fieldsChecker.initDocumentListener();
    }
    
    /**
     * Fails when the two ids are equal, and that includes the case where both are empty.
     */
    private class RequestResponseEventIdsCheck implements ConfigFormFieldsChecker.CheckFieldAction {
        @Override
        public boolean performCheck(JTextComponent textComponent) {
            if (requestEventIdTextField.getText().equals(responseEventIdTextField.getText())) {
                 fireValidationEvent(false);
                 postErrorMessage("Request and Response Event Ids cannot be the same.");
                 return false;
            }
            return true;
        }
    }
    
    /**
     * Property keys used inside the configuration's source and target object tables.
     */
    private static final String target_object = "target.object";
    private static final String source_objects = "source.objects";
    private static final String alias = "alias";
    private static final String data_format = "data.format";
    private static final String encoding = "encoding";
    private static final String date_pattern = "date.pattern";
    private static final String expression = "expression";
    /**
     * Display labels for data formats, registered against their stored keys in the constructor.
     */
    private static final String DATA_OBJECT = "Data Object";
    private static final String XML_DOCUMENT = "XML Document";
    private static final String JSON_DOCUMENT = "JSON Document";
    private static final String XML_ARRAY = "XML Array";
    private static final String JSON_ARRAY = "JSON Array";
    
    private JPanel mapTargetPanel;
    private JButton requestEventIdButton;
    private JLabel requestEventIdLabel;
    private JTextField requestEventIdTextField;
    private JButton responseEventIdButton;
    private JLabel responseEventIdLabel;
    private JTextField responseEventIdTextField;
    private JButton semanticMapButton;
    private JLabel semanticMapLabel;
    JTextField semanticMapTextField;
    private JTextField sourceErrorTextField;
    private JPanel sourceObjectsPanel;
    private JScrollPane sourceObjectsScrollPane;
    private JTable sourceObjectsTable;
    private JTextField targetErrorTextField;
    private JScrollPane targetObjectScrollPane;
    private JTable targetObjectTable;
    
    /**
     * Set in initForm from the shared SLANG_REQUEST_TOOL_PROP property; it is null before that, so
     * every repository lookup in this form needs initForm to have run.
     */
    SlangRequestTool invoker = null;
    private SlangRequestToolProvider invokerProvider = new SlangRequestToolProvider();
    /**
     * Built with the DATA_OBJECT key and label; the constructor registers the remaining formats.
     */
    private final ValueConverter dataFormatConverter = new ValueConverter("DATA_OBJECT", DATA_OBJECT);
    private ServiceConfigurationObject sco = null;
    /**
     * Alias to source mapping object; rebuilt by fillSourceMapperObjects, edited through the
     * source dialog and written out by saveForm.
     */
    private final HashMap<String, MappingObjectConfigPanel.MappingObject> mapSourcesProp = new HashMap<String, MappingObjectConfigPanel.MappingObject>();
    /**
     * Null until a map is loaded; updateTargetTable and checkTargetObject treat null as no target.
     */
    private MappingObjectConfigPanel.MappingObject targetMapping = null;
    private final ConfigFormFieldsChecker fieldsChecker = new ConfigFormFieldsChecker(this);
    /**
     * Empty until an event is chosen or restored; both semantic types decide whether the matching
     * table dialog can open.
     */
    private String requestSemanticType = "";
    private String responseSemanticType = "";
    
}
