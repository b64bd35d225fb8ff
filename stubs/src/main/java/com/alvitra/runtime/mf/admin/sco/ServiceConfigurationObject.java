// Stand-in for the host: a service configuration kept in the repository.
package com.alvitra.runtime.mf.admin.sco;

import com.alvitra.service.osf.config.ServiceConfigurationException;
import com.alvitra.service.osf.config.ServiceConfigurationProperty;
import com.alvitra.service.osf.config.ServicePropertyType;
import com.alvitra.service.osf.evh.EventHandler;

import java.util.ArrayList;
import java.util.Collection;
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
    /** handler name -> the events it takes and answers with */
    private final Map<String, EventHandler> eventHandlers = new LinkedHashMap<>();

    public ServiceConfigurationObject(String serviceName, String serviceType) {
        this.serviceName = serviceName;
        this.serviceType = serviceType;
    }

    /** The repository hands out copies, so an abandoned wizard leaves the stored object as it was. */
    public ServiceConfigurationObject copy() {
        ServiceConfigurationObject sco = new ServiceConfigurationObject(serviceName, serviceType);
        for (Map.Entry<String, ServiceConfigurationProperty> e : properties.entrySet()) {
            sco.properties.put(e.getKey(), e.getValue().clone());
        }
        sco.eventHandler = eventHandler;
        for (Map.Entry<String, EventHandler> e : eventHandlers.entrySet()) {
            sco.eventHandlers.put(e.getKey(), e.getValue().copy());
        }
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

    public void removeActionableEvents() {
        actionableEvents.clear();
    }

    public Collection<String> getPropertyNames() {
        return new ArrayList<>(properties.keySet());
    }

    public void removeProperty(String key) {
        properties.remove(key);
    }

    /** The named handler's events; null when the service has no such handler. */
    public EventHandler getEventHandler(String name) {
        return eventHandlers.get(name);
    }

    public void setEventHandler(String name, EventHandler handler) {
        eventHandlers.put(name, handler);
    }
}
