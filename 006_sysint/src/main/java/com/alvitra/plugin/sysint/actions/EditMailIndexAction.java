/*
 * Edits a stored mail index through the same wizard used for creation, then brings the repository,
 * the text index and the MailReader service settings in line with the result. actionPerformed
 * reloads the index by name and records its archive name and service list before the wizard runs.
 * After the user finishes, it rebinds the index and drops the text index if the archive was
 * renamed. It then rewrites mail.index on services that are new or need the new name, and removes
 * it from services that were deselected.
 */
package com.alvitra.plugin.sysint.actions;

import com.alvitra.cli.ds.DataspaceType;
import com.alvitra.plugin.sysint.wizards.SysIntWizardFactory;
import com.alvitra.repository.object.ReferenceContext;
import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.sdo.utils.MailIndex;
import com.alvitra.service.osf.config.ObjectPropertyValue;
import com.alvitra.service.osf.config.ServicePropertyType;
import com.alvitra.shell.images.ImagesUtils;
import com.alvitra.shell.navigator.nodes.actions.RefreshNodeAction;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.RepositoryUtils;
import com.alvitra.shell.utils.ServiceUtils;
import com.alvitra.shell.utils.Trace;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.nodes.Node;
import org.openide.util.actions.Presenter;

public class EditMailIndexAction extends AbstractAction implements Presenter.Popup {
    private SlangRequestTool invoker;
    private MailIndex mailIndex;
    private String name;
    private Node node;

    public EditMailIndexAction(SlangRequestTool invoker, MailIndex mailIndex, String name, Node node) {
        this.invoker = invoker;
        this.mailIndex = mailIndex;
        this.name = name;
        this.node = node;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("SLANG_REQUEST_TOOL_PROP", invoker);
            ReferenceContext ctx = new ReferenceContext(ReferenceContext.ROOT, MailIndex.MAIL_INDEX_NAMESPACE);
            // The index is fetched fresh from the repository using the name given at construction.
            // The wizard then edits this fetched copy in place.
            MailIndex mailIndex = (MailIndex)RepositoryUtils.lookupObject(invoker.getRepositoryAccessor(), ctx, name);
            // Save initial archive name and services names
            String initArchiveName = mailIndex.getArchiveName();
            // Copying the list keeps the original service names even if the wizard changes the
            // index's own list. The loops below compare against this copy and shrink it.
            ArrayList<String> initServices = new ArrayList<>(mailIndex.getServices());
            WizardDescriptor wizardDescriptor = SysIntWizardFactory.createTextIndexUtilityWizard(mailIndex, properties);
            Dialog dialog = DialogDisplayer.getDefault().createDialog(wizardDescriptor);
            dialog.setVisible(true);
            dialog.toFront();
            Integer rc = (Integer)wizardDescriptor.getValue();
            if( rc == 0 ) {
                // The index is bound under its current archive name, which the wizard may have
                // changed.
                RepositoryUtils.bindObject(invoker.getRepositoryAccessor(), ctx, mailIndex.getArchiveName(), mailIndex);
                boolean indexChanged = false;
                // After a rename, the text index is dropped in the index's dataspace, and
                // indexChanged forces every remaining service to be rewritten so it references the
                // new name.
                if( !initArchiveName.equals(mailIndex.getArchiveName()) ) {
                    invoker.dataspaceSlangRequest(DataspaceType.TSPACE, mailIndex.getDataspaceName(), "drop text index [" + mailIndex.getTextIndexName() + "]");
                    indexChanged = true;
                }
                for( String service : mailIndex.getServices() ) {
                    boolean needUpdate = false;
                    // Removing matched names leaves initServices holding only deselected services.
                    // For example, with original [A,B] and edited [B,C] and no rename, B matches
                    // and is not rewritten, C is new and is updated, and A is left over for the
                    // removal loop.
                    if( initServices.contains(service) ) {
                        initServices.remove(service);
                    } else {
                        needUpdate = true;
                    }
                    if( indexChanged || needUpdate ) {
                        Trace.logDebug(this.getClass(), "Update 'mail.index' property in MailReader." + service + " service...");
                        ServiceConfigurationObject sco = 
                            invoker.getRepositoryAccessor().loadServiceConfiguration(service, "MailReader");
                        ObjectPropertyValue opv = new ObjectPropertyValue(mailIndex.getArchiveName(), MailIndex.class.getSimpleName(), ctx);
                        ServiceUtils.setProperty(sco, "mail.index", opv,
                                           ServicePropertyType.OBJECT, "Email Index", "", "");
                        invoker.getRepositoryAccessor().saveServiceConfiguration(sco);
                    }
                }
                // Remove the property from services that no longer use this index
                for( String service : initServices ) {
                    Trace.logDebug(this.getClass(), "Remove 'mail.index' property from MailReader." + service + " service...");
                    ServiceConfigurationObject sco = 
                        invoker.getRepositoryAccessor().loadServiceConfiguration(service, "MailReader");
                    // Each leftover service loses its property and is saved one at a time; an
                    // exception stops the loop and skips the node refresh.
                    sco.removeProperty("mail.index");
                    invoker.getRepositoryAccessor().saveServiceConfiguration(sco);
                }
                RefreshNodeAction.refreshNode(node);
            }
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(this.getClass(), ex, "Edit Mail Index error.");
        }
    }

    @Override
    public JMenuItem getPopupPresenter() {
        JMenuItem menuItem = new JMenuItem("Edit Mail Index");
        menuItem.setIcon(ImagesUtils.createImageIcon("page_code_edit.png"));
        menuItem.addActionListener(this);
        menuItem.setEnabled(true);
        return menuItem;
    }    
}
