// Stand-in for the host: a wizard page; shows the form named after it (<panel class>_Form) and
// runs the form's initForm when the page opens and saveForm when it is left. The page listens to
// the documents of the fields its registerDocumentListeners names, once its form exists.
package com.alvitra.service.ui.panels;

import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.ui.wizards.BaseWizard;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationException;
import com.alvitra.tools.mf.admin.wco.WizardConfigurationPanelDescriptor;

import java.awt.Component;

import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.openide.WizardDescriptor;
import org.openide.util.ChangeSupport;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;

public abstract class IAbstractWizardConfigurationPanel<T> implements IWizardConfigurationPanel, WizardDescriptor.Panel<WizardDescriptor>,
        DocumentListener {

    private final ChangeSupport changeSupport = new ChangeSupport(this);
    private WizardDescriptor containerWizardDescriptor;
    private WizardConfigurationPanelDescriptor panelDescriptor;
    private IAbstractWizardConfigurationForm<Object> form;

    public IAbstractWizardConfigurationPanel() throws WizardConfigurationException {
    }

    public abstract void registerDocumentListeners();

    public abstract void formDataChanged(DocumentEvent e);

    @Override
    public void setContainerWizardDescriptor(WizardDescriptor descriptor) {
        this.containerWizardDescriptor = descriptor;
    }

    public void setPanelDescriptor(WizardConfigurationPanelDescriptor panelDescriptor) {
        this.panelDescriptor = panelDescriptor;
    }

    /** Raw, so that a page can cast it to its own form, whatever that form's data type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public IAbstractWizardConfigurationForm getForm() {
        if (form == null) {
            try {
                form = (IAbstractWizardConfigurationForm<Object>) Class.forName(getClass().getName() + "_Form", true,
                        getClass().getClassLoader()).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("No form for " + getClass().getName(), ex);
            }
            form.setPanel(this);
            registerDocumentListeners();
        }
        return form;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        formDataChanged(e);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        formDataChanged(e);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        formDataChanged(e);
    }

    @Override
    public Component getComponent() {
        return getForm();
    }

    @Override
    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public void readSettings(WizardDescriptor wizard) {
        getForm().descriptor = wizard;
        if (panelDescriptor != null && panelDescriptor.getImagePath() != null) {
            wizard.putProperty(WizardDescriptor.PROP_IMAGE, ImageUtilities.loadImage(panelDescriptor.getImagePath()));
        }
        try {
            getForm().initForm(((BaseWizard<?>) wizard).getObject());
        } catch (ServiceConfigurationException ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "Form initialization error.");
        }
    }

    @Override
    public void storeSettings(WizardDescriptor wizard) {
        try {
            getForm().saveForm(((BaseWizard<?>) wizard).getObject());
        } catch (ServiceConfigurationException ex) {
            UiUtils.showExceptionDialog(getClass(), ex, "Form saving error.");
        }
    }

    @Override
    public boolean isValid() {
        return getForm().isFormValid();
    }

    @Override
    public void addChangeListener(ChangeListener l) {
        changeSupport.addChangeListener(l);
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
        changeSupport.removeChangeListener(l);
    }

    void fireChange() {
        changeSupport.fireChange();
    }
}
