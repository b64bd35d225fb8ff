package com.alvitra.testing;

import com.alvitra.cli.tlp.LocalFabricNode;
import com.alvitra.plugin.PluginPanel;
import com.alvitra.plugin.PluginsManager;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.awt.Component;
import java.awt.Container;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.WizardDescriptor;
import org.openide.nodes.Node;
import org.openide.util.actions.Presenter;

/**
 * Plays the user for the plug-ins' tests: the shell connected to one local node, and the dialogs,
 * answered by the drivers a test queues (wizards and property dialogs) and otherwise with OK.
 */
public class TestHost extends DialogDisplayer {

    private static SlangRequestTool invoker;
    /** Text of every message and confirmation shown. */
    public static final List<String> messages = new CopyOnWriteArrayList<>();
    private static final Deque<Consumer<DialogDescriptor>> drivers = new ArrayDeque<>();

    public static synchronized SlangRequestTool invoker() {
        if (invoker == null) {
            invoker = new SlangRequestTool(new LocalFabricNode("local"));
            PluginsManager.getInstance().addInvoker(invoker);
        }
        return invoker;
    }

    /** The next wizard or dialog shown is run by this driver. */
    public static synchronized void onDialog(Consumer<DialogDescriptor> driver) {
        drivers.add(driver);
    }

    @Override
    public Object notify(NotifyDescriptor descriptor) {
        if (descriptor instanceof DialogDescriptor) {
            Consumer<DialogDescriptor> driver;
            synchronized (TestHost.class) {
                driver = drivers.poll();
            }
            if (driver == null) {
                throw new AssertionError("No driver for dialog " + descriptor.getTitle());
            }
            driver.accept((DialogDescriptor) descriptor);
            return descriptor.getValue();
        }
        messages.add(String.valueOf(descriptor.getMessage()));
        descriptor.setValue(NotifyDescriptor.OK_OPTION);
        return NotifyDescriptor.OK_OPTION;
    }

    /** A window can't be made headless: the dialog handed out is allocated without its constructor, and showing it runs the next driver. */
    @Override
    public java.awt.Dialog createDialog(DialogDescriptor descriptor) {
        try {
            Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Object unsafe = theUnsafe.get(null);
            DriverDialog dialog = (DriverDialog) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, DriverDialog.class);
            dialog.descriptor = descriptor;
            return dialog;
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static class DriverDialog extends java.awt.Dialog {

        private DialogDescriptor descriptor;

        private DriverDialog() {
            super((java.awt.Frame) null);
        }

        @Override
        public void setVisible(boolean visible) {
            if (visible) {
                DialogDisplayer.getDefault().notify(descriptor);
            }
        }
    }

    public static void edt(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Presses the tool window's Open button and returns the tree its panel shows. */
    public static Node open(Container toolWindow) {
        invoker();
        button(toolWindow, "Open").doClick();
        return find(toolWindow, PluginPanel.class).get(0).getExplorerManager().getRootContext();
    }

    public static Node child(Node parent, String name) {
        for (Node n : parent.getChildren().getNodes(true)) {
            if (name.equals(n.getName()) || name.equals(n.getDisplayName())) {
                return n;
            }
        }
        throw new AssertionError("No node " + name + " under " + parent.getName());
    }

    public static List<String> names(Node parent) {
        List<String> names = new ArrayList<>();
        for (Node n : parent.getChildren().getNodes(true)) {
            names.add(n.getName());
        }
        return names;
    }

    public static List<String> displayNames(Node parent) {
        List<String> names = new ArrayList<>();
        for (Node n : parent.getChildren().getNodes(true)) {
            names.add(n.getDisplayName());
        }
        return names;
    }

    /** Runs the node's action of that label as the user would from its popup menu. */
    public static void perform(Node node, String label) {
        for (Action a : node.getActions(false)) {
            if (a != null && label.equals(a.getValue(Action.NAME))) {
                a.actionPerformed(null);
                return;
            }
            // an action that names itself only in its popup menu item
            if (a instanceof Presenter.Popup && label.equals(((Presenter.Popup) a).getPopupPresenter().getText())) {
                ((Presenter.Popup) a).getPopupPresenter().doClick();
                return;
            }
        }
        throw new AssertionError("No action " + label + " on " + node.getName());
    }

    /** Runs the node's action of that label with the driver playing its wizard. */
    public static void run(Node node, String action, Consumer<WizardDescriptor> driver) {
        onDialog(d -> driver.accept((WizardDescriptor) d));
        perform(node, action);
    }

    /** The next dialog: picks the item in its first list and presses OK. */
    public static void pick(String item) {
        onDialog(d -> {
            JList<?> list = find((Component) d.getMessage(), JList.class).get(0);
            list.setSelectedValue(item, false);
            if (!item.equals(list.getSelectedValue())) {
                throw new AssertionError("No " + item + " in the list");
            }
            d.setValue(DialogDescriptor.OK_OPTION);
        });
    }

    public static <T> List<T> find(Component root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component c : ((Container) root).getComponents()) {
                found.addAll(find(c, type));
            }
        }
        return found;
    }

    public static AbstractButton button(Component root, String text) {
        for (AbstractButton b : find(root, AbstractButton.class)) {
            if (text.equals(b.getText()) || text.equals(b.getToolTipText())) {
                return b;
            }
        }
        throw new AssertionError("No button " + text);
    }

    /** The component of that type whose tooltip starts with the text. */
    public static <T extends JComponent> T tip(Component root, Class<T> type, String tooltip) {
        for (T c : find(root, type)) {
            if (c.getToolTipText() != null && c.getToolTipText().startsWith(tooltip)) {
                return c;
            }
        }
        throw new AssertionError("No " + type.getSimpleName() + " " + tooltip);
    }

    /** The buttons that show an icon (the forms' picker buttons), in the form's layout order. */
    public static List<JButton> iconButtons(Component root) {
        List<JButton> buttons = new ArrayList<>();
        for (JButton b : find(root, JButton.class)) {
            if (b.getIcon() != null) {
                buttons.add(b);
            }
        }
        return buttons;
    }

    /** A private field of one of the plug-ins' forms or panels, by name. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException ex) {
            throw new AssertionError(ex);
        }
    }

    /** The form of the wizard's current page. */
    public static Component page(WizardDescriptor wizard) {
        return find((Component) wizard.getMessage(), com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm.class).get(0);
    }

    /** A local port that nothing listens on. */
    public static int closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 20000);
    }

    public static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }
}
