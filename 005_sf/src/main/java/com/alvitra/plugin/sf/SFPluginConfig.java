/*
 * Describes the plugin's installable content as an ordered list of artifact descriptors, and hands
 * that list to AbstractPluginConfig with a display name, a short name, a folder and an icon path.
 * The list is a static field filled once by the static initializer, so every SFPluginConfig
 * instance passes the same list object to its superclass. Entries come in groups: an archive with
 * its collection package and registration, a client-factory package, five service packages, two
 * extra service instances under "Main", a repository context, semantic types bound to class names,
 * event prototypes, and two dataspaces that each hold an event collection.
 */
package com.alvitra.plugin.sf;

import com.alvitra.cli.ds.CollectionType;
import com.alvitra.cli.ds.DataspaceType;
import com.alvitra.repository.enums.PackageType;
import com.alvitra.shell.navigator.nodes.properties.AbstractPluginConfig;
import com.alvitra.shell.navigator.nodes.properties.ArtifactProperties;
import com.alvitra.shell.navigator.nodes.properties.ArtifactProperties.ArchiveArtifact;
import com.alvitra.shell.navigator.nodes.properties.ArtifactProperties.DataspaceArtifact;
import com.alvitra.shell.navigator.nodes.properties.ArtifactProperties.DataspaceCollectionArtifact;
import com.alvitra.shell.navigator.nodes.properties.ArtifactProperties.EventPrototypeArtifact;
import com.alvitra.shell.navigator.nodes.properties.ArtifactProperties.PackageArtifact;
import com.alvitra.shell.navigator.nodes.properties.ArtifactProperties.RegisterPackageArtifact;
import com.alvitra.shell.navigator.nodes.properties.ArtifactProperties.RepositoryCtxArtifact;
import com.alvitra.shell.navigator.nodes.properties.ArtifactProperties.RepositoryObjectArtifact;
import com.alvitra.shell.navigator.nodes.properties.ArtifactProperties.RepositoryObjectArtifact.ArtifactType;
import com.alvitra.shell.navigator.nodes.properties.ArtifactProperties.SemanticTypeArtifact;

import java.util.ArrayList;
import java.util.Arrays;

public class SFPluginConfig extends AbstractPluginConfig {

    /**
     * Names of the client factory and the five services; each name is used both for a "prototype"
     * repository object and for the package of the same name below.
     */
    public final static String SFClient = "SFConnectionFactory";
    public final static String SFMethodInvoker = "SFMethodInvoker";
    public final static String SFSObjectAccessor = "SFSobjectAccessor";
    public final static String SFSOQLInvoker = "SFSOQLInvoker";
    public final static String SFActiveSyncAuditor = "SFActiveSyncAuditor";
    public final static String SFActiveSyncManager = "SFActiveSyncManager";

    /**
     * The display name and short name are the same string.
     */
    private static final String pluginName = "SalesForce Integration";
    private final static String shortPluginName = "SalesForce Integration";
    /**
     * Shared by all instances and filled during class initialization, which finishes before any
     * constructor runs. The static block follows this declaration, which Java requires for it to
     * use the field by its simple name.
     */
    private static final ArrayList<ArtifactProperties> artifacts = new ArrayList<ArtifactProperties>();

    private final static String folder = "sf";
    private final static String installWizardIconBase = "com/alvitra/plugin/sf/wizards/SF-Setup-Wizard.png";

    public SFPluginConfig() {
        // Passes null as the third superclass argument, and passes the same static list object on
        // every construction.
        super(pluginName, shortPluginName, null, artifacts, SFPluginConfig.folder, SFPluginConfig.installWizardIconBase);
    }

    static {

        // stsalesforce
        artifacts.add(new ArtifactProperties(new ArchiveArtifact("stsalesforce.jar", "", "collection.stsalesforce")));
        // The package lists the archive name added just above, and the registration refers to the
        // package by the same name, so these strings must stay in step.
        artifacts.add(new ArtifactProperties(new PackageArtifact("stsalesforce", PackageType.collection, Arrays.asList("stsalesforce.jar"), false)));
        artifacts.add(new ArtifactProperties(new RegisterPackageArtifact("stsalesforce", PackageType.collection, Boolean.TRUE, null)));

        // Client
        artifacts.add(new ArtifactProperties(new RepositoryObjectArtifact("prototype", SFClient, ArtifactType.client_factory)));
        // The client package gets null as its file list, while each service package below gets a
        // new empty ArrayList.
        artifacts.add(new ArtifactProperties(new PackageArtifact(SFClient, PackageType.client, null, false)));
        artifacts.add(new ArtifactProperties(new RegisterPackageArtifact(SFClient, PackageType.client, Boolean.TRUE, null)));

        // MethodInvoker
        artifacts.add(new ArtifactProperties(new RepositoryObjectArtifact("prototype", SFMethodInvoker, ArtifactType.service)));
        // Each service repeats the same pair: a repository object under "prototype" of type
        // service, then a service package of that name with an empty file list and false as the
        // last argument.
        artifacts.add(new ArtifactProperties(new PackageArtifact(SFMethodInvoker, PackageType.service, new ArrayList<String>(), false)));

        // SObject handler
        artifacts.add(new ArtifactProperties(new RepositoryObjectArtifact("prototype", SFSObjectAccessor, ArtifactType.service)));
        artifacts.add(new ArtifactProperties(new PackageArtifact(SFSObjectAccessor, PackageType.service, new ArrayList<String>(), false)));

        // SOQLInvoker
        artifacts.add(new ArtifactProperties(new RepositoryObjectArtifact("prototype", SFSOQLInvoker, ArtifactType.service)));
        artifacts.add(new ArtifactProperties(new PackageArtifact(SFSOQLInvoker, PackageType.service, new ArrayList<String>(), false)));

        // SFActiveSyncAuditor
        artifacts.add(new ArtifactProperties(new RepositoryObjectArtifact("prototype", SFActiveSyncAuditor, ArtifactType.service)));
        artifacts.add(new ArtifactProperties(new PackageArtifact(SFActiveSyncAuditor, PackageType.service, new ArrayList<String>(), false)));

        // SFActiveSyncManager
        artifacts.add(new ArtifactProperties(new RepositoryObjectArtifact("prototype", SFActiveSyncManager, ArtifactType.service)));
        artifacts.add(new ArtifactProperties(new PackageArtifact(SFActiveSyncManager, PackageType.service, new ArrayList<String>(), false)));

        // Auto instantiate SFActiveSyncAuditor and SFActiveSyncManager
        artifacts.add(new ArtifactProperties(new RepositoryObjectArtifact("Main", SFActiveSyncAuditor, ArtifactType.service)));
        // The auditor and manager are the only services that also get a repository object under
        // "Main", in addition to their prototypes.
        artifacts.add(new ArtifactProperties(new RepositoryObjectArtifact("Main", SFActiveSyncManager, ArtifactType.service)));

        // Repository context
        artifacts.add(new ArtifactProperties(new RepositoryCtxArtifact("/sf/soql")));

        // Semantic Types
        artifacts.add(new ArtifactProperties(new SemanticTypeArtifact("SObject", "com.alvitra.sf.util.SObject")));
        // Each semantic type maps a short name to a fully qualified class name; "HTTPRestRequest"
        // is also the payload type of the request event prototype below.
        artifacts.add(new ArtifactProperties(new SemanticTypeArtifact("SFAuthenticationResponse", "com.alvitra.sf.util.SFAuthenticationResponse")));
        artifacts.add(new ArtifactProperties(new SemanticTypeArtifact("ErrorResponse", "com.alvitra.sf.util.ErrorResponse")));
        artifacts.add(new ArtifactProperties(new SemanticTypeArtifact("HTTPRestRequest", "com.alvitra.sf.util.HTTPRestRequest")));
        artifacts.add(new ArtifactProperties(new SemanticTypeArtifact("SFInvokeResponse", "com.alvitra.sf.util.SFInvokeResponse")));
        artifacts.add(new ArtifactProperties(new SemanticTypeArtifact("QueryResult", "com.alvitra.sf.util.QueryResult")));
        artifacts.add(new ArtifactProperties(new SemanticTypeArtifact("SFMapObject", "com.alvitra.sf.util.SFMapObject")));

        // Event Types
        artifacts.add(new ArtifactProperties(new EventPrototypeArtifact("[event.sf.request.invoke]", "DataEvent", "HTTPRestRequest")));
        // The request and response prototypes are both DataEvent, and the response carries a plain
        // string.
        artifacts.add(new ArtifactProperties(new EventPrototypeArtifact("[event.sf.response.invoke]", "DataEvent", "string")));
        // Both exception prototypes declare the same two fields, "Action String" and "SFEventId
        // String"; the event table created below uses SFEventId as its primary key, so that field
        // must stay in the table prototype's list.
        artifacts.add(new ArtifactProperties(new EventPrototypeArtifact("[event.sf.trigger.eventQueueException]", "DataEvent", "string", Arrays.asList("Action String", "SFEventId String"))));
        artifacts.add(new ArtifactProperties(new EventPrototypeArtifact("[event.sf.trigger.eventTableException]", "DataEvent", "string", Arrays.asList("Action String", "SFEventId String"))));

        // Dataspace
        artifacts.add(new ArtifactProperties(new DataspaceArtifact(DataspaceType.QSPACE, "SFQueueStore")));
        // One queue space and one table space; the collection entries below refer to them by these
        // exact types and names.
        artifacts.add(new ArtifactProperties(new DataspaceArtifact(DataspaceType.TSPACE, "SFTableStore")));

        // Collections
        artifacts.add(new ArtifactProperties(new DataspaceCollectionArtifact(DataspaceType.QSPACE, "SFQueueStore", CollectionType.EVENT_QUEUE, "SFExceptionEvents", "create persistent event queue SFExceptionEvents constrained by [event.sf.trigger.eventQueueException] with source event consumer")));
        // Both collections are named SFExceptionEvents but live in different dataspaces, and each
        // creation statement names the matching exception prototype. Prototype names, store names
        // and statement text therefore have to agree.
        artifacts.add(new ArtifactProperties(new DataspaceCollectionArtifact(DataspaceType.TSPACE, "SFTableStore", CollectionType.EVENT_TABLE, "SFExceptionEvents", "create persistent event table SFExceptionEvents constrained by [event.sf.trigger.eventTableException] with source event consumer primary key (SFEventId)")));
    }
}
