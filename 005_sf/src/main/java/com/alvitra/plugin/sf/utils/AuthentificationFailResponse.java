package com.alvitra.plugin.sf.utils;

/**
 * The error reply of the Salesforce token endpoint, as SfUtils.parseErrorResponse reads it.
 */
public class AuthentificationFailResponse {

	private String error;
	private String errorDescription;

	public void setError(String error) {
		this.error = error;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

}
