package com.alvitra.plugin.sf.utils.mksdo;

import com.alvitra.lib.http.HTTPClient;
import com.alvitra.lib.http.HTTPClientResponse;
import com.alvitra.lib.http.ModuleException;
import com.alvitra.lib.http.NVPair;
import com.alvitra.lib.http.ProtocolNotSuppException;
import com.alvitra.omf.json.jackson.JSONSerializer;
import com.alvitra.omf.serializer.SerializerException;
import com.alvitra.plugin.sf.utils.AuthentificationResponse;
import com.alvitra.plugin.sf.utils.SfUtils;
import com.alvitra.repository.RepositoryException;
import com.alvitra.repository.cli.RepositoryAccessorException;
import com.alvitra.runtime.mf.admin.cfo.ClientConfigurationException;
import com.alvitra.sdo.mf.admin.SemanticTypeFactoryException;
import com.alvitra.sdo.operation.SLResponse;
import com.alvitra.sdo.rowset.RowException;
import com.alvitra.sdo.rowset.RowSet;
import com.alvitra.service.osf.clients.ClientFactoryConfigurationException;
import com.alvitra.service.osf.globals.ResolutionException;
import com.alvitra.shell.ui.UiUtils;
import com.alvitra.shell.utils.RowSetUtils;
import com.alvitra.shell.utils.Trace;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The class responsible for the main actions needed for proper importing SalesForce objects
 */
public class MakeSDOCore {
	
	private JSONSerializer jsonSerializer = null;
	private AuthentificationResponse authResp = null;
	private HTTPClient httpClient = null;
	
	//------------------------------
	// constants
	//------------------------------
	private String javaFilesDir = "src/com/alvitra/sf/sdo"; 
	private String classFilesDir = "class"; 
	private String mainDir = "";
	private String jarFileName = "salesforce-sdo.jar";

	//logger
	private MakeSDOLogger logger = null;

	/**
	 * Constructor
	 * 
	 * @param mainDir - the main directory to put the special SfSdo files there
	 * @throws SemanticTypeFactoryException
	 */
	public MakeSDOCore(String mainDir) throws SemanticTypeFactoryException {
		//create paths
		javaFilesDir = mainDir + javaFilesDir;
		// Plain concatenation, so mainDir must end with a separator. "work/" gives "work/class"
		// and "work/src/com/alvitra/sf/sdo".
		classFilesDir = mainDir + classFilesDir;
		this.mainDir = mainDir;
	}
	

	/**
	 * Connecting to the SalesForce server, initializing the httpClient for further access to
	 * SalesForce objects
	 * 
	 * @param invoker - the SlangRequestTool specific per user
	 * @param username - the user name, which is passed to the ClientFactory (SF user name)
	 * @param password - the password which is passed to the ClientFactory (SF password)
	 * @param securityToken - the security token which is passed to the ClientFactory (SF security token)
	 * @param client_id - the client id
	 * @param client_secret - the client secret
	 * @param tokenRequestUrl - the token request url
	 * @throws IOException
	 * @throws ModuleException
	 * @throws SerializerException
	 * @throws ProtocolNotSuppException
	 * @throws RepositoryException
	 * @throws ClientConfigurationException
	 * @throws ClientFactoryConfigurationException
	 * @throws ResolutionException
	 * @throws SlangRequestTool.GenericException
	 * @throws RepositoryAccessorException
	 */
	public void connectToSalesForce(SlangRequestTool invoker, String username, String password, String securityToken, String client_id, String client_secret, String tokenRequestUrl) throws IOException, ModuleException, SerializerException, ProtocolNotSuppException, RepositoryException, ClientConfigurationException, ClientFactoryConfigurationException, ResolutionException, SlangRequestTool.GenericException, RepositoryAccessorException {
		//connect to SalesForce service
		authResp = SfUtils.parseAuthentificationResponse(SfUtils.requestSFAccessToken(invoker, username, password, securityToken, client_id, client_secret, tokenRequestUrl));
		// Requires an instance URL in the parsed reply. An error reply leaves it unset, and client
		// creation then fails.
		initializeHTTPClient();
		printLog("done\n");
	}
	
	/**
	 * Returns the list of available objects
	 * 
	 */
	public ArrayList<String> getSObjectsList() throws IOException, ModuleException, SerializerException {
		printLog("Get objects from SF...");
		// An empty path requests the sobjects root, which lists all objects.
		byte[] info = getInfo("");
		//get sobjects list the existing ones from SalesForce
		printLog("Parse SalesForce Response...");
		return SfUtils.parseSObjectsMap(new String(info));
	}
	
	/**
	 * Create SDO for the list of SalesForce objects
	 * 
	 * @param invoker - SlangRequestTool instance for the user
	 * @param sObjectsList - list of sobjects for which SfSdo should be created
	 */
	public void createSDO(SlangRequestTool invoker, ArrayList<String> sObjectsList) {
		// The outer try covers the type listing; a failure there aborts the whole import. The
		// inner try keeps one failing object from stopping the rest.
		try{
			//get the existing semantic types
			RowSet rs = invoker.runtimeSlangRequest("list types").getRowSet();
			List<String> semanticTypes = RowSetUtils.getStringValues(rs, 1);
			boolean allImported = true;
			for (String sObjName : sObjectsList) {
				//create or replace the sdo for the sobject
				try {
					// For example, "Account" maps to the semantic type "sfAccount".
					String sSemTypeName = "sf"+ sObjName;
					if (semanticTypes.contains(sSemTypeName))
						printLog("Update SalesForce Object: "+ sObjName +"...");
					else
						printLog("Import SalesForce Object: "+ sObjName +"...");
					
					ArrayList<Field> fields = SfUtils.parseFields(new String(getInfo(sObjName+"/describe")));
					// Every field becomes a string member defaulting to '' whatever its type.
					// Fields Id and Name give "create sdo sfAccount as {string Id = '';string Name
					// = '';} namespace ... with wait".
					StringBuilder builder = new StringBuilder();
					builder.append("create sdo sf").append(sObjName).append("");
					builder.append(" as");
					builder.append(" {");
			
					for (int i = 0; i < fields.size(); i++) {
						builder.append("string ").append(fields.get(i).getName() + " = '';");
					}
					builder.append("} ");
					builder.append("namespace com.alvitra.sf.sdo ");
					builder.append("replace archive salesforce-sdo ");
					builder.append("replace package salesforce-sdo ");
					builder.append("ancestor SObject ");
					builder.append("description '" + sObjName + " object' ");
					builder.append("with wait");
					Trace.logDebug(getClass(), builder.toString());
					// An existing type is dropped before the create. If the create then fails, the
					// type stays dropped.
					if (semanticTypes.contains(sSemTypeName))
						invoker.runtimeSlangRequest("drop sdo " + sSemTypeName + " force with wait");
					SLResponse response = invoker.runtimeSlangRequest(builder.toString());
					// A failed create marks the run as incomplete, and the loop continues.
					if (!response.isOK()) {
						printLog("FAIL.\n");
						printLog(response.getException().getMessage() + "\n");
						allImported = false;
					} else
						printLog("Done."+"\n");
				} catch (Exception ex) {
					// Opens one dialog for each failing object.
					UiUtils.showExceptionDialog(getClass(), ex, "Import SalesForce Object error.");
					printLog("FAIL.\n");
					printLog(ex.getMessage() + "\n");
					allImported = false;
				}
			}
			printLog(allImported ? "\nDone: SalesForce Objects Successfully Imported.\n" : "\nDone: Some SalesForce Objects were not Imported.\n");
		} catch (Exception ex) {
			UiUtils.showExceptionDialog(getClass(), ex, "Import SalesForce Object error.");
			printLog("FAIL.\n");
			printLog(ex.getMessage() + "\n");
		}
	}
	
	/**
	 * Create the list of commands for importing sobjects to the Alvitra
	 * 
	 * @param invoker - SlangRequestTool instance for the user
	 * @param sObjects - list of salesforce object names
	 * @return - list of commmads
	 * @throws SQLException
	 * @throws RowException
	 * @throws SlangRequestTool.SlangRequestException
	 */
	public ArrayList<String> createInstallScript(SlangRequestTool invoker, ArrayList<String> sObjects) throws SQLException, RowException, SlangRequestTool.SlangRequestException {
		ArrayList<String> commands = new ArrayList<String>();
		// Prototypes whose id already exists are skipped, so a repeated run adds no duplicates.
		RowSet rs = invoker.runtimeSlangRequest("list event prototypes").getRowSet();
		List<String> eventIds = RowSetUtils.getStringValues(rs, 1);
		for (String sObject : sObjects) {
			String sSemanticType = "sf" + sObject;
			// For example, "Account" gives "[event.sf.trigger.sfAccount]".
			String eventId = "[event.sf.trigger." + sSemanticType + "]";
			if (!eventIds.contains(eventId)) {
				String annotations = "";
				// The check uses the "sf"-prefixed name. Entries of
				// sfMainObjects other than sfContract also get an SFName annotation; all others
				// get only SFId.
				if (!sSemanticType.equals("sfContract") && Arrays.asList(SfUtils.sfMainObjects).contains(sSemanticType)) {
					annotations  = "@SFName //data/Name, @SFId //data/Id";
				} else {
					annotations = "@SFId //data/Id";
				}
				commands.add("create event prototype " + eventId + " model DataEvent semantic_type " + sSemanticType + " annotations (" + annotations + ") properties (Action String)");
			}
		}
		return commands;
	}
	

	/**
	 * Sets the logger
	 * 
	 * @param logger - the logger to log the progress of the operation
	 */
	public void setLogger(MakeSDOLogger logger) {
		this.logger = logger;
	}	
	
	public String getJarFileName() {
		return this.jarFileName;
	}
	
	public String getRootPath() {
		return this.mainDir;
	}

	public String getClassPath() {
		return this.classFilesDir;
	}
	
	/**
	 * Prints the message to the logger
	 * 
	 * @param message - the message to log
	 */
	private void printLog(String message) {
		// logger stays null until setLogger is called, so it must be set before any public action
		// that logs.
		logger.printLog(message);
	}
	
	/**
	 * Initializes the  HTTPClient to use the accessToken according to the parsed SalesForce server authentification reply
	 */
	private void initializeHTTPClient() throws ProtocolNotSuppException, MalformedURLException {
		// Unlike initHttpClient, this client sends only the Authorization header.
		URL url = new URL(authResp.getInstanceUrl());
		httpClient = new HTTPClient(url);
		NVPair[] headers = new NVPair[] {
			new NVPair("Authorization", "Bearer " + authResp.getAccessToken())	
		};
		httpClient.setDefaultHeaders(headers);
		
		// removing all modules of the client
		Class<?>[] modules = httpClient.getModules();
		for (Class<?> module : modules) {
			httpClient.removeModule(module);
		}
	}
	
	/**
	 * Access the required info from the SalesForce cloud
	 * @param path - the entry point to start for accessing the info
	 * @return byte array for the binary representation of the answer from SalesForce cloud
	 * @throws IOException
	 * @throws ModuleException
	 */
	private byte[] getInfo(String path) throws IOException, ModuleException {
		// The API version is fixed in the path, and path is appended raw. "Account/describe" gives
		// "/services/data/v26.0/sobjects/Account/describe". connectToSalesForce must run first so
		// httpClient is set.
		String file  = "/services/data/v26.0/sobjects/"+path;
		HTTPClientResponse resp = httpClient.Get(file);
		// The body is returned whatever the status, so an error body reaches the parsers.
		return resp.getData();
	}	
	
}
