// Stand-in for the host: lists a folder's children again.
package com.alvitra.shell.navigator.nodes.actions;

import com.alvitra.shell.navigator.nodes.FixedNamedRefreshNode;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.openide.nodes.Node;

public class RefreshNodeAction {

    public static Action createInstance(final Node node) {
        return new AbstractAction("Refresh") {
            @Override
            public void actionPerformed(ActionEvent e) {
                refreshNode(node);
            }
        };
    }

    public static void refreshNode(Node node) {
        if (node instanceof FixedNamedRefreshNode) {
            ((FixedNamedRefreshNode) node).refresh();
        }
    }
}
