// Stand-in for the host: the form of a wizard page; reads and writes the wizard's object and shared properties.
package com.alvitra.service.ui.panels;

import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.ui.wizards.BaseWizard;

import javax.swing.JPanel;

import org.openide.WizardDescriptor;

public abstract class IAbstractWizardConfigurationForm<T> extends JPanel {

    /** The wizard this form's page is in; set when the page opens. */
    protected WizardDescriptor descriptor;
    private IAbstractWizardConfigurationPanel<?> panel;
    private boolean formValid = true;

    public abstract void initForm(T data) throws ServiceConfigurationException;

    public abstract void saveForm(T data) throws ServiceConfigurationException;

    void setPanel(IAbstractWizardConfigurationPanel<?> panel) {
        this.panel = panel;
    }

    public Object getSharedProperty(String key) {
        return ((BaseWizard<?>) descriptor).getProperties().get(key);
    }

    public void setSharedProperty(String key, Object value) {
        ((BaseWizard<?>) descriptor).getProperties().put(key, value);
    }

    public boolean isFormValid() {
        return formValid;
    }

    /** Enables or disables Next and Finish; postWarningMessage says why. */
    public void fireValidationEvent(boolean valid) {
        formValid = valid;
        if (panel != null) {
            panel.fireChange();
        }
    }

    public void postWarningMessage(String message) {
        if (descriptor != null) {
            descriptor.putProperty(WizardDescriptor.PROP_WARNING_MESSAGE, message);
        }
    }

    /** Clears the wizard's warning and error messages. */
    public void postClear() {
        if (descriptor != null) {
            descriptor.putProperty(WizardDescriptor.PROP_WARNING_MESSAGE, null);
            descriptor.putProperty(WizardDescriptor.PROP_ERROR_MESSAGE, null);
        }
    }

    public void postErrorMessage(String message) {
        if (descriptor != null) {
            descriptor.putProperty(WizardDescriptor.PROP_ERROR_MESSAGE, message);
        }
    }

    /** Enables or disables Next and Finish, showing why in the wizard. */
    public void setFormValid(boolean valid, String message) {
        formValid = valid;
        if (descriptor != null) {
            descriptor.putProperty(WizardDescriptor.PROP_ERROR_MESSAGE, message);
        }
        if (panel != null) {
            panel.fireChange();
        }
    }
}
