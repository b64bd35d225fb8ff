/*
 * Shows one event queue as a leaf whose context menu offers creating a queue and, for every queue
 * except SFExceptionEvents, dropping it. The drop runs in an inner action that opens a fresh
 * fabric connection, gets an accessor for the SFQueueStore queue space and drops the collection
 * named by the entry title, then closes both in the finally block. The drop menu item is enabled
 * only while the runtime context is initialized.
 */
package com.alvitra.plugin.sf.nodes;

import com.alvitra.cli.ds.DataspaceAccessor;
import com.alvitra.cli.ds.DataspaceType;
import com.alvitra.cli.tlp.FabricConnection;
import com.alvitra.cli.tlp.FabricConnectionException;
import com.alvitra.cli.tlp.FabricConnectionFactory;
import com.alvitra.cli.tlp.FabricConnectionFactoryException;
import com.alvitra.plugin.sf.Entry;
import com.alvitra.plugin.sf.actions.CreateQueueAction;
import com.alvitra.plugin.sf.utils.EventQueueTableUtils;
import com.alvitra.runtime.RuntimeContext;
import com.alvitra.sef.accessor.FabricComponentAccessorException;
import com.alvitra.sef.dataspace.DataspaceComponentException;
import com.alvitra.sef.security.SecurityManagerException;
import com.alvitra.shell.images.ImagesUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.Exceptions;
import org.openide.util.actions.Presenter;

public class EventQueueChildNode extends AbstractNode {
    
    /**
     * The entry whose title names the queue; the drop action reads it from this enclosing node.
     */
    private Entry entry = null;
    
    public EventQueueChildNode(Entry key) {
        super(Children.LEAF);
        this.setDisplayName(key.getTitle());
        this.entry = key;
        this.setIconBaseWithExtension("com/alvitra/shell/images/evt_queue.png");
    }

    @Override
    public Action[] getActions(boolean context) {
        // SFExceptionEvents gets no drop item, so it can't be removed from this menu; a queue
        // titled, say, Orders gets both items.
        if (entry.getTitle().equals("SFExceptionEvents")) {
            return new Action[]{new CreateQueueAction()};
        }
        return new Action[]{new CreateQueueAction(), new DropAction()};
    }

    /**
     * The label and icon come from getPopupPresenter, which the platform uses for context menus;
     * the action itself is created without a name.
     */
    private class DropAction extends AbstractAction implements Presenter.Popup {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Both start as null so the finally block can close whatever was opened; either may
            // still be null there if an earlier step threw.
            FabricConnection connection = null;
            DataspaceAccessor accessor = null;
            try {
                connection = new FabricConnectionFactory().createConnection();
                connection.open();
                accessor = connection.createDataspaceAccessor(DataspaceType.QSPACE, "SFQueueStore");
                accessor.dropCollection(entry.getTitle());
            } catch (FabricComponentAccessorException ex) {
                Exceptions.printStackTrace(ex);
            } catch (DataspaceComponentException ex) {
                Exceptions.printStackTrace(ex);
            } catch (FabricConnectionException ex) {
                Exceptions.printStackTrace(ex);
            } catch (SecurityManagerException ex) {
                Exceptions.printStackTrace(ex);
            } catch (FabricConnectionFactoryException ex) {
                Exceptions.printStackTrace(ex);
            } finally {
                // Whether the drop succeeds or throws, the connection it opened is closed.
                EventQueueTableUtils.closeConnections(accessor, connection);
            }
        }

        @Override
        public JMenuItem getPopupPresenter() {
            JMenuItem menuItem = new JMenuItem("Drop Queue");
            // Clicks on the item are routed to this action's actionPerformed.
            menuItem.addActionListener(this);
            menuItem.setIcon(ImagesUtils.createImageIcon("evt_queue_delete.png"));
            if (RuntimeContext.isInitialized()) {
                menuItem.setEnabled(true);
            } else {
                menuItem.setEnabled(false);
            }
            return menuItem;
        }
        
    }
    
}
