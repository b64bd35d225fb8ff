// Stand-in for the host: one property of a service configuration.
package com.alvitra.service.osf.config;

public class ServiceConfigurationProperty {

    private Object value;

    public ServiceConfigurationProperty(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    /** The value as stored, before any conversion. */
    public Object getRawValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
