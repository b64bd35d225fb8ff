// Stand-in for the host: the shell's dialogs (messages, confirmations, wizards), found through the default Lookup.
package com.alvitra.shell.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.WizardDescriptor;

public class ShellDialogDisplayer extends DialogDisplayer {

    @Override
    public Object notify(final NotifyDescriptor descriptor) {
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(() -> notify(descriptor));
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
            return descriptor.getValue();
        }
        if (descriptor instanceof DialogDescriptor) {
            createDialog((DialogDescriptor) descriptor).setVisible(true);
        } else {
            descriptor.setValue(JOptionPane.showOptionDialog(null, descriptor.getMessage(), descriptor.getTitle(),
                    descriptor.getOptionType(), descriptor.getMessageType(), null, null, null));
        }
        return descriptor.getValue();
    }

    @Override
    public Dialog createDialog(final DialogDescriptor descriptor) {
        final JDialog dialog = new JDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(), descriptor.getTitle(),
                descriptor.isModal() ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
        final JPanel content = new JPanel(new BorderLayout());
        content.add(component(descriptor.getMessage()), BorderLayout.CENTER);
        final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // the error that keeps OK disabled
        buttons.add(new JLabel(descriptor.getNotificationLineSupport() == null ? null : descriptor.getNotificationLineSupport().getErrorMessage()));
        // Only getOptions and the option type choose the buttons, so the descriptor's additional
        // options are never shown, unlike the NetBeans dialog API, which puts them beside the main
        // options.
        Object[] options = descriptor.getOptions() != null ? descriptor.getOptions()
                : descriptor.getOptionType() == NotifyDescriptor.YES_NO_OPTION ? new Object[]{NotifyDescriptor.YES_OPTION, NotifyDescriptor.NO_OPTION}
                : new Object[]{NotifyDescriptor.OK_OPTION, NotifyDescriptor.CANCEL_OPTION};
        for (final Object option : options) {
            // A JButton given as an option gets no listener here, so pressing it neither sets the
            // descriptor's value nor closes the dialog; in the NetBeans dialog API such a button
            // becomes the value when pressed and closes the dialog when it is a closing option.
            JButton button = option instanceof JButton ? (JButton) option : new JButton(label(option, descriptor.getOptionType()));
            if (!(option instanceof JButton)) {
                button.addActionListener(e -> {
                    if (descriptor.getButtonListener() != null) {
                        descriptor.getButtonListener().actionPerformed(e);
                    }
                    descriptor.setValue(option);
                    dialog.dispose();
                });
            }
            buttons.add(button);
            if (NotifyDescriptor.OK_OPTION.equals(option)) {
                final JButton ok = button;
                ok.setEnabled(descriptor.isValid());
                descriptor.addPropertyChangeListener(e -> {
                    if (NotifyDescriptor.PROP_VALID.equals(e.getPropertyName())) {
                        ok.setEnabled(descriptor.isValid());
                    } else if (NotifyDescriptor.PROP_ERROR_NOTIFICATION.equals(e.getPropertyName())) {
                        ((JLabel) buttons.getComponent(0)).setText((String) e.getNewValue());
                    }
                });
            }
        }
        content.add(buttons, BorderLayout.SOUTH);
        descriptor.addPropertyChangeListener(e -> {
            if (NotifyDescriptor.PROP_MESSAGE.equals(e.getPropertyName())) {
                content.remove(((BorderLayout) content.getLayout()).getLayoutComponent(BorderLayout.CENTER));
                content.add(component(e.getNewValue()), BorderLayout.CENTER);
                content.revalidate();
            } else if (NotifyDescriptor.PROP_TITLE.equals(e.getPropertyName())) {
                dialog.setTitle(descriptor.getTitle());
            } else if (NotifyDescriptor.PROP_VALUE.equals(e.getPropertyName()) && closes(descriptor, e.getNewValue())) {
                dialog.dispose();
            }
        });
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                if (descriptor instanceof WizardDescriptor) {
                    ((WizardDescriptor) descriptor).doCancelClick();
                } else {
                    descriptor.setValue(NotifyDescriptor.CLOSED_OPTION);
                    dialog.dispose();
                }
            }
        });
        dialog.setContentPane(content);
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getOwner());
        return dialog;
    }

    /** A wizard closes on Finish and Cancel; its Next and Back keep it open. */
    private static boolean closes(DialogDescriptor descriptor, Object value) {
        if (descriptor instanceof WizardDescriptor) {
            return !WizardDescriptor.NEXT_OPTION.equals(value) && !WizardDescriptor.PREVIOUS_OPTION.equals(value);
        }
        return descriptor.getClosingOptions() == null || Arrays.asList(descriptor.getClosingOptions()).contains(value);
    }

    private static Component component(Object message) {
        return message instanceof Component ? (Component) message : new JLabel(String.valueOf(message));
    }

    private static String label(Object option, int optionType) {
        if (NotifyDescriptor.OK_OPTION.equals(option)) {
            return optionType == NotifyDescriptor.YES_NO_OPTION ? "Yes" : "OK";
        }
        if (NotifyDescriptor.CANCEL_OPTION.equals(option)) {
            return "Cancel";
        }
        return NotifyDescriptor.NO_OPTION.equals(option) ? "No" : String.valueOf(option);
    }
}
