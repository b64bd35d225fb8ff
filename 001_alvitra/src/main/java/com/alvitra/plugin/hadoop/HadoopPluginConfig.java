/*
 * Describes the Hadoop plugin to AbstractPluginConfig: its long and short names, the "hadoop"
 * folder and an artifact list. A static block fills that list once, when the class loads, with
 * eight entries: a library archive, the client jar, the HadoopClient client package and its
 * registration, two prototype repository objects (the HadoopClient factory and the EVHSDaemon
 * service), an EVHSDaemon service package with no jars, and an event prototype for HDFS file state
 * changes.
 */
package com.alvitra.plugin.hadoop;

import com.alvitra.repository.enums.PackageType;
import com.alvitra.shell.navigator.nodes.properties.AbstractPluginConfig;
import com.alvitra.shell.navigator.nodes.properties.ArtifactProperties;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * This class describes Hadoop plugin.
 */
public class HadoopPluginConfig extends AbstractPluginConfig {
    /**
     * These hold the same strings that the static block writes out as literals for package and
     * repository-object names.
     */
    public static final String HadoopClient = "HadoopClient";
    public static final String EVHSDaemon = "EVHSDaemon";

    private static final String pluginName = "Hadoop Integration Services";
    private static final String shortPluginName = "Hadoop Integration";

    public HadoopPluginConfig() {
        // All static fields, including the filled artifacts list, are set up when the class loads,
        // before any constructor runs. So the list is complete here even though it is declared
        // below, and every instance passes the same list object.
        super(pluginName, shortPluginName, null, artifacts, folder, null);
    }

    // plugin artifacts
    private final static ArrayList<ArtifactProperties> artifacts = new ArrayList<ArtifactProperties>();

    private static final String folder = "hadoop";
    private static final String hadoopJar = "sthadoop.jar";

    static {
        artifacts.add(new ArtifactProperties(new ArtifactProperties.ExtArchiveArtifact("stosflib.jar", "", true)));
        // hadoopJar names the jar both for this archive and for the HadoopClient package's jar
        // list, so the two stay in step.
        artifacts.add(new ArtifactProperties(new ArtifactProperties.ArchiveArtifact(hadoopJar, "",
                "collection.HadoopClient")));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.PackageArtifact("HadoopClient",
                PackageType.client, Arrays.asList(hadoopJar), false)));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.RegisterPackageArtifact("HadoopClient",
                PackageType.client, Boolean.TRUE, null)));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.RepositoryObjectArtifact("prototype", "HadoopClient",
                ArtifactProperties.RepositoryObjectArtifact.ArtifactType.client_factory)));
        artifacts.add(new ArtifactProperties(new ArtifactProperties.RepositoryObjectArtifact("prototype", "EVHSDaemon",
                ArtifactProperties.RepositoryObjectArtifact.ArtifactType.service)));
        // The service package is given an empty jar list.
        artifacts.add(new ArtifactProperties(new ArtifactProperties.PackageArtifact("EVHSDaemon",
                PackageType.service, new ArrayList<>(), false)));
        // The event name matches the one the EVHSDaemon update-events action adds to a service.
        artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact(
                "[event.hdfsFile.StateChange]", "MapEvent")));
    }
}
