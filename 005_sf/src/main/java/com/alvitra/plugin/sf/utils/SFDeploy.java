package com.alvitra.plugin.sf.utils;

/**
 * What the deploy wizard's first page chose: the Salesforce connection factory and its login, the
 * server URL and the package to deploy. The factory name is set as the client factory name and
 * read back as the connection factory name: both are the one value.
 */
public class SFDeploy {

	private String connFactoryName;
	private String user;
	private String password;
	private String securityToken;
	private String serverURL;
	private String packagePath;

	public String getConnFactoryName() {
		return connFactoryName;
	}

	public void setClientFactoryName(String clientFactoryName) {
		this.connFactoryName = clientFactoryName;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSecurityToken() {
		return securityToken;
	}

	public void setSecurityToken(String securityToken) {
		this.securityToken = securityToken;
	}

	public String getServerURL() {
		return serverURL;
	}

	public void setServerURL(String serverURL) {
		this.serverURL = serverURL;
	}

	public String getPackagePath() {
		return packagePath;
	}

	public void setPackagePath(String packagePath) {
		this.packagePath = packagePath;
	}

}
