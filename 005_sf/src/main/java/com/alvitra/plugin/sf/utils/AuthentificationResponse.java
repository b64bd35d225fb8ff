package com.alvitra.plugin.sf.utils;

/**
 * The OAuth token reply of Salesforce, as SfUtils.parseAuthentificationResponse reads it. A value
 * that the reply lacks stays null.
 */
public class AuthentificationResponse {

	private String accessToken;
	private String id;
	private String instanceUrl;
	private String issuedAt;
	private String signature;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInstanceUrl() {
		return instanceUrl;
	}

	public void setInstanceUrl(String instanceUrl) {
		this.instanceUrl = instanceUrl;
	}

	public void setIssuedAt(String issuedAt) {
		this.issuedAt = issuedAt;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

}
