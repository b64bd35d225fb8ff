// Stand-in for the host: the tool windows' Fast View button.
package com.alvitra.shell.ui;

import javax.swing.JButton;

public class FastViewButton extends JButton {
}
