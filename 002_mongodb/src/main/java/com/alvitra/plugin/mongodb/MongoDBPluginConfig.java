/*
 * Describes how the MongoDB plugin is packaged and registered, through a fixed artifact list and
 * its display names. The list is filled once, when the class loads, and every instance passes it
 * to AbstractPluginConfig with the two names and the folder. Its four entries name the archive
 * stmongo.jar, a client package that contains that jar, the registration of that package, and a
 * "prototype" repository object of client-factory type.
 */
package com.alvitra.plugin.mongodb;

import com.alvitra.repository.enums.PackageType;
import com.alvitra.shell.navigator.nodes.properties.AbstractPluginConfig;
import com.alvitra.shell.navigator.nodes.properties.ArtifactProperties;

import java.util.ArrayList;
import java.util.Arrays;

public class MongoDBPluginConfig extends AbstractPluginConfig {
  /**
   * "Mongo" is used as both the package name and the client-factory name; MongoDBTopComponent also
   * uses it when it builds the connections node.
   */
  public static final String MongoClient = "Mongo";

  /**
   * The list is static, so the static block below fills it once, and every constructor call passes
   * this same list object.
   */
  private static final ArrayList<ArtifactProperties> artifacts = new ArrayList<ArtifactProperties>();
  private static final String folder = "mongodb";

  private static final String pluginName = "MongoDB Integration Services";
  private static final String shortPluginName = "MongoDB Integration";

  static {
    // The third argument is built by joining strings, which gives "collection.Mongo".
    artifacts.add(new ArtifactProperties(new ArtifactProperties.ArchiveArtifact("stmongo.jar", "","collection."+MongoClient)));
    // The package lists exactly one archive, the same stmongo.jar named in the entry above.
    artifacts.add(new ArtifactProperties(new ArtifactProperties.PackageArtifact(MongoClient, PackageType.client, Arrays.asList(new String[]{"stmongo.jar"}), false)));
    artifacts.add(new ArtifactProperties(new ArtifactProperties.RegisterPackageArtifact(MongoClient, PackageType.client, Boolean.TRUE, null)));
    artifacts.add(new ArtifactProperties(new ArtifactProperties.RepositoryObjectArtifact("prototype", MongoClient, ArtifactProperties.RepositoryObjectArtifact.ArtifactType.client_factory)));
    
  }

  public MongoDBPluginConfig() {
    super(pluginName, shortPluginName, null, artifacts, folder, null);
  }
}
