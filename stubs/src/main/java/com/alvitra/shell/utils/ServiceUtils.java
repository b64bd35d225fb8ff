// Stand-in for the host: reads and writes service configurations.
package com.alvitra.shell.utils;

import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.service.osf.config.ServiceConfigurationProperty;
import com.alvitra.service.osf.config.ServicePropertyType;

import java.util.Hashtable;

public class ServiceUtils {

    /** type.name */
    public static String getServiceFullName(ServiceConfigurationObject sco) {
        return sco.getServiceType() + "." + sco.getServiceName();
    }

    /** The property's value as text; "" when it has none. */
    public static String getProperty(ServiceConfigurationObject sco, String key) {
        return getProperty(sco, key, "");
    }

    /** Puts a property of that type and value into a TABLE property's row. */
    public static void addProperty(ServiceConfigurationObject sco, Hashtable<String, ServiceConfigurationProperty> table, String name,
            ServicePropertyType type, String allowedValues, String value) {
        ServiceConfigurationProperty property = sco.createProperty(name, type, "");
        property.setValue(value);
        table.put(name, property);
    }

    /** The property's value as text; the default when the service has no such property. */
    public static String getProperty(ServiceConfigurationObject sco, String key, String defaultValue) {
        ServiceConfigurationProperty property = sco.getProperty(key);
        return property == null || property.getValue() == null ? defaultValue : property.getValue().toString();
    }

    /** Sets the property's value, adding the property when the service has none of that name. */
    public static void setProperty(ServiceConfigurationObject sco, String key, Object value, ServicePropertyType type, String title,
            String description, String group) {
        ServiceConfigurationProperty property = sco.getProperty(key);
        if (property == null) {
            sco.setProperty(key, value);
        } else {
            property.setValue(value);
        }
    }
}
