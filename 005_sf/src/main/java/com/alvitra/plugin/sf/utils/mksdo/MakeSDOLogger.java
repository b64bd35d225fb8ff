package com.alvitra.plugin.sf.utils.mksdo;

/**
 * Interface for the logger, which should be used for logging the details of the current action
 */
public interface MakeSDOLogger {

	/**
	 * Logs the message
	 * 
	 * @param message - the details of the current action
	 */
	public void printLog(String message);	
}
