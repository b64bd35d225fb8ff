// Stand-in for the host: a titled separator line.
package com.alvitra.shell.utils.ui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class NamedSeparator extends JPanel {

    public NamedSeparator(String title, Color color) {
        super(new BorderLayout(6, 0));
        JLabel label = new JLabel(title);
        label.setForeground(color.darker().darker());
        add(label, BorderLayout.WEST);
        add(new JSeparator(), BorderLayout.CENTER);
    }
}
