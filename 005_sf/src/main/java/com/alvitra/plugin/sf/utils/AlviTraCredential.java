package com.alvitra.plugin.sf.utils;

/**
 * The AlviTra call-out credentials that the deploy wizard sends to the Salesforce org: the
 * connection factory they were entered for, the AlviTra user, password and server URL.
 */
public class AlviTraCredential {

	private String connFactoryName;
	private String userName;
	private String password;
	private String url;

	public String getConnFactoryName() {
		return connFactoryName;
	}

	public void setConnFactoryName(String connFactoryName) {
		this.connFactoryName = connFactoryName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
