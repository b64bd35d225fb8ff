package com.alvitra.lib.fs.client.hadoop.mapreduce;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.mapred.YARNRunner;
import org.apache.hadoop.security.Credentials;
import org.apache.hadoop.yarn.api.records.ApplicationSubmissionContext;

/**
 * A utility for running map-reduce jobs on Windows box with Linux cluster.
 * Implemented by changing environment variables in ApplicationSubmissionContext,
 * change '%' sign environment variables to '$' as well as replacing ';' using ':'  
 */
public class YARNWinToLinuxRunner extends YARNRunner
{
	public YARNWinToLinuxRunner(Configuration conf) { super(conf); }

	@SuppressWarnings("deprecation")
	@Override
	public  ApplicationSubmissionContext createApplicationSubmissionContext (Configuration jobConf,String jobSubmitDir, Credentials ts) throws IOException
	{
		// YARNRunner first builds the context in the local Windows syntax; the steps below rewrite
		// it for Linux nodes.
		ApplicationSubmissionContext appContext = super.createApplicationSubmissionContext(jobConf, jobSubmitDir, ts);
		
		//fix java_home sign like "%JAVA_HOME%" to "$JAVA_HOME" in the first AM container command
		String command = appContext.getAMContainerSpec().getCommands().get(0);
		// Only the first AM command is rewritten. quoteReplacement keeps "$" literal instead of
		// reading it as a group reference.
		command = command.replaceAll("\\%JAVA_HOME\\%", Matcher.quoteReplacement("$JAVA_HOME"));
		
		appContext.getAMContainerSpec().getCommands().set(0, command);
		
		//fix class path in environment: replace: 	%HADOOP_MAPRED_HOME% -> $HADOOP_COMMON_HOME
//		%HADOOP_YARN_HOME% -> $HADOOP_COMMON_HOME, 
//		%PWD% -> $PWD,  ; -> :,	\ -> /
		
		Map<String,String> environment = appContext.getAMContainerSpec().getEnvironment();
		for(String key:environment.keySet())
		{
			// The CLASSPATH key is matched case-insensitively.
			if(key.equalsIgnoreCase("CLASSPATH"))
			{
				String value = environment.get(key);
				value = value.replaceAll("\\%HADOOP_MAPRED_HOME\\%", Matcher.quoteReplacement("$HADOOP_COMMON_HOME"));
				value = value.replaceAll("\\%HADOOP_YARN_HOME\\%", Matcher.quoteReplacement("$HADOOP_COMMON_HOME"));
				value = value.replaceAll("\\%PWD\\%", Matcher.quoteReplacement("$PWD"));
				// Separators are converted after the variables, so
				// "%PWD%;%HADOOP_YARN_HOME%\share" becomes "$PWD:$HADOOP_COMMON_HOME/share".
				value = value.replaceAll(";", Matcher.quoteReplacement(":"));
				value = value.replaceAll("\\\\", Matcher.quoteReplacement("/"));
				// This only replaces the value of an existing key, which does not structurally
				// change the map during keySet iteration.
				environment.put(key, value);
			}
		}
		
		return appContext;
	}
 
}
