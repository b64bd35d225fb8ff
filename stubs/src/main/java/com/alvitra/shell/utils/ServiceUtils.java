// Stand-in for the host: reads service configurations.
package com.alvitra.shell.utils;

import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.service.osf.config.ServiceConfigurationProperty;
import com.alvitra.service.osf.config.ServicePropertyType;

import java.util.Hashtable;

public class ServiceUtils {

    /** The property's value as text; "" when it has none. */
    public static String getProperty(ServiceConfigurationObject sco, String key) {
        ServiceConfigurationProperty property = sco.getProperty(key);
        return property == null || property.getValue() == null ? "" : property.getValue().toString();
    }

    /** Puts a property of that type and value into a TABLE property's row. */
    public static void addProperty(ServiceConfigurationObject sco, Hashtable<String, ServiceConfigurationProperty> table, String name,
            ServicePropertyType type, String allowedValues, String value) {
        ServiceConfigurationProperty property = sco.createProperty(name, type, "");
        property.setValue(value);
        table.put(name, property);
    }
}
