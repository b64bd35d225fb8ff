// Stand-in for the host: a dialog panel that checks its fields as they change and shows the first error.
package com.alvitra.shell.utils.panels;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class AbstractMessagePanel extends JPanel implements DocumentListener {

    public enum Status {
        ERROR, WARNING, INFO
    }

    public static class Message {

        private final Object source;
        private final Status status;
        private final String text;

        public Message(Object source, Status status, String text) {
            this.source = source;
            this.status = status;
            this.text = text;
        }

        public Status getStatus() {
            return status;
        }

        public String getText() {
            return text;
        }
    }

    private Message message;

    /** Sets the message by the panel's current fields. */
    public abstract void checkFields();

    /** null clears it. */
    public void setMessage(Message message) {
        Message old = this.message;
        this.message = message;
        firePropertyChange("message", old, message);
    }

    public Message getMessage() {
        return message;
    }

    public void insertUpdate(DocumentEvent e) {
        checkFields();
    }

    public void removeUpdate(DocumentEvent e) {
        checkFields();
    }

    public void changedUpdate(DocumentEvent e) {
        checkFields();
    }
}
