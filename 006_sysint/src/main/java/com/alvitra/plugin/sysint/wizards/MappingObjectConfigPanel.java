/*
 * Edits one mapping object for either the source or the target side of a mapping: its data format,
 * encoding, date format and data expression, with the alias shown read-only. The constructor
 * copies the MappingObject into the widgets. A popup on the read-only expression area lets the
 * user pick a path from an event or semantic-type tree, which sets the shared expression and
 * exprDataType fields. Changing the format runs a fixed chain: a type check into a hidden error
 * field, encoding enablement, rewrapping of the shown expression, info text and checkFields, which
 * reports the first problem through the base panel's message. Picking a path runs only the type
 * check and the rewrap, and getMappingObject writes the edited values back into the same instance
 * the constructor received.
 */
package com.alvitra.plugin.sysint.wizards;

import com.alvitra.Trace;
import com.alvitra.service.ui.dialogs.SemanticTypeTreeViewNode;
import com.alvitra.shell.dialogs.FillTextFieldDialogAction;
import com.alvitra.shell.dialogs.PreparedListDialog;
import com.alvitra.shell.images.ImagesUtils;
import com.alvitra.shell.tools.typeanalyzer.SPathWithoutRootTreeSelectionStrategy;
import com.alvitra.shell.tools.typeanalyzer.TypeAnalyzerBorderedPanel;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.EventPrototypesUtils;
import com.alvitra.shell.utils.SlangRequestToolProvider;
import com.alvitra.shell.utils.StringUtils;
import com.alvitra.shell.utils.panels.AbstractMessagePanel;
import com.alvitra.shell.utils.typeanalyzer.TypeAnalyzerUtils;
import com.alvitra.shell.wizards.assist.AssistMenuFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import org.openide.awt.Mnemonics;

/**
 * The panel itself is passed as the DocumentListener for four of its fields, so it must be one
 * through AbstractMessagePanel; its validity is reported only through setMessage in checkFields.
 */
public class MappingObjectConfigPanel extends AbstractMessagePanel {
    
    // -------------------------------------------------------------------------
    // Inner Classes
    // -------------------------------------------------------------------------
    /** Represents the panel type */
    public enum Type {
        /** Mapping Object for Source */
        Source,
        /** Mapping Object for Target */
        Target
    }
    
    // -------------------------------------------------------------------------
    // Public Constructors
    // -------------------------------------------------------------------------
    /** 
     * Creates new form MappingObjectConfigPanel
     *
     * @param invokerProvider
     *            provider of the parent invoker which can execute SLANG request.
     * @param mappingObject
     *            {@link MappingObject} which is configured with the panel.
     * @param eventId
     *            an event ID for which given {@link MappingObject} is configured
     *            with the panel. If there no event id, you can set to NULL.
     *            If there is the event it would be used in SPath configuration.
     * @param semanticType
     *            a semantic type name for which given {@link MappingObject} is 
     *            configured with the panel.
     * @param type
     *            an {@link MappingObjectConfigPanel.Type} enumeration value.
     */
    public MappingObjectConfigPanel(final SlangRequestToolProvider invokerProvider, 
            MappingObject mappingObject, String eventId, 
            String semanticType, final MappingObjectConfigPanel.Type type) {
        // Widgets must exist before any of them is filled or relabelled, so initComponents runs
        // before everything else in the constructor.
        initComponents();
        
        panelType = type;
        // Only a Target panel starts with a known data type: exprDataType takes the semantic type,
        // while a Source panel keeps "" until a path is picked from the popup. Both branches load
        // the stored expression into the text area unchanged.
        if (type == Type.Target) {
            exprDataType = semanticType;
            dataFormatLabel.setText("Target Format:");
            expressionLabel.setText("Data Assign:");
            expressionTextArea.setText(mappingObject.getExpression());
        } else {
            expressionTextArea.setText(mappingObject.getExpression());
        }   // end if; else
        aliasTextField.setText(mappingObject.getAlias());
        // Selecting the stored format can fire the combo's action listener while the expression
        // field is still empty, so that run of initExpression returns early; the explicit calls at
        // the end of the constructor redo the work once expression is loaded.
        dataFormatComboBox.setSelectedItem(mappingObject.getDataFormat());
        encodingTextField.setText(mappingObject.getEncoding());
        dateFormatTextField.setText(mappingObject.getDateFormat());
        
        // Listeners are attached only after the initial values are loaded, so loading them does
        // not notify the panel; the read-only alias field is not watched.
        encodingTextField.getDocument().addDocumentListener(this);
        dateFormatTextField.getDocument().addDocumentListener(this);
        expressionTextArea.getDocument().addDocumentListener(this);
        // errorTextField is never placed in the layout; it is a hidden holder for the type-check
        // message, and watching it lets a change of that message reach the panel like any edit.
        errorTextField.getDocument().addDocumentListener(this);
        
        // The caller's instance is kept, not a copy, and getMappingObject later updates it in
        // place.
        this.mappingObject = mappingObject;
        
        // Only the date-format field gets the assist macros menu.
        AssistMenuFactory.attachMacrosMenu(invokerProvider, dateFormatTextField);
        
        // Enables or disables the encoding controls to match the format that was just selected.
        initComponentsState();
        
        final JMenuItem typeMenu = new JMenuItem(
                "Current Object or Element",
                ImagesUtils.createImageIcon("TypeBean.png"));
        // Both entries use the same action class with the same arguments; which tree it opens is
        // decided inside the action from eventId and semanticType, not from the title.
        typeMenu.addActionListener(new ExpressionSDRPathAction(invokerProvider, 
                "Current Object or Element", eventId, semanticType));
        // At most one of the two entries starts enabled: this one for a non-empty semantic type
        // other than "event", the event entry for exactly "event"; with no semantic type both are
        // disabled.
        typeMenu.setEnabled(!StringUtils.isNullOrEmpty(semanticType) && !semanticType.equals("event"));
        
        final JMenuItem eventMenu = new JMenuItem(
                "Current Event",
                ImagesUtils.createImageIcon("EventObject.png"));
        eventMenu.addActionListener(new ExpressionSDRPathAction(invokerProvider, 
                "Current Event", eventId, semanticType));
        eventMenu.setEnabled(!StringUtils.isNullOrEmpty(semanticType) && semanticType.equals("event"));

        // The popup trigger is checked on both press and release because platforms differ on which
        // mouse event reports it.
        expressionTextArea.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent event) {
                mouseReleased(event);
            }

            @Override
            public void mouseReleased(MouseEvent event) {
                if (event.isPopupTrigger()) {
                    JPopupMenu popup = new JPopupMenu();
                    // On a Target panel both shared items are disabled before every showing and
                    // are never re-enabled, so a Target expression cannot be changed from this
                    // popup, and the text area itself is read-only.
                    if (type == Type.Target) {
                        typeMenu.setEnabled(false);
                        eventMenu.setEnabled(false);
                    }
                    popup.add(typeMenu);
                    popup.add(eventMenu);
                    // Opens the popup at the click point, in the text area's coordinates.
                    popup.show(expressionTextArea, event.getX(), event.getY());
                }
            }
        });
        
        // expression keeps the raw, unwrapped text; the text area may afterwards show a wrapped
        // form such as "(Order) fromXML(...)", and getMappingObject saves this raw value.
        expression = expressionTextArea.getText();
        initExpression();
        // A preloaded expression is treated as valid: any type mismatch written into the hidden
        // error field during setup, for instance by a Source panel whose exprDataType is still "",
        // is cleared so checkFields does not report it.
        if (!expressionTextArea.getText().isEmpty()) {
            errorTextField.setText("");
        }   // end if
        
        // initInfo runs after initExpression, so its text replaces any info text initExpression
        // wrote.
        initInfo();
        
        // Sets the initial message state from the loaded values.
        checkFields();
    }
    
    // -------------------------------------------------------------------------
    // Components GUI
    // -------------------------------------------------------------------------
    private void initComponents() {
        errorTextField = new JTextField();
        iconLabel = new JLabel();
        aliasLabel = new JLabel();
        dataFormatLabel = new JLabel();
        encodingLabel = new JLabel();
        dateFormatLabel = new JLabel();
        expressionLabel = new JLabel();
        dataFormatComboBox = new JComboBox<>();
        encodingTextField = new JTextField();
        aliasTextField = new JTextField();
        encodingButton = new JButton();
        dateFormatTextField = new JTextField();
        expressionScrollPane = new JScrollPane();
        expressionTextArea = new JTextArea();
        infoLabel = new JLabel();
        infoIconLabel = new JLabel();

        iconLabel.setIcon(new ImageIcon(getClass().getResource("/com/alvitra/shell/images/data_table.png"))); // NOI18N

        Mnemonics.setLocalizedText(aliasLabel, "Type Alias:");

        Mnemonics.setLocalizedText(dataFormatLabel, "Source Format:");

        Mnemonics.setLocalizedText(encodingLabel, "Encoding:");

        Mnemonics.setLocalizedText(dateFormatLabel, "Date Format:");

        Mnemonics.setLocalizedText(expressionLabel, "Data Expression:");

        // These three literals are compared by value in initComponentsState, initInfo,
        // initExpression, checkFields and validateExpressionDataType; renaming one here means
        // changing every one of those checks.
        dataFormatComboBox.setModel(new DefaultComboBoxModel<>(new String[] {"Data Object", "XML Document", "JSON Document" }));
        dataFormatComboBox.setToolTipText("Specifies object format.");
        dataFormatComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                dataFormatComboBoxActionPerformed(evt);
            }
        });

        // Encoding is not typed by hand; it is filled from the charset list opened by the button
        // next to it.
        encodingTextField.setEditable(false);
        encodingTextField.setToolTipText("Specifies encoding for XML or JSON array data format.");

        aliasTextField.setEditable(false);
        aliasTextField.setToolTipText("Alias for this object which is used for mapping.");

        Mnemonics.setLocalizedText(encodingButton, "...");
        encodingButton.setMaximumSize(new Dimension(22, 22));
        encodingButton.setMinimumSize(new Dimension(22, 22));
        encodingButton.setPreferredSize(new Dimension(22, 22));
        encodingButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                encodingButtonActionPerformed(evt);
            }
        });

        dateFormatTextField.setToolTipText("Specifies pattern which should be used for date decoding from the source document.");

        expressionScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        // Read-only: the shown expression changes only through the popup path action or
        // initExpression.
        expressionTextArea.setEditable(false);
        expressionTextArea.setColumns(20);
        expressionTextArea.setLineWrap(true);
        expressionTextArea.setRows(5);
        expressionTextArea.setToolTipText("<html>Specifies expression for object evaluation.<br/><b>e.g.</b><br/>%CurrentObject://<br/>%CurrentEvent://data<br/>query(\"select ...\")</html>");
        expressionTextArea.setWrapStyleWord(true);
        expressionScrollPane.setViewportView(expressionTextArea);

        infoLabel.setForeground(new Color(0, 51, 153));
        Mnemonics.setLocalizedText(infoLabel, "<html>Source Format of XML document selected.  Data Expression must return an XML document that can be deserialized into an object of appropriate type.</html>");
        infoLabel.setVerticalAlignment(SwingConstants.TOP);

        infoIconLabel.setIcon(new ImageIcon(getClass().getResource("/com/alvitra/shell/images/info24.png"))); // NOI18N

        // errorTextField is absent from both layout groups, so it is never displayed.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(dataFormatLabel)
                    .addComponent(aliasLabel)
                    .addComponent(iconLabel)
                    .addComponent(dateFormatLabel)
                    .addComponent(encodingLabel)
                    .addComponent(expressionLabel)
                    .addComponent(infoIconLabel, Alignment.TRAILING))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(infoLabel, GroupLayout.PREFERRED_SIZE, 337, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(encodingTextField)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(encodingButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(dateFormatTextField)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(dataFormatComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(245, 245, 245))
                    .addComponent(aliasTextField)
                    .addComponent(expressionScrollPane))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(iconLabel)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(aliasLabel)
                    .addComponent(aliasTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(dataFormatLabel)
                    .addComponent(dataFormatComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(encodingLabel)
                    .addComponent(encodingTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(encodingButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(dateFormatLabel)
                    .addComponent(dateFormatTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(expressionLabel)
                    .addComponent(expressionScrollPane, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(infoIconLabel)
                    .addComponent(infoLabel, GroupLayout.DEFAULT_SIZE, 54, Short.MAX_VALUE))
                .addContainerGap())
        );
    }

    private void encodingButtonActionPerformed(ActionEvent evt) {
        // Charset.availableCharsets returns a sorted map keyed by canonical charset name, so the
        // list offers every charset this JVM supports, in sorted order.
        List<String> charsetsList = new ArrayList<>(Charset.availableCharsets().keySet());
        PreparedListDialog dialog = new PreparedListDialog("Character sets", "");
        // FillTextFieldDialogAction is given the encoding field as the place to put the chosen
        // entry; that field's document listener then sees the change.
        dialog.showDialog(charsetsList, new FillTextFieldDialogAction(encodingTextField));
    }

    private void dataFormatComboBoxActionPerformed(ActionEvent evt) {
        // A null selection does nothing. Otherwise order matters: the type check sets the hidden
        // error before checkFields reads it, and initInfo after initExpression decides the final
        // info text.
        if (dataFormatComboBox.getSelectedItem() != null) {
            validateExpressionDataType(exprDataType);
            initComponentsState();
            initExpression();
            initInfo();
            checkFields();
        }   // end if
    }

    // -------------------------------------------------------------------------
    // Public Utility Methods
    // -------------------------------------------------------------------------
    /**
     * Returns a {@link MappingObject} which is configured by means of the panel.
     * @return the configured mapping object.
     */
    public MappingObject getMappingObject() {
        // Writes the panel state into the instance passed to the constructor and returns that same
        // object. The alias is not written back because the panel never edits it, and the date
        // format is trimmed, so "  yyyy-MM-dd " is stored as "yyyy-MM-dd".
        mappingObject.dataFormat = dataFormatComboBox.getSelectedItem().toString();
        mappingObject.encoding = encodingTextField.getText();
        mappingObject.dateFormat = dateFormatTextField.getText().trim();
        // The raw expression field is stored, not the text area, so the "(Alias) fromXML(...)"
        // wrapping shown on screen is not saved.
        mappingObject.expression = expression;
        return mappingObject;
    }
    
    private void initComponentsState() {
        Object sourceSelectedItem = dataFormatComboBox.getSelectedItem();
        // Encoding applies only to "XML Document" and "JSON Document"; "Data Object" or no
        // selection disables it. checkFields recomputes the same rule, so the two must change
        // together.
        boolean encodingApplies = sourceSelectedItem != null ?
                !sourceSelectedItem.equals("Data Object") :
                false;
        encodingLabel.setEnabled(encodingApplies);
        encodingTextField.setEnabled(encodingApplies);
        encodingButton.setEnabled(encodingApplies);
    }
    
    private void initInfo() {
        String dataFormat = dataFormatComboBox.getSelectedItem().toString();
        // For Data Object the message names the alias, e.g. alias "Order" gives "Source Format of
        // Order selected."; the word "Source" is used on Target panels too.
        if (!dataFormat.equals("Data Object")) {
            if (dataFormat.equals("XML Document")) {
                infoLabel.setText("<html>Source Format of <b>XML Document</b> selected. "
                        + "Data Expression must return an XML string that "
                        + "can be deserialized into an object of appropriate type.</html>");
            } else if (dataFormat.equals("JSON Document")) {
                infoLabel.setText("<html>Source Format of <b>JSON Document</b> selected. "
                        + "Data Expression must return an JSON string that "
                        + "can be deserialized into an object of appropriate type.</html>");
            }   // end if; else
        } else {
            infoLabel.setText("<html>Source Format of <b>" 
                    + aliasTextField.getText()
                    + "</b> selected. "
                    + "Data Expression must return an object of appropriate type.</html>");
        }   // end if; else
    }
    
    private void initExpression() {
        // Nothing is rewrapped until an expression exists, so an empty expression leaves the text
        // area and info label untouched.
        if (StringUtils.isNullOrEmpty(expression)) return;
        
        String dataFormat = dataFormatComboBox.getSelectedItem().toString();
        if (!dataFormat.equals("Data Object")) {
            if (dataFormat.equals("XML Document")) {
                expressionTextArea.setText("(" + aliasTextField.getText() + ") "
                        + (panelType == Type.Target ? "toXML" : "fromXML" )
                        + "(" + expression + ")");
                // This info text lasts only after a path is picked; the combo handler calls
                // initInfo afterwards and replaces it.
                infoLabel.setText("<html>Source Format of XML document selected. "
                        + "Data Expression must return an XML document"
                        + "<br/>that can be deserialized into an object of appropriate type.</html>");
            } else if (dataFormat.equals("JSON Document")) {
                // Same wrapping as for XML, with fromJSON or toJSON.
                expressionTextArea.setText("(" + aliasTextField.getText() + ") "
                        + (panelType == Type.Target ? "toJSON" : "fromJSON" )
                        + "(" + expression + ")");
                infoLabel.setText("<html>Source Format of JSON document selected. "
                        + "Data Expression must return an JSON document"
                        + "<br/>that can be deserialized into an object of appropriate type.</html>");
            }   // end if; else
        } else {
            // Data Object shows the raw expression, and the info text names exprDataType rather
            // than the alias.
            expressionTextArea.setText(expression);
            infoLabel.setText("<html>Source Format of " + exprDataType +
                    " selected. Data Expression must return an object of appropriate type.</html>");
        }   // end if; else
    }
    
    // -------------------------------------------------------------------------
    // AbstractMessagePanel Implementation
    // -------------------------------------------------------------------------
    @Override
    public void checkFields() {
        // Checks run in a fixed order and only the first failure is reported: date format,
        // encoding (only when it applies), expression text, then the hidden type-check error; when
        // all pass, setMessage(null) clears the message.
        Object sourceSelectedItem = dataFormatComboBox.getSelectedItem();
        boolean encodingApplies = sourceSelectedItem != null ?
                !sourceSelectedItem.equals("Data Object") :
                false;
        if (dateFormatTextField.getText().isEmpty()) {
            setMessage(new Message(this, com.alvitra.shell.utils.panels.AbstractMessagePanel.Status.ERROR, 
                    "Date Format must be specified."));
        } else if (encodingTextField.getText().isEmpty() && encodingApplies) {
            // Example: XML Document with an empty encoding reports this even when the expression
            // is also empty.
            setMessage(new Message(this, com.alvitra.shell.utils.panels.AbstractMessagePanel.Status.ERROR, 
                    "Encoding must be specified."));
        } else if (expressionTextArea.getText().isEmpty()) {
            setMessage(new Message(this, com.alvitra.shell.utils.panels.AbstractMessagePanel.Status.ERROR, 
                    "Expression must be specified."));
        } else if (!errorTextField.getText().isEmpty()) {
            // The hidden field's text is shown as is, e.g. "Data Expression returned int, expected
            // type is string."
            setMessage(new Message(this, com.alvitra.shell.utils.panels.AbstractMessagePanel.Status.ERROR, 
                    errorTextField.getText()));
        } else {
            setMessage(null);
        }   // end if; else if; else...
    }
    
    // -------------------------------------------------------------------------
    // Implementation
    // -------------------------------------------------------------------------
    private void validateExpressionDataType(String dataType) {
        // use the simple name of a qualified type
        try {            
            // Reduces a qualified name to its last segment: "a.b.Order" becomes "Order" and
            // "Order" stays "Order". If dataType is null the split throws, the empty catch
            // swallows it and dataType stays null, so each of the three formats below then reports
            // a mismatch.
            String[] types = dataType.split("\\.");
            dataType = types[types.length - 1];
        } catch (Exception e) {}
        
        String dataFormat = dataFormatComboBox.getSelectedItem().toString();
        // Data Object needs the simple type name to equal the alias; XML and JSON need the
        // expression to return "string" in any letter case.
        if (dataFormat.equals("Data Object") && !aliasTextField.getText().equals(dataType)) {
            // The message quotes exprDataType in full, not the shortened name.
            errorTextField.setText("Data Expression returned " + exprDataType 
                    + ", expected type is " + aliasTextField.getText() + ".");
            return;
        } else if (dataFormat.equals("XML Document") && !"string".equalsIgnoreCase(dataType)) {
            errorTextField.setText("Data Expression returned " + exprDataType 
                    + ", expected type is string.");
            return;
        } else if (dataFormat.equals("JSON Document") && !"string".equalsIgnoreCase(dataType)) {
            errorTextField.setText("Data Expression returned " + exprDataType 
                    + ", expected type is string.");
            return;
        }   // end if; else
        // Reached only when the selected format accepts the type; clearing the hidden field lets
        // checkFields pass that step.
        errorTextField.setText("");
    }
    
    // -------------------------------------------------------------------------
    // Data Members
    // -------------------------------------------------------------------------
    private MappingObject mappingObject = null;
    /**
     * Data type returned by the current expression: the semantic type on a Target panel at start,
     * "" on a Source panel until a path is chosen, then whatever the type tree reports.
     */
    private String exprDataType = "";
    /**
     * Raw expression as loaded or chosen, without the cast and conversion wrapping shown in the
     * text area.
     */
    private String expression = "";
    /**
     * Selects fromXML/fromJSON versus toXML/toJSON in initExpression and the %CurrentObject:
     * versus %TargetObject: prefix in the path action.
     */
    private Type panelType = Type.Source;
    
    /**
     * Popup action that opens a type tree for the current event or semantic type, lets the user
     * pick a node, and makes the resulting path the panel's expression.
     */
    private class ExpressionSDRPathAction extends AbstractAction {
        
        public ExpressionSDRPathAction(final SlangRequestToolProvider invokerProvider, 
                final String title, final String eventId, final String semanticType) {
            super(title);
            this.invokerProvider = invokerProvider;
            this.eventId = eventId;
            this.semanticType = semanticType;
        }   // end ExpressionSDRPathAction constructor

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                TypeAnalyzerBorderedPanel panel = null;
                String prefix = "";
                // The event tree is used only when an event id exists and the semantic type is
                // exactly "event"; it is built from the event prototype without a SLANG request.
                if (!StringUtils.isNullOrEmpty(eventId) && 
                        !StringUtils.isNullOrEmpty(semanticType) &&
                        semanticType.equals("event")) {
                    prefix = "%CurrentEvent:";
                    SemanticTypeTreeViewNode rootNode = EventPrototypesUtils.createEventPrototypeTree(eventId);
                    panel = new TypeAnalyzerBorderedPanel(rootNode);
                } else if (!StringUtils.isNullOrEmpty(semanticType)) {
                    // Any other non-empty semantic type is analyzed by sending "analyze type
                    // <name>" through the invoker and parsing the returned text into a tree, e.g.
                    // semantic type "Order" sends "analyze type Order".
                    prefix = panelType == Type.Target ?
                            "%TargetObject:" :
                            "%CurrentObject:";
                    String semTypeTextTree = invokerProvider.getInvoker().
                            runtimeSlangRequest(
                                    "analyze type " + semanticType, 
                                    "Analyze Semantic Type '" + semanticType + "'").getText();
                    SemanticTypeTreeViewNode rootNode = 
                            TypeAnalyzerUtils.analyzeSLANGSemanticTypeTree(semTypeTextTree);
                    panel = new TypeAnalyzerBorderedPanel(rootNode);
                } else {
                    // With no semantic type no tree is shown; the case is only logged.
                    Trace.logError(getClass(), 
                            "Error: uncorrect Event Id: '" + eventId + 
                            "'; Semantic Type: '" + semanticType + "'");
                    return;
                }   // end if; else if; else...
                panel.setTreeSelectionStrategy(new SPathWithoutRootTreeSelectionStrategy(prefix));
                panel.showDialog(TypeAnalyzerBorderedPanel.EVENT_PROTOTYPE_ANALYZER_TITLE, true);
                // A null path leaves expression and data type unchanged.
                if (panel.getSpath() != null) {
                    expression = panel.getSpath();
                    exprDataType = panel.getDataType();
                    // When the root of the current object is chosen, the tree's data type is
                    // replaced by the semantic type itself, e.g. semantic type "Order" gives
                    // exprDataType "Order".
                    if (expression.equals("%CurrentObject://")) {
                        exprDataType = semanticType;
                    }   // end if
                    // The type check updates the hidden error field before initExpression rewrites
                    // the text area; both fields have the panel as document listener, so both
                    // changes reach it.
                    validateExpressionDataType(exprDataType);
                    initExpression();                    
                }   // end if
            } catch(Exception ex) {
                // Any failure of the SLANG request, tree parsing or dialog is shown to the user
                // instead of propagating out of the action.
                UiUtils.showExceptionDialog(getClass(), ex, "Content Path Selection Error");
            }   // end try..catch
        }   // end actionPerformed

        // Data members
        private SlangRequestToolProvider invokerProvider = null;
        /**
         * Kept from construction; may be null when the panel was created without an event.
         */
        private String eventId = null;
        private String semanticType = null;
        
    }   // end ExpressionSDRPathAction class
    
    // -------------------------------------------------------------------------
    // Inner Classes
    // -------------------------------------------------------------------------
    
    /** 
     * Represents an object for event mapping.
     */
    public static class MappingObject {
            
        // --------------------------------------------------------------------
        // Inner Classes
        // --------------------------------------------------------------------
        /** Represents the type of mapping object */
        public static enum Type {
            SemanticType,
            EventProt
        };
        
        // --------------------------------------------------------------------
        // Public Constructors
        // --------------------------------------------------------------------
        /**
         * Creates default instance for {@link MappingObject}.
         * @param name
         *        name of the mapping object.
         * @param alias
         *        alias of the mapping object.
         * @param dataFormat
         *        source data format.
         * @param encoding
         *        specifies encoding for XML or JSON array data format.
         * @param dateFormat
         *        specifies pattern which should be used for date decoding from 
         *        the source document.
         * @param expression
         *        expression for object evaluation.
         * @param type
         *        type of the mapping object.
         */
        public MappingObject(String name, String alias, String dataFormat,
                String encoding, String dateFormat, String expression, Type type) {
            // Stores every argument as given, with no checks. The panel reads alias, data format,
            // encoding, date format and expression, and does not read name or type.
            this.name = name;
            this.alias = alias;
            this.dataFormat = dataFormat;
            this.encoding = encoding;
            this.dateFormat = dateFormat;
            this.expression = expression;
            this.type = type;
        }   // end MappingObject constructor

        // --------------------------------------------------------------------
        // Public Utility Methods
        // --------------------------------------------------------------------
        public String getName() {
            return name;
        }
        
        public String getAlias() {
            return alias;
        }
        
        public String getDataFormat() {
            return dataFormat;
        }
 
        public String getEncoding() {
            return encoding;
        }
        
        public String getDateFormat() {
            return dateFormat;
        }
        
        public String getExpression() {
            return expression;
        }
        
        public Type getType() {
            return type;
        }
        
        public void setName(String name) {
            this.name = name;
        }
        
        public void setAlias(String alias) {
            this.alias = alias;
        }
        
        public void setDataFormat(String dataFormat) {
            this.dataFormat = dataFormat;
        }
 
        public void setEncoding(String encoding) {
            this.encoding = encoding;
        }
        
        public void setDateFormat(String dateFormat) {
            this.dateFormat = dateFormat;
        }
        
        public void setExpression(String expression) {
            this.expression = expression;
        }
        
        public void setType(Type type) {
            this.type = type;
        }

        // --------------------------------------------------------------------
        // Data Members
        // --------------------------------------------------------------------
        /** name of the mapping object */
        private String name = "";
        /** alias of the mapping object */
        private String alias = "";
        /** source data format */
        private String dataFormat = "";
        /** specifies encoding for XML or JSON array data format */
        private String encoding = "";
        /** specifies pattern which should be used for date decoding from the source document. */
        private String dateFormat = "";
        /** expression for object evaluation. */
        private String expression = "";
        /** type of the mapping object */
        private Type type = null;
        
        
    }   // end MappingObject class

    // Variables declaration - do not modify
    private JLabel aliasLabel;
    private JTextField aliasTextField;
    /**
     * Raw type; holds only the three format strings set in initComponents.
     */
    private JComboBox dataFormatComboBox;
    private JLabel dataFormatLabel;
    private JLabel dateFormatLabel;
    private JTextField dateFormatTextField;
    private JButton encodingButton;
    private JLabel encodingLabel;
    private JTextField encodingTextField;
    /**
     * Not in the layout; carries the type-check error from validateExpressionDataType to
     * checkFields.
     */
    private JTextField errorTextField;
    private JLabel expressionLabel;
    private JScrollPane expressionScrollPane;
    private JTextArea expressionTextArea;
    private JLabel iconLabel;
    /**
     * Written by both initInfo and initExpression; whichever runs last decides the text.
     */
    private JLabel infoLabel;
    private JLabel infoIconLabel;
    // End of variables declaration   
    
}   // end MappingObjectConfigPanel class
