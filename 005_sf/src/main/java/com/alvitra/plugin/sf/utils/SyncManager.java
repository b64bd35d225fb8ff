/*
 * Holds a connection factory name and a polling interval as plain mutable settings, with two
 * property key strings; nothing here reads, checks or uses them.
 */
package com.alvitra.plugin.sf.utils;

public class SyncManager {

	/**
	 * Starts as an empty string, not null, until setCfoName is called.
	 */
	private String cfoName = "";
	/**
	 * Zero until setPollingInterval is called; no range is enforced.
	 */
	private long pollingInterval;
	
	public static final String CF_NAME_PROP = "connection.factory";
	public static final String POLLING_INT_PROP = "polling.interval";
	
	public SyncManager() {};
	
	public String getCfoName() {
		return cfoName;
	}

	public void setCfoName(String cfoName) {
		this.cfoName = cfoName;
	}

	public long getPollingInterval() {
		return pollingInterval;
	}

	public void setPollingInterval(long pollingInterval) {
		this.pollingInterval = pollingInterval;
	}

}
