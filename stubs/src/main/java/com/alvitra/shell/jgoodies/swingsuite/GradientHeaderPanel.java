// Stand-in for the host: a tool window's header with title, description and icon.
package com.alvitra.shell.jgoodies.swingsuite;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class GradientHeaderPanel extends JPanel {

    public GradientHeaderPanel(String title, String description, Icon icon) {
        super(new BorderLayout(8, 4));
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JLabel titleLabel = new JLabel(title);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        JTextArea descriptionArea = new JTextArea(description);
        descriptionArea.setEditable(false);
        descriptionArea.setOpaque(false);
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        add(titleLabel, BorderLayout.NORTH);
        add(descriptionArea, BorderLayout.CENTER);
        add(new JLabel(icon), BorderLayout.EAST);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setPaint(new GradientPaint(0, 0, Color.WHITE, getWidth(), 0, new Color(220, 230, 245)));
        g2.fillRect(0, 0, getWidth(), getHeight());
    }
}
