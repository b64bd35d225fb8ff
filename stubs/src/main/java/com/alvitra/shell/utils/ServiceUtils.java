// Stand-in for the host: reads service configurations.
package com.alvitra.shell.utils;

import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.service.osf.config.ServiceConfigurationProperty;

public class ServiceUtils {

    /** The property's value as text; "" when it has none. */
    public static String getProperty(ServiceConfigurationObject sco, String key) {
        ServiceConfigurationProperty property = sco.getProperty(key);
        return property == null || property.getValue() == null ? "" : property.getValue().toString();
    }
}
