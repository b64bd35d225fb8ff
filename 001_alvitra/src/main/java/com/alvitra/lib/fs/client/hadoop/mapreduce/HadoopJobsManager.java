package com.alvitra.lib.fs.client.hadoop.mapreduce;

import com.alvitra.Trace;
import com.alvitra.lib.fs.client.hadoop.HadoopFileSystemClientConnection;
import com.alvitra.lib.fs.client.hadoop.HadoopUtils;
import com.alvitra.lib.job.ClusterMetrics;
import com.alvitra.lib.job.JobException;
import com.alvitra.lib.job.JobId;
import com.alvitra.lib.job.JobStatus;
import com.alvitra.lib.job.JobsManager;
import com.alvitra.sef.FabricComponent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.yarn.api.records.ApplicationReport;
import org.apache.hadoop.yarn.client.api.YarnClient;

/**
 * Hadoop job manager implementation.
 */
public class HadoopJobsManager implements JobsManager
{
	private Properties properties;
	private FabricComponent fabricComponent;
	private YarnClient yarnClient;
	
	/**
	 * Initialize JobsManager with connection properties.
	 * @param connection - connection properties.
	 */
	HadoopJobsManager(HadoopFileSystemClientConnection connection)
	{
		this.properties = connection.getProperties();
	}
	
	/**
	 * Initializes an instance of JobsManager using ActiveDS facilities.
	 * @param fabricComponent - external component.
	 */
	public void init(FabricComponent fabricComponent) throws JobException
	{
		this.fabricComponent = fabricComponent;
		
		// The caller's context class loader is saved so the finally block can restore it on every
		// path.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		
		if(fabricComponent != null)
		{
			// Hadoop resolves configured classes through the thread context class loader, so the
			// manifest loader is installed while the YARN client is built.
			Thread.currentThread().setContextClassLoader(fabricComponent.getPackageManifestManager().getManifestClassLoader());
		}
		
		try
		{
			Configuration conf = HadoopUtils.createMapReduceConfiguration(properties);
			this.yarnClient = YarnClient.createYarnClient();
			yarnClient.init(conf);
			yarnClient.start();
		}
		catch(IOException exception)
		{
			// Only IOException is converted here; unchecked failures from init or start propagate
			// as they are.
			throw new JobException(exception.getMessage());
		}
		finally
		{
			Thread.currentThread().setContextClassLoader(loader);
		}
	}
	
	/**
	 * Release all resources.
	 */
	public void close()
	{
		try
		{
			// Calling close before init does nothing, because no client exists yet.
			if(yarnClient != null) yarnClient.stop();
		}
		catch(Exception exception)
		{
			// A failure to stop is only logged, so close never throws.
			Trace.logError(this, exception.getMessage());
		}
	}
	
	/**
	 * Lists all MapReduce jobs known to the cluster.
	 * @return status of all MapReduce jobs.
	 * @throws JobException
	 */
	public JobStatus[] listJobsStatus() throws JobException
	{
		try
		{
			List<JobStatus> result = new ArrayList<JobStatus>();
			Set<String> appTypes = new HashSet<String>(1);
			appTypes.add("MAPREDUCE");
			// Requires a prior call to init, which creates yarnClient. Only applications of type
			// MAPREDUCE are returned by the query.
			List<ApplicationReport> statuses = yarnClient.getApplications(appTypes);

			for(ApplicationReport status: statuses)
			{
				result.add(HadoopUtils.convertJobStatus(status));
			}
			
			return result.toArray(new JobStatus[result.size()]);
		}
		catch(Exception exception)
		{
			throw new JobException(exception.getMessage());
		}
	}

	/**
	 * Gets current status of the job.
	 * @param jobId job id.
	 * @return status of the job.
	 * @throws JobException
	 */
	public JobStatus getJobStatus(JobId jobId) throws JobException
	{
		try
		{
			// Each lookup fetches the full MAPREDUCE application list and scans it. An unknown id
			// returns null rather than throwing.
			for(JobStatus status: listJobsStatus())
			{
				if(status.getJobId().getJobId().equals(jobId.getJobId()))
				{
					return status;
				}
			}
			
			return null;
		}
		catch(Exception exception)
		{
			throw new JobException(exception.getMessage());
		}
	}
	
	/**
	 * Retrieves cluster metrics: number of submitted, running, 
	 * completed jobs, number of node managers.
	 */
	public ClusterMetrics getClusterMetrics() throws JobException
	{
		try
		{
			ClusterMetrics result = new ClusterMetrics();
			Set<String> appTypes = new HashSet<String>(1); 
			appTypes.add("MAPREDUCE");
			List<ApplicationReport> statuses = yarnClient.getApplications(appTypes);

			for(ApplicationReport status: statuses)
			{
				// States not listed below, such as NEW and NEW_SAVING, fall into default and are
				// counted in no bucket.
				switch(status.getYarnApplicationState())
				{
					case ACCEPTED:
					case SUBMITTED:
						result.setJobsSubmitted(result.getJobsSubmitted() + 1);
						break;
						
					case RUNNING:
						result.setJobsRunning(result.getJobsRunning() + 1);
						break;
						
					case FINISHED:
					case FAILED:
					case KILLED:
						result.setJobsCompleted(result.getJobsCompleted() + 1);
						break;
					 default:	
				}
			}
			
			// The node manager count is set after the loop, so it is known also when no MAPREDUCE
			// application exists.
			result.setNodeManagersCount(yarnClient.getYarnClusterMetrics().getNumNodeManagers());
			
			return result;
		}
		catch(Exception exception)
		{
			throw new JobException(exception.getMessage());
		}
	}
}
