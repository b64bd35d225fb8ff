/*
 * Prompts for the name of a new SOQL query and creates it under the /sf/soql repository context.
 * The work is posted to the Swing event queue. There, a name panel tied to that context and to the
 * SOQLQuery type is shown in a validated dialog. Only a result of 0 creates the query through the
 * memory file manager.
 */
package com.alvitra.plugin.sf.actions;

import com.alvitra.repository.object.ReferenceContext;
import com.alvitra.sdo.utils.SOQLQuery;
import com.alvitra.shell.dialogs.PreparedValidatedPanelDialog;
import com.alvitra.shell.images.ImagesUtils;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.NBMemoryFileManager;
import com.alvitra.shell.utils.slang.SlangRequestTool;
import com.alvitra.shell.wizards.panels.RepositoryObjectNamePanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.openide.util.actions.Presenter;

/**
 * Action for creating SOQL Query
 *
 */
public class CreateSoqlQueryAction extends AbstractAction implements Presenter.Popup {

    public CreateSoqlQueryAction(SlangRequestTool invoker) {
        this.invoker = invoker;
    }

    public void actionPerformed(ActionEvent e) {
        // invokeLater runs the dialog after the current event has been dispatched, on the event
        // dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                try {

                    // RemoveSoqlQueryAction uses the same /sf/soql path, so queries created here
                    // are the ones it can unbind; change both together.
                    ReferenceContext refCtx = new ReferenceContext(ReferenceContext.ROOT, "/sf/soql");
                    RepositoryObjectNamePanel panel = new RepositoryObjectNamePanel(
                            invoker, refCtx,
                            SOQLQuery.class.getSimpleName(), // object type
                            false,
                            ImagesUtils.createImageIcon("sf-soql.png")
                            );
                    Integer value = PreparedValidatedPanelDialog.displayDialog(panel, 
                            "Create SOQL Query");

                    // Any other result leaves the repository untouched.
                    if (value == 0) {
                        NBMemoryFileManager.createSoqlQuery(invoker, panel.getObjectName(), refCtx, "");
                    }
                } catch (Exception ex) {
                    // Inside the anonymous Runnable, getClass() returns the Runnable's own class,
                    // and that is the class the exception dialog receives.
                    UiUtils.showExceptionDialog(getClass(), ex, "Create SOQL Query error.");
                }
            }
        });

    }

    public JMenuItem getPopupPresenter() {
        JMenuItem menuItem = new JMenuItem("Create SOQL Query");
        menuItem.setIcon(ImagesUtils.createImageIcon("SQLQuery_new.png"));
        menuItem.addActionListener(this);
        menuItem.setEnabled(true);
        return menuItem;
    }
    private SlangRequestTool invoker;
}
