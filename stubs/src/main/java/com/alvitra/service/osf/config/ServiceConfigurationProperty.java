// Stand-in for the host: one property of a service configuration.
package com.alvitra.service.osf.config;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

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

    /** A copy that shares no mutable value with this one: property lists and tables are copied entry by entry. */
    @Override
    @SuppressWarnings("unchecked")
    public ServiceConfigurationProperty clone() {
        Object v = value;
        if (v instanceof ClientFactoryPropertyValue) {
            ClientFactoryPropertyValue cf = (ClientFactoryPropertyValue) v;
            v = new ClientFactoryPropertyValue(cf.getFactoryType(), cf.getFactoryName());
        } else if (v instanceof ObjectPropertyValue) {
            ObjectPropertyValue o = (ObjectPropertyValue) v;
            v = new ObjectPropertyValue(o.getObjectName(), o.getClassName(), o.getContext());
        } else if (v instanceof PasswordPropertyValue) {
            v = new PasswordPropertyValue(((PasswordPropertyValue) v).getPassword());
        } else if (v instanceof ArrayList) {
            ArrayList<ServiceConfigurationProperty> list = new ArrayList<>();
            for (ServiceConfigurationProperty p : (ArrayList<ServiceConfigurationProperty>) v) {
                list.add(p.clone());
            }
            v = list;
        } else if (v instanceof Hashtable) {
            Hashtable<String, ServiceConfigurationProperty> table = new Hashtable<>();
            for (Map.Entry<String, ServiceConfigurationProperty> e : ((Hashtable<String, ServiceConfigurationProperty>) v).entrySet()) {
                table.put(e.getKey(), e.getValue().clone());
            }
            v = table;
        }
        return new ServiceConfigurationProperty(v);
    }

    @Override
    public String toString() {
        return value == null ? "" : value.toString();
    }
}
