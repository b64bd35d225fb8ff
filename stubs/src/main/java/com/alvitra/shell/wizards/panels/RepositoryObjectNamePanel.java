// Stand-in for the host: asks for the name of a new repository object; the name must be new in its context.
package com.alvitra.shell.wizards.panels;

import com.alvitra.repository.object.ReferenceContext;
import com.alvitra.shell.ui.SimpleListener;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.DialogDescriptor;

public class RepositoryObjectNamePanel extends JPanel {

    private final SlangRequestTool invoker;
    private final ReferenceContext context;
    private final String objectType;
    private final boolean allowExisting;
    private final JTextField nameTextField = new JTextField(30);

    public RepositoryObjectNamePanel(SlangRequestTool invoker, ReferenceContext context, String objectType, boolean allowExisting, ImageIcon icon) {
        this.invoker = invoker;
        this.context = context;
        this.objectType = objectType;
        this.allowExisting = allowExisting;
        invoker.getRepositoryAccessor().listObjectNames(context, objectType);
        JLabel nameLabel = new JLabel(objectType + " Name:", icon, JLabel.LEADING);
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        layout.setAutoCreateGaps(true);
        layout.setHorizontalGroup(layout.createSequentialGroup().addComponent(nameLabel).addComponent(nameTextField));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(nameLabel)
                .addComponent(nameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
    }

    public String getObjectName() {
        return nameTextField.getText().trim();
    }

    /** Why the name can't be used, or null. */
    public String checkName() {
        String name = getObjectName();
        if (name.isEmpty()) {
            return "Name is empty.";
        }
        if (!allowExisting && invoker.getRepositoryAccessor().lookupObject(context, name) != null) {
            return objectType + " '" + name + "' already exists.";
        }
        return null;
    }

    /** Keeps the dialog's OK enabled only while the name can be used. */
    public void attachTo(final DialogDescriptor descriptor) {
        SimpleListener listener = new SimpleListener() {
            public void eventReceived() {
                String error = checkName();
                descriptor.setValid(error == null);
                setToolTipText(error);
            }
        };
        nameTextField.getDocument().addDocumentListener(listener);
        listener.eventReceived();
    }
}
