// Stand-in for the host: a service configuration kept in the repository.
package com.alvitra.runtime.mf.admin.sco;

import com.alvitra.service.osf.config.ClientFactoryPropertyValue;
import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.osf.config.ServiceConfigurationProperty;
import com.alvitra.service.osf.config.ServicePropertyType;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServiceConfigurationObject {

    private String serviceName;
    private final String serviceType;
    private final Map<String, ServiceConfigurationProperty> properties = new LinkedHashMap<>();
    /** The method that handles the service's requests. */
    private String eventHandler;
    /** The events the service acts on. */
    private final List<String> actionableEvents = new ArrayList<>();

    public ServiceConfigurationObject(String serviceName, String serviceType) {
        this.serviceName = serviceName;
        this.serviceType = serviceType;
    }

    /** The repository hands out copies, so an abandoned wizard leaves the stored object as it was. */
    public ServiceConfigurationObject copy() {
        ServiceConfigurationObject sco = new ServiceConfigurationObject(serviceName, serviceType);
        for (Map.Entry<String, ServiceConfigurationProperty> e : properties.entrySet()) {
            Object value = e.getValue().getValue();
            if (value instanceof ClientFactoryPropertyValue) {
                ClientFactoryPropertyValue cf = (ClientFactoryPropertyValue) value;
                value = new ClientFactoryPropertyValue(cf.getFactoryType(), cf.getFactoryName());
            } else if (value instanceof List) {
                value = new ArrayList<>((List<?>) value);
            }
            sco.properties.put(e.getKey(), new ServiceConfigurationProperty(value));
        }
        sco.eventHandler = eventHandler;
        sco.actionableEvents.addAll(actionableEvents);
        return sco;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public ServiceConfigurationProperty getProperty(String key) {
        return properties.get(key);
    }

    public void setProperty(String key, Object value) {
        properties.put(key, new ServiceConfigurationProperty(value));
    }

    public String getEventHandler() {
        return eventHandler;
    }

    public void setEventHandler(String eventHandler) {
        this.eventHandler = eventHandler;
    }

    /** A new property, not yet held by the service; a TABLE's value is its row, name -> property. */
    public ServiceConfigurationProperty createProperty(String name, ServicePropertyType type, String group) {
        return new ServiceConfigurationProperty(type == ServicePropertyType.TABLE ? new Hashtable<String, ServiceConfigurationProperty>() : null);
    }

    public List<String> listActionableEvents() {
        return new ArrayList<>(actionableEvents);
    }

    public void addActionableEvent(String eventId) throws ServiceConfigurationException {
        actionableEvents.add(eventId);
    }
}
