// Stand-in for the host: one local fabric node; keeps the server's state and the repository in memory.
package com.alvitra.cli.tlp;

import com.alvitra.Trace;
import com.alvitra.cli.ds.DataspaceType;
import com.alvitra.lib.fs.client.AbstractFileSystemClientConnection;
import com.alvitra.omf.mapper.MappingObject;
import com.alvitra.omf.mapper.SemanticMap;
import com.alvitra.repository.cli.RepositoryAccessor;
import com.alvitra.repository.enums.PackageType;
import com.alvitra.repository.object.ReferenceContext;
import com.alvitra.runtime.RuntimeState;
import com.alvitra.repository.types.SemanticType;
import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.sdo.rowset.RowSet;
import com.alvitra.sdo.utils.MailIndex;
import com.alvitra.sef.factory.connection.FactoryConnectionComponent;
import com.alvitra.sef.factory.connection.FactoryConnectionService;
import com.alvitra.sef.factory.connection.UsableClientConnection;
import com.alvitra.service.osf.clients.ClientFactory;
import com.alvitra.service.osf.config.ClientFactoryPropertyValue;
import com.alvitra.service.osf.config.ObjectPropertyValue;
import com.alvitra.service.osf.config.PasswordPropertyValue;
import com.alvitra.service.osf.config.ServiceConfigurationProperty;
import com.alvitra.service.osf.evh.EventHandler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
    /** (005_sf) semantic type made by create sdo -> its fields, name -> type */
    private final Map<String, Map<String, String>> sdoFields = new HashMap<>();
    /** type.name of a client in use -> its describe rows */
    private final Map<String, Map<String, String>> clients = new HashMap<>();
    /** type.name of a client whose connection runs on this node -> its service */
    private final Map<String, FactoryConnectionService> hostedClients = new HashMap<>();
    /** event id -> the fields of each event raised through TLP clients, in arrival order */
    private final Map<String, List<Map<String, String>>> raisedEvents = new LinkedHashMap<>();

    private final long startTime = System.currentTimeMillis();
    private File workingDirectory;
    /** dataspace -> its type */
    private final Map<String, DataspaceType> dataspaces = new LinkedHashMap<>();
    /** dataspace -> table -> its columns as {name, declared type}, in order */
    private final Map<String, Map<String, List<String[]>>> tables = new TreeMap<>();
    /** event prototype -> {base event, payload type[, annotations]} */
    private final Map<String, String[]> eventPrototypes = new LinkedHashMap<>();
    /** dataspace -> collection -> its documents */
    private final Map<String, Map<String, List<String>>> collections = new HashMap<>();
    /** A text index: the collection it indexes and the documents it indexed when last built. */
    private record TextIndex(String collection, List<String> documents) { }
    /** dataspace -> text index */
    private final Map<String, Map<String, TextIndex>> textIndexes = new HashMap<>();

    public LocalFabricNode(String name) {
        this.name = name;
        RuntimeState.setActive(true);
        for (Map.Entry<String, String> e : content("dataspace.").entrySet()) {
            createDataspace(DataspaceType.fromName(e.getValue()), e.getKey());
        }
        for (Map.Entry<String, String> e : content("table.").entrySet()) {
            String[] names = e.getKey().split("\\.", 2);
            List<String[]> columns = new ArrayList<>();
            for (String column : e.getValue().split(",")) {
                columns.add(column.trim().split("\\s+"));
            }
            tables.computeIfAbsent(names[0], d -> new TreeMap<>()).put(names[1], columns);
        }
        for (Map.Entry<String, String> e : content("event.").entrySet()) {
            String[] value = e.getValue().split(",");
            registerEventPrototype(e.getKey(), value[0], value[1]);
        }
        for (String key : content("map.").keySet()) {
            if (key.endsWith(".dataspace")) {
                bindSemanticMap(key.substring(0, key.length() - ".dataspace".length()));
            }
        }
        repository.setServiceSaveListener(this::runService);
    }

    /** The data file's entries whose keys begin with the prefix, by the rest of the key, in the order the file's keys are listed. */
    private static Map<String, String> content(String prefix) {
        Map<String, String> entries = new LinkedHashMap<>();
        for (String key : CONTENT.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                entries.put(key.substring(prefix.length()), CONTENT.getProperty(key));
            }
        }
        return entries;
    }

    /** Binds a semantic map of the data file (map.<name>.*) in context /mapper. */
    private void bindSemanticMap(String map) {
        List<MappingObject> sources = new ArrayList<>();
        MappingObject target = null;
        String prefix = "map." + map + ".";
        for (Map.Entry<String, String> e : new TreeMap<>(content(prefix)).entrySet()) {
            String key = e.getKey();
            if (key.startsWith("source.") || key.startsWith("target.")) {
                String[] value = e.getValue().split(",");
                MappingObject object = new MappingObject(key.substring("source.".length()), value[0], value.length > 1 ? value[1] : null);
                if (key.startsWith("source.")) {
                    sources.add(object);
                } else {
                    target = object;
                }
            }
        }
        List<String> validate = Arrays.asList(CONTENT.getProperty(prefix + "validate", "").split(","));
        ReferenceContext ctx = new ReferenceContext(ReferenceContext.ROOT, "mapper");
        repository.createReferenceContext(ctx);
        repository.bindObject(ctx, map, new SemanticMap(sources, target, CONTENT.getProperty(prefix + "dataspace"),
                validate.contains("source"), validate.contains("target")));
    }

    /**
     * What the node's service runtimes do when a service is saved: a MailReader pointed at a mail
     * index keeps its mail in the index's collections, made with its text index on first use.
     */
    private synchronized void runService(ServiceConfigurationObject sco) {
        ServiceConfigurationProperty property = sco.getProperty("mail.index");
        if (!"MailReader".equals(sco.getServiceType()) || property == null || !(property.getValue() instanceof ObjectPropertyValue)) {
            return;
        }
        ObjectPropertyValue ref = (ObjectPropertyValue) property.getValue();
        MailIndex index = (MailIndex) repository.lookupObject(ref.getContext(), ref.getObjectName());
        String ds = index == null ? null : index.getDataspaceName();
        if (dataspaces.get(ds) == DataspaceType.TSPACE && !textIndexes.computeIfAbsent(ds, d -> new LinkedHashMap<>()).containsKey(index.getTextIndexName())) {
            Map<String, List<String>> dsCollections = collections.computeIfAbsent(ds, d -> new LinkedHashMap<>());
            dsCollections.putIfAbsent(index.getArchiveCollection(), new ArrayList<>());
            dsCollections.putIfAbsent(index.getAttachmentsCollection(), new ArrayList<>());
            textIndexes.get(ds).put(index.getTextIndexName(), new TextIndex(index.getArchiveCollection(), new ArrayList<>(dsCollections.get(index.getArchiveCollection()))));
        }
    }

    /** The documents of a collection of a dataspace, as the node holds them; empty when there is no such collection. */
    public synchronized List<String> getCollection(String dataspace, String collection) {
        return collections.getOrDefault(dataspace, Map.of()).getOrDefault(collection, new ArrayList<>());
    }

    /** The documents a text index holds; null when there is no such index. */
    public synchronized List<String> getTextIndex(String dataspace, String index) {
        TextIndex textIndex = textIndexes.getOrDefault(dataspace, Map.of()).get(index);
        return textIndex == null ? null : textIndex.documents();
    }

    /** When the node started; a restart requested later is pending. */
    public long getStartTime() {
        return startTime;
    }

    /** The node's working directory, made on first use; the node and the shell share this machine's file system. */
    public synchronized File getWorkingDirectory() {
        if (workingDirectory == null) {
            try {
                workingDirectory = Files.createTempDirectory("fabric-" + name + "-").toFile();
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
        return workingDirectory;
    }

    public synchronized void createDataspace(DataspaceType type, String dataspace) {
        DataspaceType existing = dataspaces.get(dataspace);
        if (existing != null && existing != type) {
            throw new IllegalStateException("Dataspace " + dataspace + " is a " + existing.getName() + ".");
        }
        dataspaces.put(dataspace, type);
    }

    /** "list dataspaces [type T]": Node, Type, Name rows. */
    public synchronized RowSet listDataspaces(DataspaceType type) {
        RowSet rs = new RowSet("Node", "Type", "Name");
        for (Map.Entry<String, DataspaceType> e : dataspaces.entrySet()) {
            if (type == null || e.getValue() == type) {
                rs.addRow(name, e.getValue().getName(), e.getKey());
            }
        }
        return rs;
    }

    private static final Pattern BRACKETED = Pattern.compile("(drop text index|truncate collection|reindex text) \\[(.*)\\]");

    /** list collections, list text indexes, drop text index [i], truncate collection [c], reindex text [i], in a tspace. */
    private RowSet textSpaceRequest(String dataspace, String command) {
        Map<String, List<String>> dsCollections = collections.computeIfAbsent(dataspace, d -> new LinkedHashMap<>());
        Map<String, TextIndex> indexes = textIndexes.computeIfAbsent(dataspace, d -> new LinkedHashMap<>());
        RowSet rs = new RowSet("Name");
        if (command.equals("list collections") || command.equals("list text indexes")) {
            for (String n : command.equals("list collections") ? dsCollections.keySet() : indexes.keySet()) {
                rs.addRow(n);
            }
            return rs;
        }
        Matcher m = BRACKETED.matcher(command);
        if (!m.matches()) {
            return null;
        }
        String n = m.group(2);
        if (!(m.group(1).equals("truncate collection") ? dsCollections : indexes).containsKey(n)) {
            throw new IllegalArgumentException((m.group(1).equals("truncate collection") ? "Collection " : "Text index ") + n + " does not exist in " + dataspace + ".");
        }
        if (m.group(1).equals("truncate collection")) {
            dsCollections.get(n).clear();
        } else if (m.group(1).equals("drop text index")) {
            indexes.remove(n);
        } else {
            String collection = indexes.get(n).collection();
            indexes.put(n, new TextIndex(collection, new ArrayList<>(dsCollections.get(collection))));
        }
        return rs;
    }

    /** Name, Model and Type of every event prototype: its base event and payload type. */
    public synchronized RowSet listEventPrototypes() {
        RowSet rs = new RowSet("Name", "Model", "Type");
        for (Map.Entry<String, String[]> e : eventPrototypes.entrySet()) {
            rs.addRow(e.getKey(), e.getValue()[0], e.getValue()[1]);
        }
        return rs;
    }

    /**
     * "analyze type T": the type's tree, one line per node, "<name> <type>", indented two spaces a
     * level; the fields of a semantic type come from the data file (type.T=field:type,...).
     */
    public static String analyzeType(String type) {
        if (CONTENT.getProperty("type." + type) == null) {
            throw new IllegalArgumentException("Unknown semantic type " + type + ".");
        }
        StringBuilder text = new StringBuilder();
        analyzeType(type, type, "", text, new ArrayList<>());
        return text.toString();
    }

    private static void analyzeType(String name, String type, String indent, StringBuilder text, List<String> path) {
        text.append(indent).append(name).append(' ').append(type).append('\n');
        String fields = CONTENT.getProperty("type." + type);
        if (fields == null || path.contains(type)) {
            return;
        }
        path.add(type);
        for (String field : fields.split(",")) {
            String[] f = field.split(":");
            analyzeType(f[0], f[1], indent + "  ", text, path);
        }
        path.remove(type);
    }

    private static final Pattern SELECT = Pattern.compile("select (.+?) from COLUMNS(?: where (.+))?", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern EQUALS = Pattern.compile("\\s*(\\w+)\\s*=\\s*'([^']*)'\\s*");

    /**
     * A command in one dataspace. The SYS tspace holds the catalogue: "select ... from COLUMNS
     * [where C = 'v' || ...]" gives the columns TABLE_SCHEMA, TABLE_NAME, COLUMN_NAME and
     * DECLARED_DATA_TYPE of every table, a table's columns together and in order.
     */
    public synchronized RowSet dataspaceRequest(DataspaceType type, String dataspace, String command) {
        Matcher create = CREATE_EVENT_COLLECTION.matcher(command.trim());
        if (create.matches()) {
            return createEventCollection(type, dataspace, create);
        }
        if (type == DataspaceType.TSPACE && dataspaces.get(dataspace) == type) {
            RowSet rs = textSpaceRequest(dataspace, command.trim());
            if (rs != null) {
                return rs;
            }
        }
        Matcher select = SELECT.matcher(command.trim());
        if (type != DataspaceType.TSPACE || !"SYS".equals(dataspace) || !select.matches()) {
            throw new IllegalArgumentException("Unknown command in " + type.getName() + " " + dataspace + ": " + command);
        }
        String[] selected = select.group(1).trim().split("\\s*,\\s*");
        List<String[]> conditions = new ArrayList<>();
        if (select.group(2) != null) {
            for (String condition : select.group(2).split("\\|\\|")) {
                Matcher equals = EQUALS.matcher(condition);
                if (!equals.matches()) {
                    throw new IllegalArgumentException("Malformed condition: " + condition);
                }
                conditions.add(new String[]{equals.group(1), equals.group(2)});
            }
        }
        RowSet rs = new RowSet(selected);
        for (Map.Entry<String, Map<String, List<String[]>>> schema : tables.entrySet()) {
            for (Map.Entry<String, List<String[]>> table : schema.getValue().entrySet()) {
                for (String[] column : table.getValue()) {
                    Map<String, String> row = new HashMap<>();
                    row.put("TABLE_SCHEMA", schema.getKey());
                    row.put("TABLE_NAME", table.getKey());
                    row.put("COLUMN_NAME", column[0]);
                    row.put("DECLARED_DATA_TYPE", column[1]);
                    boolean match = conditions.isEmpty();
                    for (String[] condition : conditions) {
                        match |= condition[1].equals(value(row, condition[0]));
                    }
                    if (match) {
                        Object[] values = new Object[selected.length];
                        for (int i = 0; i < selected.length; i++) {
                            values[i] = value(row, selected[i]);
                        }
                        rs.addRow(values);
                    }
                }
            }
        }
        return rs;
    }

    private static final Pattern CREATE_EVENT_COLLECTION = Pattern.compile(
            "create persistent event (queue|table) (\\S+) constrained by (\\[\\S+\\]) .*", Pattern.DOTALL);

    /** "create persistent event queue|table N constrained by [event] ...": a queue in a qspace, a table in a tspace. */
    private RowSet createEventCollection(DataspaceType type, String dataspace, Matcher create) {
        if (dataspaces.get(dataspace) != type) {
            throw new IllegalStateException("No " + type.getName() + " dataspace " + dataspace + ".");
        }
        if (!create.group(1).equals(type == DataspaceType.QSPACE ? "queue" : "table")) {
            throw new IllegalStateException("A " + type.getName() + " holds no event " + create.group(1) + ".");
        }
        if (!eventPrototypes.containsKey(create.group(3))) {
            throw new IllegalStateException("Event prototype " + create.group(3) + " does not exist.");
        }
        collections.computeIfAbsent(dataspace, d -> new LinkedHashMap<>()).putIfAbsent(create.group(2), new ArrayList<>());
        return result("Created " + create.group(2));
    }

    public synchronized boolean existsDataspace(DataspaceType type, String dataspace) {
        return dataspaces.get(dataspace) == type;
    }

    public synchronized boolean existsCollection(String dataspace, String collection) {
        return collections.getOrDefault(dataspace, Map.of()).containsKey(collection);
    }

    public synchronized void dropCollection(String dataspace, String collection) {
        if (collections.getOrDefault(dataspace, new HashMap<>()).remove(collection) == null) {
            throw new IllegalStateException("No collection " + collection + " in " + dataspace + ".");
        }
    }

    /** "list types": the registered semantic types and those of the data file. */
    public synchronized List<String> listSemanticTypes() {
        Set<String> names = new LinkedHashSet<>(semanticTypes.keySet());
        names.addAll(new TreeSet<>(content("type.").keySet()));
        return new ArrayList<>(names);
    }

    private static final Pattern CREATE_SDO = Pattern.compile(
            "create sdo (\\S+) as \\{(.*)\\} namespace (\\S+) .*\\bancestor (\\S+) .*with wait", Pattern.DOTALL);
    private static final Pattern SDO_FIELD = Pattern.compile("(\\S+) (\\S+) = '[^']*';");
    private static final Pattern CREATE_EVENT_PROTOTYPE = Pattern.compile(
            "create event prototype (\\[\\S+\\]) model (\\S+) semantic_type (\\S+)(?: annotations \\((.*?)\\))?.*", Pattern.DOTALL);

    /** (005_sf) "create sdo T as {fields} namespace N ... ancestor A ... with wait": a semantic type T derived from A, held by the class N.T. */
    public synchronized RowSet createSdo(String command) {
        Matcher m = CREATE_SDO.matcher(command);
        if (!m.matches()) {
            throw new IllegalArgumentException("Unknown command: " + command);
        }
        if (!listSemanticTypes().contains(m.group(4))) {
            throw new IllegalStateException("Ancestor type " + m.group(4) + " does not exist.");
        }
        Map<String, String> fields = new LinkedHashMap<>();
        Matcher field = SDO_FIELD.matcher(m.group(2));
        while (field.find()) {
            fields.put(field.group(2), field.group(1));
        }
        semanticTypes.put(m.group(1), m.group(3) + "." + m.group(1));
        sdoFields.put(m.group(1), fields);
        repository.saveSemanticType(new SemanticType(m.group(1), m.group(4)));
        return result("Created " + m.group(1));
    }

    /** (005_sf) "drop sdo T force with wait"; a type of the data file stays listed. */
    public synchronized RowSet dropSdo(String typeName) {
        if (!listSemanticTypes().contains(typeName)) {
            throw new IllegalStateException("Semantic type " + typeName + " does not exist.");
        }
        semanticTypes.remove(typeName);
        sdoFields.remove(typeName);
        repository.removeSemanticType(typeName);
        return result("Dropped " + typeName);
    }

    /** "analyze type T" for a type made by create sdo: the type, then one indented line per field; else as the data file has it. */
    public synchronized String analyzeSemanticType(String type) {
        if (!sdoFields.containsKey(type)) {
            return analyzeType(type);
        }
        StringBuilder text = new StringBuilder(type).append(' ').append(type).append('\n');
        for (Map.Entry<String, String> field : sdoFields.get(type).entrySet()) {
            text.append("  ").append(field.getKey()).append(' ').append(field.getValue()).append('\n');
        }
        return text.toString();
    }

    /** (005_sf) "create event prototype [id] model M semantic_type T annotations (...) ...": kept as {M, T, annotations}. */
    public synchronized RowSet createEventPrototype(String command) {
        Matcher m = CREATE_EVENT_PROTOTYPE.matcher(command);
        if (!m.matches()) {
            throw new IllegalArgumentException("Unknown command: " + command);
        }
        eventPrototypes.put(m.group(1), new String[]{m.group(2), m.group(3), m.group(4)});
        return result("Created " + m.group(1));
    }

    /** The one-row answer of a command that creates, drops or uses something. */
    private static RowSet result(String text) {
        RowSet rs = new RowSet("Result");
        rs.addRow(text);
        return rs;
    }

    private static String value(Map<String, String> row, String column) {
        if (!row.containsKey(column)) {
            throw new IllegalArgumentException("No column " + column + " in COLUMNS");
        }
        return row.get(column);
    }

    public synchronized void registerEventPrototype(String eventName, String baseEvent, String payloadType) {
        eventPrototypes.put(eventName, new String[]{baseEvent, payloadType});
    }

    /** event prototype -> {base event, payload type} */
    public synchronized Map<String, String[]> getEventPrototypes() {
        return new LinkedHashMap<>(eventPrototypes);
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

    /** A package that needs others, each named as type.name, such as collection.NLP. */
    public synchronized void createPackage(String packageName, PackageType type, List<String> jars, List<String> dependencies) {
        for (String dependency : dependencies) {
            int dot = dependency.indexOf('.');
            if (dot < 0 || packages.get(dependency.substring(dot + 1)) != PackageType.valueOf(dependency.substring(0, dot))) {
                throw new IllegalStateException("Package " + packageName + " needs " + dependency + ", which is not installed.");
            }
        }
        createPackage(packageName, type, jars);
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
        repository.saveSemanticType(new SemanticType(typeName, null));
    }

    public synchronized Map<String, String> getSemanticTypes() {
        return new LinkedHashMap<>(semanticTypes);
    }

    /** A new prototype of a client type, with the properties its client package declares in server-content.properties. */
    public static ClientFactory clientPrototype(String type) {
        ClientFactory cfo = new ClientFactory("prototype", type);
        for (Map.Entry<String, String> e : content("factory." + type + ".").entrySet()) {
            cfo.setProperty(e.getKey(), e.getValue());
        }
        return cfo;
    }

    /** A new prototype of a service type, with the properties and event handlers its service package declares in server-content.properties. */
    public static ServiceConfigurationObject servicePrototype(String type) {
        ServiceConfigurationObject sco = new ServiceConfigurationObject("prototype", type);
        for (Map.Entry<String, String> e : content("service." + type + ".").entrySet()) {
            sco.setProperty(e.getKey(), propertyValue(e.getValue()));
        }
        for (Map.Entry<String, String> e : content("handler." + type + ".").entrySet()) {
            EventHandler handler = new EventHandler();
            handler.setMethodName(e.getValue());
            sco.setEventHandler(e.getKey(), handler);
        }
        return sco;
    }

    /**
     * A prototype property's first value from its text in the data file: "ClientFactory:<type>",
     * "Password:<text>", "Object:<class>:<context>" (a reference to a bound object),
     * "Row:<key>,..." (a table property's row, each key with an empty text), "Table:<key>,..." (a
     * list of table properties holding one such row, the entry a new row is copied from; "Table:"
     * is an empty list), "Map:<key>=<value>;..." (a map of properties with their values); else the
     * text itself.
     */
    private static Object propertyValue(String value) {
        String[] kind = value.split(":", 2);
        switch (kind[0]) {
            case "ClientFactory":
                return new ClientFactoryPropertyValue(kind[1], "");
            case "Password":
                return new PasswordPropertyValue(kind[1]);
            case "Object":
                String[] ref = kind[1].split(":", 2);
                return new ObjectPropertyValue("", ref[0], ReferenceContext.forPath(ref[1]));
            case "Row":
            case "Table":
                if (kind[1].isEmpty()) {
                    return new ArrayList<ServiceConfigurationProperty>();
                }
                Hashtable<String, ServiceConfigurationProperty> row = new Hashtable<>();
                for (String key : kind[1].split(",")) {
                    row.put(key, new ServiceConfigurationProperty(""));
                }
                return kind[0].equals("Row") ? row : new ArrayList<>(List.of(new ServiceConfigurationProperty(row)));
            case "Map":
                Hashtable<String, ServiceConfigurationProperty> map = new Hashtable<>();
                for (String entry : kind[1].split(";")) {
                    String[] kv = entry.split("=", 2);
                    map.put(kv[0], new ServiceConfigurationProperty(kv[1]));
                }
                return map;
            default:
                return value;
        }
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
        String connectionClass = CONTENT.getProperty("client." + type + ".connection");
        if (connectionClass != null) {
            return hostClient(client, cfo, connectionClass);
        }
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
        return result("Using " + client);
    }

    /**
     * Runs the client package's own connection on this node: init(factory), its service's init
     * (which connects); a client used again gets a new connection from the stored factory.
     */
    private RowSet hostClient(String client, ClientFactory cfo, String connectionClass) {
        FactoryConnectionService service;
        try {
            AbstractFileSystemClientConnection connection = (AbstractFileSystemClientConnection)
                    Class.forName(connectionClass).getDeclaredConstructor().newInstance();
            connection.init(cfo);
            service = ((UsableClientConnection) connection).createConnectionService();
            service.init(new FactoryConnectionComponent(this, service));
        } catch (Exception ex) {
            throw new IllegalStateException("Cannot run client " + client + ": " + ex.getMessage(), ex);
        }
        FactoryConnectionService previous;
        synchronized (this) {
            previous = hostedClients.put(client, service);
        }
        if (previous != null) {
            previous.destroy();
        }
        return result("Using " + client);
    }

    /** The service of a client whose connection runs on this node, or null. */
    public synchronized FactoryConnectionService getHostedClient(String client) {
        return hostedClients.get(client);
    }

    /**
     * Takes events from TLP clients on 127.0.0.1 at that port (0: any free one) and returns the port.
     * A client sends its user and password, then per event its id, field count and name / value
     * pairs, and is answered once the event is kept.
     */
    public int listenForEvents(int port) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    Thread reader = new Thread(() -> readEvents(socket), name + " TLP client");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException ex) {
                    Trace.logException(this, ex, false);
                    return;
                }
            }
        }, name + " TLP listener");
        acceptor.setDaemon(true);
        acceptor.start();
        return server.getLocalPort();
    }

    private void readEvents(Socket socket) {
        try (Socket s = socket; DataInputStream in = new DataInputStream(s.getInputStream());
                DataOutputStream out = new DataOutputStream(s.getOutputStream())) {
            in.readUTF();
            in.readUTF();
            while (true) {
                String eventId = in.readUTF();
                Map<String, String> fields = new LinkedHashMap<>();
                for (int n = in.readInt(); n > 0; n--) {
                    fields.put(in.readUTF(), in.readUTF());
                }
                synchronized (this) {
                    raisedEvents.computeIfAbsent(eventId, e -> new ArrayList<>()).add(fields);
                }
                out.writeBoolean(true);
                out.flush();
            }
        } catch (IOException ex) {
            // the client closed its connection
        }
    }

    /** The events raised with that id, in arrival order. */
    public synchronized List<Map<String, String>> listRaisedEvents(String eventId) {
        return new ArrayList<>(raisedEvents.getOrDefault(eventId, List.of()));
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
