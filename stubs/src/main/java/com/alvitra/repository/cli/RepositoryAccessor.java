// Stand-in for the host: the repository of one fabric node, kept in memory.
package com.alvitra.repository.cli;

import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.service.osf.clients.ClientFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RepositoryAccessor {

    /** type -> name -> client factory */
    private final Map<String, Map<String, ClientFactory>> clientFactories = new LinkedHashMap<>();
    /** type -> name -> service configuration */
    private final Map<String, Map<String, ServiceConfigurationObject>> services = new LinkedHashMap<>();
    private final Map<String, String> globalVariables = new LinkedHashMap<>();

    private final Map<String, String> viewOptions = new LinkedHashMap<>();

    public synchronized Map<String, String> getGlobalVariables() {
        return new LinkedHashMap<>(globalVariables);
    }

    /** A variable of a pool is kept as pool.name among the global variables. */
    public synchronized void setGlobalVariable(String pool, String name, String value) {
        globalVariables.put(pool + "." + name, value);
    }

    public synchronized String getGlobalVariable(String pool, String name) {
        return globalVariables.get(pool + "." + name);
    }

    /** name -> value of the pool's variables */
    public synchronized Map<String, String> getGlobalVariables(String pool) {
        Map<String, String> variables = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : globalVariables.entrySet()) {
            if (e.getKey().startsWith(pool + ".")) {
                variables.put(e.getKey().substring(pool.length() + 1), e.getValue());
            }
        }
        return variables;
    }

    /** The shell's view options kept in the repository. */
    public synchronized Map<String, String> getViewOptions() {
        return new LinkedHashMap<>(viewOptions);
    }

    public synchronized void setViewOptions(Map<String, String> options) {
        viewOptions.clear();
        viewOptions.putAll(options);
    }

    public synchronized List<String> listClientFactoriesByType(String type) {
        return new ArrayList<>(clientFactories.getOrDefault(type, Map.of()).keySet());
    }

    public synchronized ClientFactory loadClientFactory(String name, String type) {
        ClientFactory cfo = clientFactories.getOrDefault(type, Map.of()).get(name);
        if (cfo == null) {
            throw new IllegalArgumentException("Client factory " + type + "." + name + " does not exist.");
        }
        return cfo.copy();
    }

    public synchronized void saveClientFactory(ClientFactory cfo) {
        clientFactories.computeIfAbsent(cfo.getFactoryType(), t -> new LinkedHashMap<>()).put(cfo.getFactoryName(), cfo.copy());
    }

    public synchronized void removeClientFactory(String name, String type) {
        clientFactories.getOrDefault(type, new LinkedHashMap<>()).remove(name);
    }

    public synchronized List<String> listServicesByType(String type) {
        return new ArrayList<>(services.getOrDefault(type, Map.of()).keySet());
    }

    public synchronized ServiceConfigurationObject loadServiceConfiguration(String name, String type) {
        ServiceConfigurationObject sco = services.getOrDefault(type, Map.of()).get(name);
        if (sco == null) {
            throw new IllegalArgumentException("Service " + type + "." + name + " does not exist.");
        }
        return sco.copy();
    }

    public synchronized void saveServiceConfiguration(ServiceConfigurationObject sco) {
        services.computeIfAbsent(sco.getServiceType(), t -> new LinkedHashMap<>()).put(sco.getServiceName(), sco.copy());
    }

    public synchronized void removeServiceConfiguration(String name, String type) {
        services.getOrDefault(type, new LinkedHashMap<>()).remove(name);
    }
}
