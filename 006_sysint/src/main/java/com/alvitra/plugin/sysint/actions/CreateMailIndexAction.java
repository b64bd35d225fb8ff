/*
 * Creates a mail index through a wizard, stores it in the repository and points the selected
 * MailReader services at it. getPopupPresenter supplies a menu item wired to actionPerformed.
 * actionPerformed fills an empty MailIndex through the wizard, binds it by archive name in the
 * mail index namespace, then updates each chosen service's configuration. All reads and writes go
 * through the SlangRequestTool's repository accessor, and the tool is also handed to the wizard
 * under the SLANG_REQUEST_TOOL_PROP key.
 */
package com.alvitra.plugin.sysint.actions;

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
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.nodes.Node;
import org.openide.util.actions.Presenter;

public class CreateMailIndexAction extends AbstractAction implements Presenter.Popup {
    private SlangRequestTool invoker;
    private Node node;

    public CreateMailIndexAction(SlangRequestTool invoker, Node node) {
        this.invoker = invoker;
        this.node = node;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("SLANG_REQUEST_TOOL_PROP", invoker);
            // The wizard edits this empty object in place, so once the dialog closes it holds the
            // archive name and service list the user entered.
            MailIndex mailIndex = new MailIndex();
            WizardDescriptor wizardDescriptor = SysIntWizardFactory.createTextIndexUtilityWizard(mailIndex, properties);
            Dialog dialog = DialogDisplayer.getDefault().createDialog(wizardDescriptor);
            dialog.setVisible(true);
            dialog.toFront();
            Integer rc = (Integer)wizardDescriptor.getValue();
            // Only 0, the finish result, stores anything, so cancelling or closing the wizard
            // leaves the repository and services untouched.
            if( rc == 0 ) {
                ReferenceContext ctx = new ReferenceContext(ReferenceContext.ROOT, MailIndex.MAIL_INDEX_NAMESPACE);
                // The index is bound before any service is touched. If a later load or save
                // throws, the binding and any services already saved stay as they are.
                RepositoryUtils.bindObject(invoker.getRepositoryAccessor(), ctx, mailIndex.getArchiveName(), mailIndex);
                for( String service : mailIndex.getServices() ) {
                    ServiceConfigurationObject sco = 
                        invoker.getRepositoryAccessor().loadServiceConfiguration(service, "MailReader");
                    String value = ServiceUtils.getProperty(sco, "mail.index", null);
                    // A service whose mail.index already names this archive is skipped, which
                    // avoids a needless save.
                    if( value != null && value.equals(mailIndex.getArchiveName()) ) {
                        continue;
                    }
                    // The property holds a reference made of the archive name, the class simple
                    // name and the namespace context, not the index object itself.
                    ObjectPropertyValue opv = new ObjectPropertyValue(mailIndex.getArchiveName(), MailIndex.class.getSimpleName(), ctx);
                    ServiceUtils.setProperty(sco, "mail.index", opv,
                                       ServicePropertyType.OBJECT, "Email Index", "", "");
                    invoker.getRepositoryAccessor().saveServiceConfiguration(sco);
                }
                RefreshNodeAction.refreshNode(node);
            }
        } catch (Exception ex) {
            UiUtils.showExceptionDialog(this.getClass(), ex, "Create Mail Index error.");
        }
    }

    @Override
    public JMenuItem getPopupPresenter() {
        JMenuItem menuItem = new JMenuItem("Create Mail Index");
        menuItem.setIcon(ImagesUtils.createImageIcon("page_code_new.png"));
        // A new item is built on each call, and each item fires this same action.
        menuItem.addActionListener(this);
        menuItem.setEnabled(true);
        return menuItem;
    }    
}
