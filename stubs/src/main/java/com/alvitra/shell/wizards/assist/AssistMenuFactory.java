// Stand-in for the host: a field's popup menu that inserts global variables as ${name} macros.
package com.alvitra.shell.wizards.assist;

import com.alvitra.shell.utils.SlangRequestToolProvider;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

public class AssistMenuFactory {

    public static void attachMacrosMenu(final SlangRequestToolProvider provider, final JTextComponent component) {
        component.addMouseListener(new MacrosMenuListener() {
            @Override
            public void mousePressed(MouseEvent e) {
                show(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                show(e);
            }

            private void show(MouseEvent e) {
                if (!e.isPopupTrigger() || provider.getInvoker() == null) {
                    return;
                }
                JPopupMenu menu = new JPopupMenu();
                for (final String name : provider.getInvoker().getRepositoryAccessor().getGlobalVariables().keySet()) {
                    JMenuItem item = new JMenuItem("${" + name + "}");
                    item.addActionListener(a -> component.replaceSelection("${" + name + "}"));
                    menu.add(item);
                }
                if (menu.getComponentCount() > 0) {
                    menu.show(component, e.getX(), e.getY());
                }
            }
        });
    }

    public static void removeMacrosMenu(JTextComponent component) {
        for (MouseListener listener : component.getMouseListeners()) {
            if (listener instanceof MacrosMenuListener) {
                component.removeMouseListener(listener);
            }
        }
    }

    private static class MacrosMenuListener extends MouseAdapter {
    }
}
