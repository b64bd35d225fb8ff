package com.alvitra.lib.fs.client.hadoop.mapreduce.remote;

import java.io.IOException;
import java.util.regex.Pattern;

import org.apache.hadoop.conf.Configurable;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.fs.PathFilter;

/**
 * Input path filter of the map reduce job: takes the files whose name matches the regular
 * expression set in the job configuration under REGEXP_PATH_FILTER, and the directories they lie in.
 */
public class RegexpPathFilter implements PathFilter, Configurable
{
	/**
	 * Job configuration key of the input files' name pattern.
	 */
	public static final String REGEXP_PATH_FILTER = "alvitra.input.files.regexp";

	private Configuration conf;
	private Pattern pattern;

	public void setConf(Configuration conf)
	{
		this.conf = conf;
		String regexp = conf.get(REGEXP_PATH_FILTER);
		this.pattern = regexp == null ? null : Pattern.compile(regexp);
	}

	public Configuration getConf()
	{
		return conf;
	}

	public boolean accept(Path path)
	{
		if(pattern == null || pattern.matcher(path.getName()).matches())
		{
			return true;
		}
		// FileInputFormat also filters the input directories themselves
		try
		{
			return path.getFileSystem(conf).getFileStatus(path).isDirectory();
		}
		catch(IOException exception)
		{
			return false;
		}
	}
}
