// Stand-in for the host: the repository of one fabric node, kept in memory.
package com.alvitra.repository.cli;

import com.alvitra.service.osf.clients.ClientFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RepositoryAccessor {

    /** type -> name -> client factory */
    private final Map<String, Map<String, ClientFactory>> clientFactories = new LinkedHashMap<>();
    private final Map<String, String> globalVariables = new LinkedHashMap<>();

    public synchronized List<String> listGlobalVariables() {
        return new ArrayList<>(globalVariables.keySet());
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
}
