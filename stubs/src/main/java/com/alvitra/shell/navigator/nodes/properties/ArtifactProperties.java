// Stand-in for the host: one thing a plug-in's environment setup installs on the node.
// Archives that this project does not hold are recorded on the node by name.
package com.alvitra.shell.navigator.nodes.properties;

import com.alvitra.cli.ds.CollectionType;
import com.alvitra.cli.ds.DataspaceType;
import com.alvitra.cli.tlp.LocalFabricNode;
import com.alvitra.repository.cli.RepositoryAccessor;
import com.alvitra.repository.enums.PackageType;
import com.alvitra.repository.object.ReferenceContext;
import com.alvitra.runtime.mf.admin.sco.ServiceConfigurationObject;
import com.alvitra.service.osf.clients.ClientFactory;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.util.ArrayList;
import java.util.List;

public class ArtifactProperties {

    /** What checkArtifactInstallation reports. */
    public static final String INSTALLED = "Installed";
    public static final String NOTINSTALLED = "Not installed";
    public static final String UNKNOWN = "Unknown";

    public interface Artifact {

        String getDisplayName();

        /** "Done.\n", or why it failed; a failure may also be thrown. outputDir is the plug-in's folder or package. */
        String installArtifact(SlangRequestTool invoker, String outputDir);

        /** What the installer shows while it installs this artifact. */
        default String getStepName(String outputDir) {
            return "Install " + getDisplayName();
        }

        default String getType() {
            return getClass().getSimpleName();
        }

        default boolean isVisible() {
            return true;
        }

        default boolean isArtifactOverwritable() {
            return true;
        }

        default boolean isArtifactInstalled(SlangRequestTool invoker) {
            return INSTALLED.equals(checkArtifactInstallation(invoker));
        }

        /** INSTALLED, NOTINSTALLED, or UNKNOWN for an artifact that cannot tell. */
        String checkArtifactInstallation(SlangRequestTool invoker);

        default String uninstallArtifact(SlangRequestTool invoker) {
            throw new UnsupportedOperationException(getDisplayName() + " cannot be uninstalled.");
        }
    }

    private final Artifact artifact;

    /** INSTALLED or NOTINSTALLED, as the node's state says. */
    static String state(boolean installed) {
        return installed ? INSTALLED : NOTINSTALLED;
    }

    public ArtifactProperties(Artifact artifact) {
        this.artifact = artifact;
    }

    public Artifact getArtifact() {
        return artifact;
    }

    /** An archive from the plug-in's folder, loaded into a collection of the node. */
    public static class ArchiveArtifact implements Artifact {

        private final String archive;
        private final String collection;

        public ArchiveArtifact(String archive, String path, String collection) {
            this.archive = archive;
            this.collection = collection;
        }

        public String getDisplayName() {
            return "Archive " + archive;
        }

        public String installArtifact(SlangRequestTool invoker, String outputDir) {
            invoker.getNode().loadArchive(archive, collection);
            return "Done.\n";
        }

        public String checkArtifactInstallation(SlangRequestTool invoker) {
            return state(invoker.getNode().getArchives().containsKey(archive));
        }
    }

    /** An archive the node loads from outside any collection. */
    public static class ExtArchiveArtifact extends ArchiveArtifact {

        public ExtArchiveArtifact(String archive, String path, boolean overwrite) {
            super(archive, path, "");
        }

        public String getDisplayName() {
            return "External archive " + super.archive;
        }
    }

    /** A semantic type held by a Java class of the plug-in's archives. */
    public static class SemanticTypeArtifact implements Artifact {

        private final String typeName;
        private final String javaClass;

        public SemanticTypeArtifact(String typeName, String javaClass) {
            this.typeName = typeName;
            this.javaClass = javaClass;
        }

        public SemanticTypeArtifact(String typeName, String javaClass, boolean overwrite) {
            this(typeName, javaClass);
        }

        public String getDisplayName() {
            return "Semantic type " + typeName;
        }

        public String installArtifact(SlangRequestTool invoker, String outputDir) {
            invoker.getNode().registerSemanticType(typeName, javaClass);
            return "Done.\n";
        }

        public String checkArtifactInstallation(SlangRequestTool invoker) {
            return state(invoker.getNode().getSemanticTypes().containsKey(typeName));
        }
    }

    public static class PackageArtifact implements Artifact {

        private final String packageName;
        private final PackageType type;
        private final List<String> jars;
        /** packages it needs, as type.name */
        private final List<String> dependencies;

        public PackageArtifact(String packageName, PackageType type, List<String> jars, boolean overwrite) {
            this(packageName, type, jars, new ArrayList<String>(), overwrite);
        }

        public PackageArtifact(String packageName, PackageType type, List<String> jars, List<String> dependencies, boolean overwrite) {
            this.packageName = packageName;
            this.type = type;
            this.jars = jars == null ? new ArrayList<String>() : jars;
            this.dependencies = dependencies;
        }

        public String getDisplayName() {
            return "Package " + packageName;
        }

        public String installArtifact(SlangRequestTool invoker, String outputDir) {
            invoker.getNode().createPackage(packageName, type, jars, dependencies);
            return "Done.\n";
        }

        public String checkArtifactInstallation(SlangRequestTool invoker) {
            return state(invoker.getNode().getPackageType(packageName) == type);
        }
    }

    /** A service instance made from its type's prototype in the repository. */
    public static class ServiceInstanceArtifact implements Artifact {

        private final String serviceName;
        private final String serviceType;

        public ServiceInstanceArtifact(String serviceName, String serviceType) {
            this.serviceName = serviceName;
            this.serviceType = serviceType;
        }

        public String getDisplayName() {
            return "Service " + serviceType + "." + serviceName;
        }

        public String installArtifact(SlangRequestTool invoker, String outputDir) {
            RepositoryAccessor repository = invoker.getRepositoryAccessor();
            if (!repository.listServicesByType(serviceType).contains(serviceName)) {
                ServiceConfigurationObject sco = repository.loadServiceConfiguration("prototype", serviceType);
                sco.setServiceName(serviceName);
                repository.saveServiceConfiguration(sco);
            }
            return "Done.\n";
        }

        public String checkArtifactInstallation(SlangRequestTool invoker) {
            return state(invoker.getRepositoryAccessor().listServicesByType(serviceType).contains(serviceName));
        }
    }

    /** An event prototype the node's services raise and act on, derived from a base event, carrying a payload type. */
    public static class EventPrototypeArtifact implements Artifact {

        private final String eventName;
        private final String baseEvent;
        private final String payloadType;

        public EventPrototypeArtifact(String eventName, String eventType) {
            this(eventName, eventType, null);
        }

        public EventPrototypeArtifact(String eventName, String baseEvent, String payloadType) {
            this.eventName = eventName;
            this.baseEvent = baseEvent;
            this.payloadType = payloadType;
        }

        /** With the fields ("Name Type") that the event adds to its payload type's; the node keeps the payload type alone. */
        public EventPrototypeArtifact(String eventName, String baseEvent, String payloadType, List<String> fields) {
            this(eventName, baseEvent, payloadType);
        }

        public String getDisplayName() {
            return "Event prototype " + eventName;
        }

        public String installArtifact(SlangRequestTool invoker, String outputDir) {
            invoker.getNode().registerEventPrototype(eventName, baseEvent, payloadType);
            return "Done.\n";
        }

        public String checkArtifactInstallation(SlangRequestTool invoker) {
            return state(invoker.getNode().getEventPrototypes().containsKey(eventName));
        }
    }

    /** A dataspace of the node; a subclass may name it only at install time. */
    public static class DataspaceArtifact implements Artifact {

        private final DataspaceType type;
        private final String dataspaceName;

        public DataspaceArtifact(DataspaceType type, String dataspaceName) {
            this.type = type;
            this.dataspaceName = dataspaceName;
        }

        public String getDataspaceName() {
            return dataspaceName;
        }

        public String getDisplayName() {
            return "Dataspace " + getDataspaceName();
        }

        public String installArtifact(SlangRequestTool invoker, String outputDir) {
            invoker.getNode().createDataspace(type, getDataspaceName());
            return "Done.\n";
        }

        public String checkArtifactInstallation(SlangRequestTool invoker) {
            return state(invoker.getNode().existsDataspace(type, getDataspaceName()));
        }
    }

    /** A global variable of a pool; a subclass may give its value only at install time. */
    public static class GlobalVariableArtifact implements Artifact {

        private final String pool;
        private final String name;
        private final String value;

        public GlobalVariableArtifact(String pool, String name, String value) {
            this.pool = pool;
            this.name = name;
            this.value = value;
        }

        public String getGlobalVariableValue() {
            return value;
        }

        public String getDisplayName() {
            return "Global variable " + pool + "." + name;
        }

        public String installArtifact(SlangRequestTool invoker, String outputDir) {
            invoker.getRepositoryAccessor().setGlobalVariable(pool, name, getGlobalVariableValue());
            return "Done.\n";
        }

        public String checkArtifactInstallation(SlangRequestTool invoker) {
            return state(invoker.getRepositoryAccessor().getGlobalVariable(pool, name) != null);
        }
    }

    public static class RegisterPackageArtifact implements Artifact {

        private final String packageName;
        private final PackageType type;

        public RegisterPackageArtifact(String packageName, PackageType type, Boolean register, Object options) {
            this.packageName = packageName;
            this.type = type;
        }

        public String getDisplayName() {
            return "Register package " + packageName;
        }

        public String installArtifact(SlangRequestTool invoker, String outputDir) {
            invoker.getNode().registerPackage(packageName, type);
            return "Done.\n";
        }

        public String checkArtifactInstallation(SlangRequestTool invoker) {
            return state(invoker.getNode().isPackageRegistered(packageName));
        }
    }

    /** A repository object, such as the prototype client factory that Create copies. */
    public static class RepositoryObjectArtifact implements Artifact {

        public enum ArtifactType {
            client_factory, service
        }

        private final String objectName;
        private final String type;
        private final ArtifactType artifactType;

        public RepositoryObjectArtifact(String objectName, String type, ArtifactType artifactType) {
            this.objectName = objectName;
            this.type = type;
            this.artifactType = artifactType;
        }

        public String getDisplayName() {
            return artifactType + " " + type + "." + objectName;
        }

        public String installArtifact(SlangRequestTool invoker, String outputDir) {
            RepositoryAccessor repository = invoker.getRepositoryAccessor();
            if (artifactType == ArtifactType.service) {
                if (!repository.listServicesByType(type).contains(objectName)) {
                    ServiceConfigurationObject sco = LocalFabricNode.servicePrototype(type);
                    sco.setServiceName(objectName);
                    repository.saveServiceConfiguration(sco);
                }
            } else if (!repository.listClientFactoriesByType(type).contains(objectName)) {
                ClientFactory cfo = LocalFabricNode.clientPrototype(type);
                cfo.setFactoryName(objectName);
                repository.saveClientFactory(cfo);
            }
            return "Done.\n";
        }

        public String checkArtifactInstallation(SlangRequestTool invoker) {
            return state((artifactType == ArtifactType.service ? invoker.getRepositoryAccessor().listServicesByType(type)
                    : invoker.getRepositoryAccessor().listClientFactoriesByType(type)).contains(objectName));
        }
    }

    /** A context of the repository, where the plug-in's objects are bound. */
    public static class RepositoryCtxArtifact implements Artifact {

        private final String path;

        public RepositoryCtxArtifact(String path) {
            this.path = path;
        }

        public String getDisplayName() {
            return "Repository context " + path;
        }

        public String installArtifact(SlangRequestTool invoker, String outputDir) {
            invoker.getRepositoryAccessor().createReferenceContext(ReferenceContext.forPath(path));
            return "Done.\n";
        }

        public String checkArtifactInstallation(SlangRequestTool invoker) {
            return state(invoker.getRepositoryAccessor().existsReferenceContext(path));
        }
    }

    /** A collection of a dataspace, made by the plug-in's command unless the dataspace has it already. */
    public static class DataspaceCollectionArtifact implements Artifact {

        private final DataspaceType type;
        private final String dataspace;
        private final CollectionType collectionType;
        private final String collection;
        private final String createCommand;

        public DataspaceCollectionArtifact(DataspaceType type, String dataspace, CollectionType collectionType, String collection,
                String createCommand) {
            this.type = type;
            this.dataspace = dataspace;
            this.collectionType = collectionType;
            this.collection = collection;
            this.createCommand = createCommand;
        }

        public String getDisplayName() {
            return collectionType + " " + dataspace + "." + collection;
        }

        public String installArtifact(SlangRequestTool invoker, String outputDir) {
            if (!invoker.getNode().existsCollection(dataspace, collection)) {
                invoker.getNode().dataspaceRequest(type, dataspace, createCommand);
            }
            return "Done.\n";
        }

        public String checkArtifactInstallation(SlangRequestTool invoker) {
            return state(invoker.getNode().existsCollection(dataspace, collection));
        }
    }
}
