// Stand-in for the host: the repository of one fabric node, kept in memory.
package com.alvitra.repository.cli;

import com.alvitra.repository.object.ReferenceContext;
import com.alvitra.repository.types.SemanticType;
import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.service.osf.clients.ClientFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class RepositoryAccessor {

    /** type -> name -> client factory */
    private final Map<String, Map<String, ClientFactory>> clientFactories = new LinkedHashMap<>();
    /** type -> name -> service configuration */
    private final Map<String, Map<String, ServiceConfigurationObject>> services = new LinkedHashMap<>();
    private final Map<String, String> globalVariables = new LinkedHashMap<>();
    /** context -> name -> bound object, kept serialized as the repository stores it */
    private final Map<ReferenceContext, Map<String, byte[]>> contexts = new LinkedHashMap<>();
    private final Map<String, SemanticType> semanticTypes = new LinkedHashMap<>();
    /** Told of every service saved: the node runs what a service's configuration asks of it. */
    private Consumer<ServiceConfigurationObject> serviceSaveListener = sco -> { };

    public synchronized void setServiceSaveListener(Consumer<ServiceConfigurationObject> listener) {
        serviceSaveListener = listener;
    }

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
        serviceSaveListener.accept(sco.copy());
    }

    public synchronized void removeServiceConfiguration(String name, String type) {
        services.getOrDefault(type, new LinkedHashMap<>()).remove(name);
    }

    public synchronized void saveSemanticType(SemanticType type) {
        semanticTypes.put(type.getTypeName(), type);
    }

    public synchronized List<SemanticType> getSemanticTypes() {
        return new ArrayList<>(semanticTypes.values());
    }

    public synchronized void removeSemanticType(String typeName) {
        semanticTypes.remove(typeName);
    }

    public synchronized void createReferenceContext(ReferenceContext ctx) {
        contexts.putIfAbsent(ctx, new LinkedHashMap<>());
    }

    public synchronized boolean existsReferenceContext(String path) {
        return contexts.containsKey(ReferenceContext.forPath(path));
    }

    public synchronized ReferenceContext lookupReferenceContext(String path) {
        context(ReferenceContext.forPath(path));
        return ReferenceContext.forPath(path);
    }

    /** The names of the objects of that class (simple name) bound in the context. */
    public synchronized List<String> listObjectNames(ReferenceContext ctx, String className) {
        List<String> names = new ArrayList<>();
        for (String name : context(ctx).keySet()) {
            if (lookupObject(ctx, name).getClass().getSimpleName().equals(className)) {
                names.add(name);
            }
        }
        return names;
    }

    /** A copy of the object bound under the name; null when none is. */
    public synchronized Object lookupObject(ReferenceContext ctx, String name) {
        byte[] bytes = context(ctx).get(name);
        if (bytes == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Binds a copy of the object under the name, replacing what was bound there. */
    public synchronized void bindObject(ReferenceContext ctx, String name, Object object) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject((Serializable) object);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        context(ctx).put(name, bytes.toByteArray());
    }

    public synchronized void unbindObject(ReferenceContext ctx, String name) {
        if (context(ctx).remove(name) == null) {
            throw new IllegalArgumentException("Nothing is bound to " + name + " in " + ctx + ".");
        }
    }

    private Map<String, byte[]> context(ReferenceContext ctx) {
        Map<String, byte[]> objects = contexts.get(ctx);
        if (objects == null) {
            throw new IllegalArgumentException("Reference context " + ctx + " does not exist.");
        }
        return objects;
    }
}
