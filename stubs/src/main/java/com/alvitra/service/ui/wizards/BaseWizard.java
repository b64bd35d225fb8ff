// Stand-in for the host: a wizard over one object, with properties its pages share.
package com.alvitra.service.ui.wizards;

import com.alvitra.tools.mf.admin.wco.WizardConfigurationObject;

import java.util.HashMap;

import org.openide.WizardDescriptor;

public class BaseWizard<T> extends WizardDescriptor {

    private final T object;
    private final HashMap<String, Object> properties;

    public BaseWizard(WizardConfigurationObject wco, T object, HashMap<String, Object> properties) {
        super(wco.getWizardPanels());
        this.object = object;
        this.properties = properties;
    }

    public T getObject() {
        return object;
    }

    public HashMap<String, Object> getProperties() {
        return properties;
    }
}
