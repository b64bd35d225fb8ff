// Stand-in for the host: a border with a component, such as a check box, in place of its title.
package com.alvitra.shell.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.border.Border;

public class ComponentTitledBorder implements Border {

    private final JComponent title;
    private final Border inner;
    private final CellRendererPane rendererPane = new CellRendererPane();

    public ComponentTitledBorder(final JComponent title, final JComponent container, Border inner) {
        this.title = title;
        this.inner = inner;
        container.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (title instanceof AbstractButton && e.getY() < title.getPreferredSize().height && e.getX() < title.getPreferredSize().width + 5) {
                    ((AbstractButton) title).doClick();
                    container.repaint();
                }
            }
        });
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        int h = title.getPreferredSize().height;
        inner.paintBorder(c, g, x, y + h / 2, width, height - h / 2);
        rendererPane.paintComponent(g, title, (java.awt.Container) c, x + 5, y, title.getPreferredSize().width, h);
    }

    public Insets getBorderInsets(Component c) {
        Insets insets = inner.getBorderInsets(c);
        return new Insets(Math.max(insets.top, title.getPreferredSize().height), insets.left, insets.bottom, insets.right);
    }

    public boolean isBorderOpaque() {
        return false;
    }
}
