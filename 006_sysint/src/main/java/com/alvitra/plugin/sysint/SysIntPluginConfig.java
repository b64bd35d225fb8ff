/*
 * Describes the System Integration plugin to its base class: a long and a short display name, the
 * folder sysint, and a fixed list of artifacts. The list is filled once in a static initializer
 * when the class loads. Every instance therefore hands the base class the same list object,
 * holding the same ten entries in the order they were added.
 */
package com.alvitra.plugin.sysint;

import com.alvitra.repository.enums.PackageType;
import com.alvitra.sdo.utils.MailIndex;
import com.alvitra.shell.navigator.nodes.properties.AbstractPluginConfig;
import com.alvitra.shell.navigator.nodes.properties.ArtifactProperties;

import java.util.ArrayList;

/**
 * Plugin configuration: the collection of artifacts of various types needed to load the System Integration plugin.
 */
public class SysIntPluginConfig extends AbstractPluginConfig {
    /**
     * Service names used for the prototype artifacts below; the package artifacts repeat the same
     * text as literals, so changing a constant without its literal leaves the pair with different
     * names.
     */
    public static final String SemanticMapper = "SemanticMapper";
    public static final String MailSender = "MailSender";
    public static final String MailReader = "MailReader";

    public SysIntPluginConfig() {
        // Class initialization has finished before any constructor runs, so artifacts is already
        // complete here; the third and sixth arguments are null.
        super(pluginName, shortPluginName, null, artifacts, folder, null);
    }

    private static final String pluginName = "System Integration Services";
    private static final String shortPluginName = "System Integration";
    /**
     * Static and shared: creating more instances never re-runs the static block, so entries are
     * never added twice.
     */
    private static final ArrayList<ArtifactProperties> artifacts = new ArrayList<ArtifactProperties>();
    private static final String folder = "sysint";

    static {
        // Two external archives come first, then two repository contexts: /mapper and the
        // namespace taken from MailIndex.
        artifacts.add(new ArtifactProperties(new ArtifactProperties.ExtArchiveArtifact("stosflib.jar", "", true)));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.ExtArchiveArtifact("mail-1.6.0.jar", "", false)));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.RepositoryCtxArtifact("/mapper")));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.RepositoryCtxArtifact(MailIndex.MAIL_INDEX_NAMESPACE)));

        // Each service gets a prototype repository object followed by a service package of the
        // same name with an empty list.
        artifacts.add(new ArtifactProperties(new ArtifactProperties.RepositoryObjectArtifact("prototype", SemanticMapper, ArtifactProperties.RepositoryObjectArtifact.ArtifactType.service)));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.PackageArtifact("SemanticMapper", PackageType.service, new ArrayList<>(), false)));

        artifacts.add(new ArtifactProperties(new ArtifactProperties.RepositoryObjectArtifact("prototype", MailSender, ArtifactProperties.RepositoryObjectArtifact.ArtifactType.service)));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.PackageArtifact("MailSender", PackageType.service, new ArrayList<>(), false)));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.RepositoryObjectArtifact("prototype", MailReader, ArtifactProperties.RepositoryObjectArtifact.ArtifactType.service)));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.PackageArtifact("MailReader", PackageType.service, new ArrayList<>(), false)));

        // Registers SemanticMap as a semantic type, identified by a fully qualified class name
        // given as a string.
        artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("SemanticMap", "com.alvitra.omf.mapper.SemanticMap", true)));
    }
}
