package com.alvitra.plugin.sf.utils;

import com.alvitra.lib.http.HTTPClient;
import com.alvitra.lib.http.HTTPClientResponse;
import com.alvitra.lib.http.ModuleException;
import com.alvitra.lib.http.NVPair;
import com.alvitra.lib.http.ProtocolNotSuppException;
import com.alvitra.plugin.sf.utils.mksdo.Field;
import com.alvitra.repository.RepositoryException;
import com.alvitra.repository.cli.RepositoryAccessorException;
import com.alvitra.runtime.mf.admin.cfo.ClientConfigurationException;
import com.alvitra.sdo.rowset.RowSet;
import com.alvitra.service.osf.clients.ClientFactory;
import com.alvitra.service.osf.clients.ClientFactoryConfigurationException;
import com.alvitra.service.osf.globals.ResolutionException;
import com.alvitra.service.ui.panels.IAbstractWizardConfigurationForm;
import com.alvitra.shell.utils.ConfigFormFieldsChecker;
import com.alvitra.shell.utils.Trace;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Class implements some useful methods
 */
public class SfUtils {
	
	/**
	 * The Name of the SCO trigger
	 */
	public static final String SCO_TRIGGER_NAME = "RequestPropagationTrigger";

	/**
	 * SF Object names which get a name annotation in their event prototypes
	 */
	public static final String[] sfMainObjects = new String[]{"sfCampaign", "sfLead", "sfAccount", "sfContact", "sfOpportunity", "sfForecast", "sfContract"};

	
	/**
	 * Requests the Access information (AccessToken etc.) from SalesForce
	 * 
	 * @param invoker - the user specific SlangRequestTool
	 * @param username - the user name, which is passed to the ClientFactory (SF user name)
	 * @param password - the password which is passed to the ClientFactory (SF password)
	 * @param securityToken - the security token which is passed to the ClientFactory (SF security token)
	 * @param client_id - the client id
	 * @param client_secret - the client secret
	 * @param tokenRequestUrlStr - the token request url
	 * @return String containing the Account Information. Important is the accessToken which is needed for comuncating with SF
	 * @throws ProtocolNotSuppException
	 * @throws IOException
	 * @throws ModuleException
	 * @throws RepositoryException
	 * @throws ClientConfigurationException
	 * @throws ClientFactoryConfigurationException
	 * @throws ResolutionException
	 * @throws SlangRequestTool.GenericException
	 * @throws RepositoryAccessorException
	 */
	public static String requestSFAccessToken(SlangRequestTool invoker, String username, String password, String securityToken, String client_id, String client_secret, String tokenRequestUrlStr) 
			throws ProtocolNotSuppException, IOException, ModuleException, RepositoryException, ClientConfigurationException, ClientFactoryConfigurationException, ResolutionException, SlangRequestTool.GenericException, RepositoryAccessorException {

		// Loads the SFConnectionFactory prototype and overwrites its user, password and properties
		// with the arguments. The token request below reads its values back from the factory, so
		// these setters must run first. A null tokenRequestUrlStr throws at toString.
		Trace.logDebug(SfUtils.class, "Resolve Global Variables...");
		ClientFactory cf = invoker.getRepositoryAccessor().loadClientFactory("prototype", "SFConnectionFactory");
		cf.setDefaultUser(username);
		cf.setDefaultPassword(password);
		cf.setProperty("tokenRequestUrl", tokenRequestUrlStr.toString());
		cf.setProperty("securityToken", securityToken);
		cf.setProperty("Client_ID", client_id);
		cf.setProperty("Client_Secret", client_secret);

		Trace.logDebug(SfUtils.class, "MakeSDOCore::connectToSalesForce");
		Trace.logDebug(SfUtils.class, "Connect to SalesForce...");

		URL tokenRequestURL = new URL(cf.getProperty("tokenRequestUrl"));
		HTTPClient client = new HTTPClient(tokenRequestURL);
		// These pairs are sent as the form data of the POST, not as HTTP headers. The password
		// field is the password followed directly by the security token. Username and password are
		// trimmed; the token is not.
		NVPair[] formData = new NVPair[]{
			new NVPair("grant_type", "password"),
			new NVPair("client_id", cf.getProperty("Client_ID")),
			new NVPair("client_secret", cf.getProperty("Client_Secret")),
			new NVPair("username", cf.getDefaultUser().trim()),
			new NVPair("password", cf.getDefaultPassword().trim() + cf.getProperty("securityToken"))
		};
		// Only the path and query of the URL are passed; the host comes from the client built from
		// the same URL.
		HTTPClientResponse resp = client.Post(tokenRequestURL.getFile(), formData);
		
		// The body is returned whatever the HTTP status, and is decoded with the platform default
		// charset. The caller picks parseAuthentificationResponse or parseErrorResponse.
		return new String(resp.getData());
	}

	
	/**
	 * Initialize the HTTPClient using the Authentification parameters from SalesForce
	 * 
	 * @param accessToken - the Access Token which identifies the Http Connection to SFColud
	 * @param instanceUrl - the main URL to SFColud
	 * @return HTTPClient - the initialized Http client
	 * @throws ProtocolNotSuppException
	 * @throws MalformedURLException
	 */
	public static HTTPClient initHttpClient(String accessToken, String instanceUrl) throws ProtocolNotSuppException, MalformedURLException {
		
		// Sent as default headers on every request of this client. X-PrettyPrint asks for indented
		// JSON.
		NVPair[] headers = new NVPair[]{
			new NVPair("Authorization", "Bearer " + accessToken),
			new NVPair("X-PrettyPrint", "1")
		};	
		HTTPClient httpClient = new HTTPClient(new URL(instanceUrl));
		
		// removing all modules of the client
		Class<?>[] modules = httpClient.getModules();
		// Every module is removed, so requests and responses pass through without module
		// processing.
		for (Class<?> module : modules) {
			httpClient.removeModule(module);
		}
		
		httpClient.setDefaultHeaders(headers);
		
		return httpClient;
	}

	/**
	 * @param invoker
	 * @return list of the salesforce sdo semantic types
	 * @throws SQLException
	 * @throws SlangRequestTool.SlangRequestException
	 */
	public static ArrayList<String> getSalesforceSemanticTypes(SlangRequestTool invoker) throws SQLException, SlangRequestTool.SlangRequestException {
		
		ArrayList<String> result = new ArrayList<String>();
		//get all semantic types
		RowSet rs = invoker.runtimeSlangRequest("list types all").getRowSet();
		// Rewinds the cursor so the loop starts at the first row.
		rs.beforeFirst();
		while (rs.next()) {
			//all salesforce sdo types are started from "sf" symbols
			String name = rs.getObject(1).toString();
			// The prefix check is case-sensitive, and any type whose name begins with "sf" is
			// included.
			if (name.startsWith("sf"))
				result.add(name);
		}
		
		return result;
	}

	
	/**
	 * Add "unique name checker" for the textfield which will check the entered name
	 * 
	 * @param existingNames	- the list of the existing names
	 * @param fieldsChecker - the field checker
	 * @param nameTextField	- the field which should be checked
	 * @param form - wizard form
	 * @param errorMsgBegin - the error message in case of an entered name exists already
	 */
	public static void addUniqNameChecker(final List<String> existingNames, ConfigFormFieldsChecker fieldsChecker, final JTextField nameTextField, final IAbstractWizardConfigurationForm form, final String errorMsgBegin) {

		fieldsChecker.addCheckAction(nameTextField, new ConfigFormFieldsChecker.CheckFieldAction() {
			@Override
			public boolean performCheck(JTextComponent textComponent) {
				// An exact, case-sensitive match on the untrimmed text. For example, errorMsgBegin
				// "Name " and text "X" give the message "Name 'X' already exist."
				if (existingNames.contains(nameTextField.getText())) {
					// Only the failing path reports to the form; a passing check fires no event.
					form.fireValidationEvent(false);
					form.postErrorMessage(errorMsgBegin.trim() + " " + "'" + nameTextField.getText() + "' already exist.");
					return false;
				} else {
					return true;
				}
			}
		});
	}

	/**
	 * Parse the error response which comes from sf server
	 * 
	 * @return AuthentificationFailResponse - the parsed response
	 */
	public static AuthentificationFailResponse parseErrorResponse(String response) {
		
		Trace.logInfo(SfUtils.class, response);
		
		AuthentificationFailResponse result = new AuthentificationFailResponse();
		
		// Drops the first and last characters, which are expected to be the braces. Input shorter
		// than two characters throws.
		response = response.substring(1, response.length() - 1);
		// The split is flat on colons and commas, so a value containing either is cut there.
		// {"error":"invalid_grant","error_description":"authentication failure"} gives the parts
		// "error", "invalid_grant", "error_description" and "authentication failure", each still
		// quoted.
		String[] parts = response.split("[:,]");
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].equals("\"error\"")) {
				// Makes sure a value follows the key before parts[i + 1] is read.
				if (parts.length >= i + 2) {
					Trace.logDebug(SfUtils.class, "error: " + parts[i + 1]);
					// Quotes are stripped only where present. Keys must match exactly, so
					// whitespace around a key prevents a match.
					String error = parts[i + 1].startsWith("\"") ? parts[i + 1].substring(1) : parts[i + 1];
					error = error.endsWith("\"") ? error.substring(0, error.length() - 1) : error;
					result.setError(error);
				}
			} else if (parts[i].equals("\"error_description\"")) {
				if (parts.length >= i + 2) {
					Trace.logDebug(SfUtils.class, "error_description: " + parts[i + 1]);
					String errorDescription = parts[i + 1].startsWith("\"") ? parts[i + 1].substring(1) : parts[i + 1];
					errorDescription = errorDescription.endsWith("\"") ? errorDescription.substring(0, errorDescription.length() - 1) : errorDescription;
					result.setErrorDescription(errorDescription);
				}
			}			
		}
		
		return result;
	}
	
	/**
	 * Parse the response which comes from sf server
	 * 
	 * @return AuthentificationResponse - the parsed response
	 */
	public static AuthentificationResponse parseAuthentificationResponse(String response) {
		
		Trace.logInfo(SfUtils.class, "Parse AuthentificationResponse");
		
		AuthentificationResponse result = new AuthentificationResponse();
		
		// Any exception is logged and swallowed. The result then comes back without values taken
		// from the response.
		try {
			// remove '{' and '}'
			response = response.substring(1, response.length() - 1);
			
			String[] entries = response.split(",");
			HashMap<String, String> map = new HashMap<String, String>();
			for (String entry : entries) {
				String[] parts = entry.split(":", 2);
				if (parts.length >= 2) {
					// Assumes the key and value are both double-quoted with no surrounding
					// whitespace. An unquoted value loses its first and last characters.
					String key = parts[0].substring(1, parts[0].length() - 1);
					String value = parts[1].substring(1, parts[1].length() - 1);
					Trace.logDebug(SfUtils.class, parts[0] + " -> " + key);
					// For a duplicate key, the last value wins.
					map.put(key, value);
				}
			}
			// A key absent from the response leaves the matching field null.
			result.setAccessToken(map.get("access_token"));
			result.setId(map.get("id"));
			result.setInstanceUrl(map.get("instance_url"));
			result.setIssuedAt(map.get("issued_at"));
			result.setSignature(map.get("signature"));
			
		} catch (Exception ex) {
			Trace.logException(SfUtils.class, ex);
		}
		
		return result;
	}
	
	/**
	 * Parse the objects list from the answer from Salesforce
	 * 
	 * @param response - response from the Salesforce
	 * @return list of objects
	 */
	public static ArrayList<String> parseSObjectsMap(String response) {
		
		ArrayList<String> result = new ArrayList<String>();
		
		Trace.logDebug(SfUtils.class, response);

		// remove '{' and '}'
		response = response.substring(1, response.length() - 1);

		// Splits into at most three parts. The object list is expected to be the third top-level
		// entry, and fewer than three parts throws below.
		String[] parts = response.split(",", 3);
		
		Trace.logDebug(SfUtils.class, parts[0] + ", " + parts[1] + ", " + parts[2]);
		
		// soParts[1] starts with the array's '[', which is dropped before the array is tokenised.
		String[] soParts = parts[2].split(":", 2);
		String[] tokens = soParts[1].substring(1).split("[,:]");
		for (int i = 0; i < tokens.length; i++) {
			// Every "name" key at any depth is collected, so a "name" key must not be the last
			// token.
			if (tokens[i].equals("\"name\"")) {
				result.add(tokens[i + 1].substring(1, tokens[i+1].length() - 1));
			}
		}
		
		Trace.logDebug(SfUtils.class, "parseSObjectsMap result: " + result);

		return result;
	}
	
	
	/**
	 * Parse the list of fields of the SalesForce response
	 * 
	 * @param json - resposnse from salesforce 
	 * @return list of fields for the considered sf object
	 */
	public static ArrayList<Field> parseFields(String json) {

		ArrayList<Field> result = new ArrayList<Field>();
		// Flat tokenisation with no notion of nesting. The loop starts at 1, so the first token,
		// which carries the opening brace, is never treated as a key.
		String[] tokens = json.split("[,:]");
		Field f = new Field();
		for (int i = 1; i < tokens.length; i++) {

			if (tokens[i].equals("\"name\"")) {

				// Each "name" key starts a new Field. A name with no later "type" key is never
				// added.
				f = new Field();
				// Consumes the value token. A key in the last position throws.
				i++;
				String fieldValue = tokens[i];
				Trace.logDebug(SfUtils.class, "name: " + fieldValue);
				if (fieldValue.startsWith("\"") && fieldValue.endsWith("\"")) {
					f.setName(fieldValue.substring(1, fieldValue.length() - 1));
				} else {
					f.setName(fieldValue.substring(1, fieldValue.length() - 1));
				}
			} else if (tokens[i].equals("\"type\"")) {

				i++;
				String fieldValue = tokens[i];
				Trace.logDebug(SfUtils.class, "type: " + fieldValue);
				if (fieldValue.startsWith("\"") && fieldValue.endsWith("\"")) {
					f.setType(fieldValue.substring(1, fieldValue.length() - 1));
				} else {
					f.setType(fieldValue.substring(1, fieldValue.length() - 1));
				}

				// The current Field is added once for each "type" key seen after its name.
				result.add(f);

			} else if (tokens[i].equals("\"defaultValue\"") && f.getName() != null && f.getType() != null) {

				// Reached only once the current Field has a name and a type. Otherwise the
				// defaultValue key is skipped and its value is read as a key on the next pass.
				i++;
				String fieldValue = tokens[i];
				Trace.logDebug(SfUtils.class, "defaultValue: " + fieldValue);
				if (fieldValue.startsWith("\"") && fieldValue.endsWith("\"")) {
					f.setDefaultValue(fieldValue.substring(1, fieldValue.length() - 1));
				} else {
					// An unquoted value, such as null or false, is kept as it stands.
					f.setDefaultValue(fieldValue);
				}
			}
		}

		Trace.logDebug(SfUtils.class, result.toString());

		return result;
	}

	
}
