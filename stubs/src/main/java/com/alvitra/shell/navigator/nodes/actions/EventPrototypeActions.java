// Stand-in for the host: the navigator's actions on event prototypes.
package com.alvitra.shell.navigator.nodes.actions;

import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;

public class EventPrototypeActions {

    public static class CreateEventPrototypeAction {

        /** Asks for the new prototype's id, model and payload type, and creates it on the node. */
        public static void createEventPrototype(SlangRequestTool invoker) {
            JTextField id = new JTextField(20);
            JTextField model = new JTextField("DataEvent");
            JTextField type = new JTextField();
            JPanel panel = new JPanel(new GridLayout(3, 2, 6, 6));
            panel.add(new JLabel("Event Id:"));
            panel.add(id);
            panel.add(new JLabel("Model:"));
            panel.add(model);
            panel.add(new JLabel("Semantic Type:"));
            panel.add(type);
            if (DialogDescriptor.OK_OPTION.equals(DialogDisplayer.getDefault().notify(new DialogDescriptor(panel, "New Event Prototype")))) {
                if (invoker.getNode().getEventPrototypes().containsKey(id.getText().trim())) {
                    throw new IllegalArgumentException("Event prototype " + id.getText().trim() + " already exists.");
                }
                invoker.getNode().registerEventPrototype(id.getText().trim(), model.getText().trim(), type.getText().trim());
            }
        }
    }
}
