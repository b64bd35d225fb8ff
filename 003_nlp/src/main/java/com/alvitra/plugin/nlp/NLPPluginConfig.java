/*
 * Describes the NLP plugin to the shell as a list of installable artifacts. It covers a fixed
 * shared part of archives, packages, service prototypes, sample instances, semantic types, event
 * prototypes and a model-copy step, plus entries built per install from the wizard's install
 * config. The static initializer fills the shared list once when the class loads. Each
 * construction copies that list through getArtifacts, puts eight config-driven entries at its
 * front and hands the result to AbstractPluginConfig. The version icon and tooltip ask
 * MaintenanceUtils whether a node restart is pending, and they show no marker when the check
 * fails.
 */
package com.alvitra.plugin.nlp;

import com.alvitra.cli.ds.DataspaceType;
import com.alvitra.plugin.nlp.wizards.NLPWizardFactory;
import com.alvitra.repository.enums.PackageType;
import com.alvitra.runtime.mf.operation.frm.FrmFile;
import com.alvitra.shell.fabricnodes.NodesUtils;
import com.alvitra.shell.navigator.nodes.properties.AbstractPluginConfig;
import com.alvitra.shell.navigator.nodes.properties.ArtifactProperties;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.FileUtils;
import com.alvitra.shell.utils.MaintenanceUtils;
import com.alvitra.shell.utils.Trace;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.io.File;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;

public class NLPPluginConfig extends AbstractPluginConfig {

	/**
	 * Service names. The same strings appear again as literals in the prototype, package and
	 * sample-instance artifacts in the static block, so changing a value here does not rename
	 * those entries.
	 */
	public static final String TXCluster = "TXCluster";
	public static final String Classifier = "Classifier";
	public static final String SNTAnalyst = "SNTAnalyst";
	public static final String TXSemagraph = "TXSemagraph";
	/**
	 * Pool in which getArtifacts creates the four default-dataspace global variables. The four
	 * names below are the variable names, and each is paired with the PluginInstallConfig field of
	 * the same meaning.
	 */
	public static final String GlobalVariable_Pool = "NLP";
	public static final String GlobalVariable_DataClustersDefaultDataspace = "DataClustersDefaultDataspace";
	public static final String GlobalVariable_TextClassifiersDefaultDataspace = "TextClassifiersDefaultDataspace";
	public static final String GlobalVariable_SentimentAnalysisDefaultDataspace = "SentimentAnalysisDefaultDataspace";
	public static final String GlobalVariable_SemanticGraphsDefaultDataspace = "SemanticGraphsDefaultDataspace";
	
	public static final String PluginInstallConfigProperty = "PluginInstallConfigProperty"; 

	/**
	 * Request tool the version icon and tooltip use to reach the repository, set once by the
	 * constructor. If it is null, the lookups below throw, their catch blocks return null, and no
	 * marker is shown.
	 */
	private SlangRequestTool invoker = null;

	private static final String pluginName = "Cognitive Automation for NLP";
	public static final String shortPluginName = "Cognitive Automation for NLP";

	/**
	 * Builds the artifact list before the superclass sees it. folder is a static final constant,
	 * so its value is already available here even though it is declared further down.
	 */
	public NLPPluginConfig(SlangRequestTool invoker, NLPWizardFactory.PluginInstallConfig config) {
		super(pluginName, shortPluginName, null, NLPPluginConfig.getArtifacts(config), folder, null);
		this.invoker = invoker;
	}
	
	@Override
    public String getVersionIcon() {
        try {
            // Loads the saved view options from the repository on every call and asks whether a
            // restart was requested under the NLPRestartRequestDate key. The red property icon
            // marks a pending restart, and null leaves the version without an icon.
            boolean isRestartNeeded = MaintenanceUtils.isRestartNeeded(invoker, MaintenanceUtils.loadViewOptions(invoker.getRepositoryAccessor()), "NLPRestartRequestDate");
            return isRestartNeeded ? "com/alvitra/shell/navigator/nodes/properties/property_red.png" : null;
        } catch (Exception ex) {
            // Any failure, a repository error included, is logged and handled as if no restart
            // were needed.
            Trace.logException(this.getClass(), ex);
            return null;
        }
    }

    @Override
    public String getVersionToolTip() {
        try {
            // Same check as getVersionIcon, run again rather than cached, so icon and tooltip can
            // differ only if the options change between the two calls.
            boolean isRestartNeeded = MaintenanceUtils.isRestartNeeded(invoker, MaintenanceUtils.loadViewOptions(invoker.getRepositoryAccessor()), "NLPRestartRequestDate");
            return isRestartNeeded? "Need to restart the node to apply the latest changes." : null;
        } catch (Exception ex) {
            Trace.logException(this.getClass(), ex);
            return null;
        }
    }
    
    @Override
    public String getNameSuffix() {
        return "Restart Required";
    }

    /**
     * Static and shared by every instance. The static block fills it once, and getArtifacts copies
     * it on each construction.
     */
    private static final ArrayList<ArtifactProperties> artifacts = new ArrayList<>();
	/**
	 * Passed to the superclass as the plugin's folder name.
	 */
	private static final String folder = "nlp";

	/**
	 * Script text that creates the SocialGraphEntity data object. It has five described string
	 * fields and a facets map, sits in the ml namespace, and is added to the stsocialgraph archive
	 * and the STSocialGraph package.
	 */
	private static String SocialGraphEntitySDO = 
			"/**\n" + 
			" * <p> SocialGraphEntity </p>\n" + 
			" *\n" + 
			" * Description: Describes an entity that maybe used\n" + 
			" *  in social graph networks.\n" + 
			" *\n" + 
			" * @author Sam Example\n" + 
			" * @version 1.0\n" + 
			" *\n" + 
			" */\n" + 
			"create sdo SocialGraphEntity\n" + 
			" as\n" + 
			"{ \n" + 
			"   string enName description 'Full name of entity'; \n" + 
			"   string enTag description 'Identity tag that may be used for entity scoring and weight.';\n" + 
			"   string enDescription description 'Brief description of the entity.'; \n" + 
			"   string enFQName description 'Fully Qualified Name of this entity in a domain.';\n" + 
			"   string enKey description 'Optional key that maybe joined to external sources';\n" + 
			"   map(string, object) facets; \n" + 
			"}\n" + 
			"namespace com.alvitra.ml\n" + 
			"add archive stsocialgraph\n" + 
			"replace package STSocialGraph\n" + 
			"ancestor object\n" + 
			"with wait"; 					

	/**
	 * Like the entity script, but it adds a list of SocialGraphEntity values and names
	 * SocialGraphEntity as its ancestor. The archive and package clauses use replace rather than
	 * add.
	 */
	private static String SocialGraphElementSDO =
			"/**\n" + 
			" * <p> SocialGraphElement </p>\n" + 
			" *\n" + 
			" * Description: Element is used as interface to Social Graph Services.\n" + 
			" *\n" + 
			" * @author Sam Example\n" + 
			" * @version 1.0\n" + 
			" *\n" + 
			" */\n" + 
			"create sdo SocialGraphElement\n" + 
			" as\n" + 
			"{\n" + 
			"   string enName description 'Full name of element'; \n" + 
			"   string enTag description 'Identity tag that may be used for element scoring and weight.';\n" + 
			"   string enDescription description 'Brief description of the element.'; \n" + 
			"   string enFQName description 'Fully Qualified Name of this element in a domain.';\n" + 
			"   string enKey description 'Optional key that maybe joined to external sources';\n" + 
			"   list(SocialGraphEntity) entities;\n" + 
			"   map(string, object) facets; \n" +
			"}\n" + 
			"namespace com.alvitra.ml\n" + 
			"replace archive stsocialgraph.jar\n" + 
			"replace package STSocialGraph\n" + 
			"ancestor SocialGraphEntity\n" + 
			"description 'Element is used as interface to Social Graph Services.'\n" + 
			"with wait"; 		
	
	/**
	 * A node holds one SocialGraphEntity plus facets and takes SocialGraphElement as its ancestor,
	 * so it builds on the element script above.
	 */
	private static String SocialGraphNodeSDO =
			"/**\n" + 
			" * <p> SocialGraphNode </p>\n" + 
			" *\n" + 
			" * Description: Internal object that represents a social graph node\n" + 
			" *\n" + 
			" * @author Sam Example\n" + 
			" * @version 1.0\n" + 
			" *\n" + 
			" */\n" + 
			"create sdo SocialGraphNode\n" + 
			" as\n" + 
			"{\n" + 
			"   SocialGraphEntity entity;\n" +
			"   map(string, object) facets; \n" +
			"}\n" + 
			"namespace com.alvitra.ml\n" + 
			"replace archive stsocialgraph.jar\n" + 
			"replace package STSocialGraph\n" + 
			"ancestor SocialGraphElement\n" + 
			"with wait"; 		
	
	/**
	 * The whole graph has its own sg-prefixed name, tag, qualified-name and key fields and a
	 * cohort list of SocialGraphNode values, with SocialGraphEntity as its ancestor.
	 */
	private static String SocialGraphSDO =
			"/**\n" + 
			" * <p> SocialGraph </p>\n" + 
			" *\n" + 
			" * Description: An object that represents complete social graph or tree\n" + 
			" * of entity relationships that are potentially socialy related. \n" + 
			" *\n" + 
			" * @author Sam Example\n" + 
			" * @version 1.0\n" + 
			" *\n" + 
			" */\n" + 
			"create sdo SocialGraph\n" + 
			" as\n" + 
			"{\n" + 
			"   string sgName description 'Social graph name';\n" + 
			"   string sgTag description 'Social graph tag';\n" + 
			"   string sgFQName description 'Fully qualified name'; \n" + 
			"   string sgKey description 'Social graph key';\n" + 
			"   list(SocialGraphNode) cohort;\n" + 
			"   map(string, object) facets; \n" +
			"}\n" + 
			"namespace com.alvitra.ml\n" + 
			"replace archive stsocialgraph.jar\n" + 
			"replace package STSocialGraph\n" + 
			"ancestor SocialGraphEntity\n" + 
			"with wait"; 		

	static {
		// Registers stnlp.jar under collection.NLP, then the NLP collection package that holds
		// that jar. Each service package below names collection.NLP as its dependency.
		artifacts.add(new ArtifactProperties(new ArtifactProperties.ArchiveArtifact("stnlp.jar", "", "collection.NLP")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.PackageArtifact("NLP", PackageType.collection, Arrays.asList("stnlp.jar"), false)));
		
		// Each of the four services gets a prototype repository object followed by a service
		// package. The package has an empty archive list of its own and depends on collection.NLP.
		artifacts.add(new ArtifactProperties(new ArtifactProperties.RepositoryObjectArtifact("prototype", "TXCluster", ArtifactProperties.RepositoryObjectArtifact.ArtifactType.service)));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.PackageArtifact("TXCluster", PackageType.service, new ArrayList<>(), Arrays.asList("collection.NLP"), false)));

		artifacts.add(new ArtifactProperties(new ArtifactProperties.RepositoryObjectArtifact("prototype", "Classifier", ArtifactProperties.RepositoryObjectArtifact.ArtifactType.service)));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.PackageArtifact("Classifier", PackageType.service, new ArrayList<>(), Arrays.asList("collection.NLP"), false)));

		artifacts.add(new ArtifactProperties(new ArtifactProperties.RepositoryObjectArtifact("prototype", "SNTAnalyst", ArtifactProperties.RepositoryObjectArtifact.ArtifactType.service)));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.PackageArtifact("SNTAnalyst", PackageType.service, new ArrayList<>(), Arrays.asList("collection.NLP"), false)));

		artifacts.add(new ArtifactProperties(new ArtifactProperties.RepositoryObjectArtifact("prototype", "TXSemagraph", ArtifactProperties.RepositoryObjectArtifact.ArtifactType.service)));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.PackageArtifact("TXSemagraph", PackageType.service, new ArrayList<>(), Arrays.asList("collection.NLP"), false)));
		

		// One service instance named Sample for each service prototype registered above.
		artifacts.add(new ArtifactProperties(new ArtifactProperties.ServiceInstanceArtifact("Sample", "TXCluster")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.ServiceInstanceArtifact("Sample", "Classifier")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.ServiceInstanceArtifact("Sample", "SNTAnalyst")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.ServiceInstanceArtifact("Sample", "TXSemagraph")));

		// Each semantic type maps a type name to the Java class behind it. Many event prototypes
		// below use these names as payload types.
		artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("CategorizerResult", "com.alvitra.nlp.service.categorizer.core.CategorizerResult")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("ExtractorResult", "com.alvitra.nlp.service.extractor.core.ExtractorResult")));

		artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("FeatureText", "com.alvitra.nlp.service.clusterizer.tx.FeatureText")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("TextFeatures", "com.alvitra.nlp.service.clusterizer.tx.TextFeatures")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("FeatureCluster", "com.alvitra.nlp.service.clusterizer.tx.FeatureCluster")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("ClusterFeatures", "com.alvitra.nlp.service.clusterizer.tx.ClusterFeatures")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("TokenCluster", "com.alvitra.nlp.service.clusterizer.tx.TokenCluster")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("ClusterTokens", "com.alvitra.nlp.service.clusterizer.tx.ClusterTokens")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("ApproximateText", "com.alvitra.nlp.service.clusterizer.tx.ApproximateText")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("TextResults", "com.alvitra.nlp.service.clusterizer.tx.TextResults")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("DocumentResult", "com.alvitra.nlp.service.clusterizer.tx.DocumentResult")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("TokenText", "com.alvitra.nlp.service.clusterizer.tx.TokenText")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("TextTokens", "com.alvitra.nlp.service.clusterizer.tx.TextTokens")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("TokenText", "com.alvitra.nlp.service.clusterizer.tx.TokenText")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("TextTokens", "com.alvitra.nlp.service.clusterizer.tx.TextTokens")));
		
		// The dollar sign is the Java binary-name separator, so these four classes are nested
		// inside the TXSemagraph class.
		artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("ClassifyParams", "com.alvitra.nlp.service.word2vector.TXSemagraph$ClassifyParams")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("ClassifyResult", "com.alvitra.nlp.service.word2vector.TXSemagraph$ClassifyResult")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("NearestResult", "com.alvitra.nlp.service.word2vector.TXSemagraph$NearestResult")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.SemanticTypeArtifact("NearestParams", "com.alvitra.nlp.service.word2vector.TXSemagraph$NearestParams")));
		
		// Events come in request/response pairs, all of kind DataEvent. The third argument names
		// the payload type, which is either a semantic type from above or a plain type such as
		// int, string, double or list. For example, getTopFeaturesForText sends FeatureText and
		// answers with TextFeatures, while getDocument sends an int and answers with
		// DocumentResult.
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.request.getTopFeaturesForText]", "DataEvent", "FeatureText")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.response.getTopFeaturesForText]", "DataEvent", "TextFeatures")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.request.getTopFeaturesForCluster]", "DataEvent", "FeatureCluster")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.response.getTopFeaturesForCluster]", "DataEvent", "ClusterFeatures")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.request.getTopTokensForCluster]", "DataEvent", "TokenCluster")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.response.getTopTokensForCluster]", "DataEvent", "ClusterTokens")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.request.approximateTo]", "DataEvent", "ApproximateText")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.response.approximateTo]", "DataEvent", "TextResults")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.request.getDocument]", "DataEvent", "int")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.response.getDocument]", "DataEvent", "DocumentResult")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.request.assign]", "DataEvent", "string")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.response.assign]", "DataEvent", "string")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.request.getDocumentName]", "DataEvent", "int")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.response.getDocumentName]", "DataEvent", "string")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.request.getTopTokensForText]", "DataEvent", "TokenText")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.response.getTopTokensForText]", "DataEvent", "TextTokens")));
		
		// Both sentiment pairs take a string request and answer with CategorizerResult. The
		// similarity pair answers with a double.
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.nlp.snt.categorize.request]", "DataEvent", "string")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.nlp.snt.categorize.response]", "DataEvent", "CategorizerResult")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.nlp.snt.request]", "DataEvent", "string")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.nlp.snt.response]", "DataEvent", "CategorizerResult")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.request.similarity]", "DataEvent", "string")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.response.similarity]", "DataEvent", "double")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.request.classify]", "DataEvent", "ClassifyParams")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.response.classify]", "DataEvent", "ClassifyResult")));

		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.request.nearest]", "DataEvent", "NearestParams")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.response.nearest]", "DataEvent", "NearestResult")));

		// The keyword, lemma and synonym calls appear twice, once under a txsemagraph-qualified
		// event name and once unqualified below, with the same payload types each time.
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.request.txsemagraph.extractKeyWords]", "DataEvent", "ExtractKeywords")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.response.txsemagraph.extractKeyWords]", "DataEvent", "KeyWords")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.request.txsemagraph.getLemmas]", "DataEvent", "list")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.response.txsemagraph.getLemmas]", "DataEvent", "TokenLemmas")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.request.txsemagraph.getSynonyms]", "DataEvent", "list")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.response.txsemagraph.getSynonyms]", "DataEvent", "TokenSynonyms")));
		
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.request.getSynonyms]", "DataEvent", "list")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.response.getSynonyms]", "DataEvent", "TokenSynonyms")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.request.extractKeyWords]", "DataEvent", "ExtractKeywords")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.response.extractKeyWords]", "DataEvent", "KeyWords")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.request.getLemmas]", "DataEvent", "list")));
		artifacts.add(new ArtifactProperties(new ArtifactProperties.EventPrototypeArtifact("[event.response.getLemmas]", "DataEvent", "TokenLemmas")));

		// Unlike the entries above, this step is defined inline. It always reports itself as not
		// installed and as overwritable, so it never counts as already present. Its real state
		// comes from checkArtifactInstallation.
		artifacts.add(new ArtifactProperties(new ArtifactProperties.Artifact() {
			@Override
			public String getStepName(String outputDir) {
				return "Copy default models to mlcache...";
			}	

			@Override
			public String getDisplayName() {
				return "Default Models";
			}
			
			@Override
			public String getType() {
				return "DefaultModels";
			}

			@Override
			public boolean isArtifactOverwritable() {
				return true;
			}
			
			@Override
			public boolean isArtifactInstalled(SlangRequestTool invoker) {
				return false;
			}

			@Override
			public String installArtifact(SlangRequestTool invoker, String outputDir) {
				try {

					// All paths are resolved against the working directory that NodesUtils returns
					// for this invoker. The target is the .mlcache folder inside it.
					String workingDir = NodesUtils.getWorkingDirectory(invoker);
					File workingDirFile = new File(workingDir);

					File mlcache = new File(workingDirFile, ".mlcache");
					
					File tfcache = new File(mlcache, ".tfcache");
					File stdeploy_jar = new File(mlcache, "stdeploy.jar");
					File build_mf = new File(mlcache, "build.mf");
					File manifest_frmm = new File(mlcache, "manifest.frmm");

					// Unpacks the file that outputDir names into .mlcache. The calls after it then
					// remove the .tfcache folder and the stdeploy.jar, build.mf and manifest.frmm
					// files from the top level.
					FrmFile.extract(new File(outputDir), mlcache);

					FileUtils.deleteDirectory(tfcache);
					// The boolean results of these deletes are not checked, so a file that is
					// absent or cannot be deleted is passed over silently.
					stdeploy_jar.delete();
					build_mf.delete();
					manifest_frmm.delete();
					
					// the extracted archive holds a nested .mlcache; lift its sys folder up one level
					FileUtils.copyFolder(new File(new File(mlcache, ".mlcache"), "sys"), new File(mlcache, "sys"), 
					        StandardCopyOption.REPLACE_EXISTING);
					// Runs only after the copy above, because the copy reads from this nested
					// folder.
					FileUtils.deleteDirectory(new File(mlcache, ".mlcache"));
					// Strips .gitkeep files from .mlcache after the move, so they are not left in
					// the model tree.
					FileUtils.removeAllFiles(mlcache, ".gitkeep");
					
					return "Done.\n";
				} catch(Exception ex) {
					// A failure shows an error dialog and returns the exception message in place
					// of Done. Anything extracted or deleted before the failure stays as it is.
					UiUtils.showExceptionDialog(this.getClass(), ex, "Install Artifact error.");
					return ex.getMessage();
				}
			}

			@Override
			public String uninstallArtifact(SlangRequestTool invoker) {
				return "Done\n";
			}
			
			@Override
			public String checkArtifactInstallation(SlangRequestTool invoker) {
				try {

					String workingDir = NodesUtils.getWorkingDirectory(invoker);
					File workingDirFile = new File(workingDir);

					// Counts as installed when .mlcache/sys/models exists. installArtifact
					// produces that folder only if the lifted sys folder contains models, and the
					// folder's contents are not inspected.
					File nlpcache = new File(workingDirFile, ".mlcache/sys/models");

					return nlpcache.exists() ? ArtifactProperties.INSTALLED : ArtifactProperties.NOTINSTALLED;
				} catch(Exception ex) {
					// Errors here are only logged, not shown in a dialog, and yield UNKNOWN.
					Trace.logException(NLPPluginConfig.class, ex);
					return ArtifactProperties.UNKNOWN;
				}
			}

            @Override
            public boolean isVisible() {
                return true;
            }
		}));
	}
	 
	
	/**
	 * Returns a copy of the shared static list with the four global-variable and four dataspace
	 * artifacts of this config at its front.
	 */
	private static ArrayList<ArtifactProperties> getArtifacts(NLPWizardFactory.PluginInstallConfig config) {
		// Copying keeps the per-config entries added below out of the shared static list, so
		// dataspaces from one construction never appear in the list of another.
		ArrayList<ArtifactProperties> artifacts = new ArrayList<>(NLPPluginConfig.artifacts);
		
		// Each insert at index 0 pushes the earlier entries back, so the final order is the
		// reverse of the code. It starts with the global variables for data clusters, text
		// classifiers, sentiment analysis and semantic graphs, then the four dataspaces in that
		// same order, then the shared list.
		artifacts.add(0, new ArtifactProperties(new ArtifactProperties.DataspaceArtifact(DataspaceType.TSPACE, config.semanticGraphsDefaultDataspace) {
			// The override reads config on every call, so it reports the field's current value,
			// which can differ from the value passed to the constructor if the config object
			// changes later.
			public String getDataspaceName() {
				return config.semanticGraphsDefaultDataspace;
			}
		}));
		artifacts.add(0, new ArtifactProperties(new ArtifactProperties.DataspaceArtifact(DataspaceType.TSPACE, config.sentimentAnalysisDefaultDataspace) {
			public String getDataspaceName() {
				return config.sentimentAnalysisDefaultDataspace;
			}
		}));
		artifacts.add(0, new ArtifactProperties(new ArtifactProperties.DataspaceArtifact(DataspaceType.TSPACE, config.textClassifiersDefaultDataspace) {
			public String getDataspaceName() {
				return config.textClassifiersDefaultDataspace;
			}
		}));
		artifacts.add(0, new ArtifactProperties(new ArtifactProperties.DataspaceArtifact(DataspaceType.TSPACE, config.dataClustersDefaultDataspace) {
			public String getDataspaceName() {
				return config.dataClustersDefaultDataspace;
			}
		}));
		
		// Each global variable goes in the NLP pool. Its value comes from the same config field as
		// the matching dataspace, and the override rereads that field on each call.
		artifacts.add(0, new ArtifactProperties(new ArtifactProperties.GlobalVariableArtifact(NLPPluginConfig.GlobalVariable_Pool, NLPPluginConfig.GlobalVariable_SemanticGraphsDefaultDataspace, config.semanticGraphsDefaultDataspace) {

			@Override
			public String getGlobalVariableValue() {
				return config.semanticGraphsDefaultDataspace;
			}
		}));
		artifacts.add(0, new ArtifactProperties(new ArtifactProperties.GlobalVariableArtifact(NLPPluginConfig.GlobalVariable_Pool, NLPPluginConfig.GlobalVariable_SentimentAnalysisDefaultDataspace, config.sentimentAnalysisDefaultDataspace) {

			@Override
			public String getGlobalVariableValue() {
				return config.sentimentAnalysisDefaultDataspace;
			}
		}));
		artifacts.add(0, new ArtifactProperties(new ArtifactProperties.GlobalVariableArtifact(NLPPluginConfig.GlobalVariable_Pool, NLPPluginConfig.GlobalVariable_TextClassifiersDefaultDataspace, config.textClassifiersDefaultDataspace) {

			@Override
			public String getGlobalVariableValue() {
				return config.textClassifiersDefaultDataspace;
			}
		}));
		artifacts.add(0, new ArtifactProperties(new ArtifactProperties.GlobalVariableArtifact(NLPPluginConfig.GlobalVariable_Pool, NLPPluginConfig.GlobalVariable_DataClustersDefaultDataspace, config.dataClustersDefaultDataspace) {

			@Override
			public String getGlobalVariableValue() {
				return config.dataClustersDefaultDataspace;
			}
		}));
		
		return artifacts;
	}
}
