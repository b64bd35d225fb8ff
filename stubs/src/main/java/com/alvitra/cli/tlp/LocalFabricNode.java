// Stand-in for the host: one local fabric node; keeps the server's state and the repository in memory.
package com.alvitra.cli.tlp;

import com.alvitra.repository.cli.RepositoryAccessor;
import com.alvitra.repository.enums.PackageType;
import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.sdo.rowset.RowSet;
import com.alvitra.service.osf.clients.ClientFactory;
import com.alvitra.service.osf.config.ClientFactoryPropertyValue;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class LocalFabricNode {

    /** What the server and its service packages hold that no plug-in creates; see server-content.properties. */
    private static final Properties CONTENT = new Properties();

    static {
        try (InputStream in = LocalFabricNode.class.getResourceAsStream("server-content.properties")) {
            CONTENT.load(in);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private final String name;
    private final RepositoryAccessor repository = new RepositoryAccessor();
    /** archive -> collection it was loaded into */
    private final Map<String, String> archives = new LinkedHashMap<>();
    private final Map<String, PackageType> packages = new LinkedHashMap<>();
    private final Map<String, List<String>> packageJars = new HashMap<>();
    private final Set<String> registeredPackages = new LinkedHashSet<>();
    /** semantic type -> the Java class that holds it */
    private final Map<String, String> semanticTypes = new LinkedHashMap<>();
    /** type.name of a client in use -> its describe rows */
    private final Map<String, Map<String, String>> clients = new HashMap<>();

    public LocalFabricNode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public RepositoryAccessor getRepositoryAccessor() {
        return repository;
    }

    public synchronized void loadArchive(String archive, String collection) {
        archives.put(archive, collection);
    }

    public synchronized Map<String, String> getArchives() {
        return new LinkedHashMap<>(archives);
    }

    public synchronized void createPackage(String packageName, PackageType type, List<String> jars) {
        for (String jar : jars) {
            if (!archives.containsKey(jar)) {
                throw new IllegalStateException("Archive " + jar + " is not loaded.");
            }
        }
        packages.put(packageName, type);
        packageJars.put(packageName, new ArrayList<>(jars));
    }

    public synchronized PackageType getPackageType(String packageName) {
        return packages.get(packageName);
    }

    public synchronized List<String> getPackageJars(String packageName) {
        return packageJars.get(packageName);
    }

    public synchronized void registerPackage(String packageName, PackageType type) {
        if (packages.get(packageName) != type) {
            throw new IllegalStateException("No " + type + " package " + packageName + " to register.");
        }
        registeredPackages.add(packageName);
    }

    public synchronized boolean isPackageRegistered(String packageName) {
        return registeredPackages.contains(packageName);
    }

    public synchronized void registerSemanticType(String typeName, String javaClass) {
        semanticTypes.put(typeName, javaClass);
    }

    public synchronized Map<String, String> getSemanticTypes() {
        return new LinkedHashMap<>(semanticTypes);
    }

    /** A new prototype of a service type, with the properties its service package declares in server-content.properties. */
    public static ServiceConfigurationObject servicePrototype(String type) {
        ServiceConfigurationObject sco = new ServiceConfigurationObject("prototype", type);
        String prefix = "service." + type + ".";
        for (String key : CONTENT.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                String value = CONTENT.getProperty(key);
                sco.setProperty(key.substring(prefix.length()), value.startsWith("ClientFactory:")
                        ? new ClientFactoryPropertyValue(value.substring("ClientFactory:".length()), "") : value);
            }
        }
        return sco;
    }

    /** "use type.name": opens the named client factory's connection on this node. */
    public RowSet useClient(String client, long timeout) {
        int dot = client.indexOf('.');
        if (dot < 0) {
            throw new IllegalArgumentException("Expected <type>.<name>, got " + client);
        }
        String type = client.substring(0, dot);
        if (!isPackageRegistered(type)) {
            throw new IllegalStateException("Client package " + type + " is not registered.");
        }
        ClientFactory cfo = repository.loadClientFactory(client.substring(dot + 1), type);
        Map<String, String> props = new LinkedHashMap<>();
        props.put("Client", client);
        props.put("URL", cfo.getUrl());
        try {
            cfo.createConnection().connect((int) Math.min(timeout, Integer.MAX_VALUE));
            props.put("Connection State", "CONNECTED");
        } catch (IOException | IllegalArgumentException ex) {
            props.put("Connection State", "FAILED");
            props.put("Error", String.valueOf(ex.getMessage()));
        }
        synchronized (this) {
            clients.put(client, props);
        }
        RowSet rs = new RowSet("Result");
        rs.addRow("Using " + client);
        return rs;
    }

    /** "describe server": the state of the client in use, as Property / Value rows. */
    public synchronized RowSet describeClient(String client) {
        RowSet rs = new RowSet("Property", "Value");
        for (Map.Entry<String, String> e : clients.get(client).entrySet()) {
            rs.addRow(e.getKey(), e.getValue());
        }
        return rs;
    }

    /** Host and port of a URL such as mongodb://user@host:port/db or host:port; the type's default port when none is given. */
    public static InetSocketAddress address(String url, String type) {
        String s = url.trim();
        int scheme = s.indexOf("://");
        if (scheme >= 0) {
            s = s.substring(scheme + 3);
        }
        s = s.substring(s.lastIndexOf('@') + 1).split("[/,?]")[0];
        int colon = s.lastIndexOf(':');
        String port = colon < 0 ? CONTENT.getProperty("client." + type + ".port") : s.substring(colon + 1);
        if (s.isEmpty() || port == null) {
            throw new IllegalArgumentException("No host and port in URL '" + url + "'.");
        }
        return new InetSocketAddress(colon < 0 ? s : s.substring(0, colon), Integer.parseInt(port));
    }
}
