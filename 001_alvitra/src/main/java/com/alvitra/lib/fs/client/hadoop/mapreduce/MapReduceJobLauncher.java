/*
 * Submits one MapReduce job built from a HadoopJobObject and tracks its status. init must run
 * first: it stores the fabric component, which start needs for its class loader and client factory
 * lookup, and it starts the YARN-backed manager used for status queries. start builds the
 * configuration, clears the output directory, submits the job and starts a worker thread. That
 * thread polls updateStatus at the job's progress interval for as long as the job runs. stop halts
 * the poller and then kills the job, and every status refresh replaces the shared status field and
 * notifies the listener.
 */
package com.alvitra.lib.fs.client.hadoop.mapreduce;

import com.alvitra.Trace;
import com.alvitra.cli.ClientContext;
import com.alvitra.cli.ClientState;
import com.alvitra.ds.schema.job.HadoopJobObject;
import com.alvitra.ds.schema.job.JobObject;
import com.alvitra.lib.concurrent.worker.SingleTaskWorker;
import com.alvitra.lib.file.FileDescriptor;
import com.alvitra.lib.fs.client.hadoop.HadoopFileSystemClientConnection;
import com.alvitra.lib.fs.client.hadoop.HadoopProperties;
import com.alvitra.lib.fs.client.hadoop.HadoopUtils;
import com.alvitra.lib.fs.client.hadoop.mapreduce.remote.RaiseEventMappers;
import com.alvitra.lib.fs.client.hadoop.mapreduce.remote.RegexpPathFilter;
import com.alvitra.lib.fs.client.local.LocalFileSystem;
import com.alvitra.lib.job.JobException;
import com.alvitra.lib.job.JobId;
import com.alvitra.lib.job.JobLauncher;
import com.alvitra.lib.job.JobStatus;
import com.alvitra.lib.job.JobStatusListener;
import com.alvitra.repository.object.ReferenceContext;
import com.alvitra.runtime.RuntimeContext;
import com.alvitra.runtime.mf.admin.cfo.ClientConfigurationFactory;
import com.alvitra.runtime.mf.admin.glv.VariableFactory;
import com.alvitra.sef.FabricComponent;
import com.alvitra.sef.FabricException;
import com.alvitra.sef.utils.RepositoryUtils;
import com.alvitra.service.osf.clients.ClientFactory;
import com.alvitra.service.osf.globals.GlobalVariablesResolverImpl;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.CombineTextInputFormat;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;

/**
 * Map reduce job launcher.   
 */
public class MapReduceJobLauncher implements JobLauncher
{
	/**
	 * Used to build the base configuration and to read the user name, and copied into both the
	 * configuration and the job.
	 */
	private Properties connectionProperties;
	private FabricComponent fabricComponent;
	/**
	 * Null until start gets past createJob; stop and updateStatus depend on it.
	 */
	private Job job;
	/**
	 * The poller from the latest start; stop stops it and joins it before killing the job.
	 */
	private SingleTaskWorker statusUpdater;
	private JobStatusListener jobStatusListener = null;
	/**
	 * Volatile because the poller thread writes it while callers read it without the lock; it is
	 * non-null before the first start.
	 */
	private volatile JobStatus jobStatus = new JobStatus();
	/**
	 * A separate manager built from the same connection, never wrapped by the provider's proxy.
	 */
	private HadoopJobsManager jobsManager = null;

	public MapReduceJobLauncher(HadoopFileSystemClientConnection connection)
	{
		this.connectionProperties = connection.getProperties();
		this.jobsManager = new HadoopJobsManager(connection);
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	public void init(FabricComponent fabricComponent) throws JobException
	{
		this.fabricComponent = fabricComponent;
		
		// Starts the manager's YARN client, which updateStatus needs, so init must come before
		// start.
		this.jobsManager.init(fabricComponent);
	}

	/**
	 * {@inheritDoc}
	 */
	public synchronized JobStatus start(JobObject jobObject) throws JobException
	{
		if(!(jobObject instanceof HadoopJobObject))
		{
			throw new JobException("Invalid job type '" + jobObject.getJobType().getTypeName() + 
					"' passed to mape reduce job launcher.");
		}
		
		// A second start is refused only while the previous job still reports running; a finished
		// job can be replaced.
		if(jobStatus != null && jobStatus.isRunning()) 
			throw new JobException("Job already running.");
		
		jobStatus = new JobStatus();
		
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		// Requires init to have supplied a non-null fabric component; the manifest class loader
		// becomes the context loader for job creation and submission.
		Thread.currentThread().setContextClassLoader(fabricComponent.getPackageManifestManager().getManifestClassLoader());
		
		try
		{
			HadoopJobObject hadoopJobObject = (HadoopJobObject)jobObject;
			job = createJob(hadoopJobObject);
			Trace.logInfo(this, "removing output folder " + hadoopJobObject.getOutputDirectory().getPath());
			// Deletes the output directory recursively, because FileOutputFormat rejects an output
			// path that already exists.
			FileSystem.get(job.getConfiguration()).delete(new Path(hadoopJobObject.getOutputDirectory().getPath()), true);
			Trace.logInfo(this, "submiting the job.");
			job.submit();		
			// Fetches the first status synchronously, so the value returned below reflects the
			// submission.
			updateStatus();

			//start a worker thread that will update the status of the job
			statusUpdater = new SingleTaskWorker("DSYS:MapReduceStatusUpdater", "") {
				protected void doExecute() throws FabricException
				{
					Trace.logInfo(this, "Job status monitoring thread starting...");
					// The poll interval comes from the job configuration.
					int progMonitorPollIntervalMillis = Job.getProgressPollInterval(job.getConfiguration());
					
					//while job is running
					while (jobStatus.isRunning() && isStarted())
					{
						try
						{
							// Sleeps first, because a status was fetched just before the thread
							// started.
							Thread.sleep(progMonitorPollIntervalMillis);
							updateStatus();
							
						} catch (JobException e)
						{
							// Any failure ends the thread; by then updateStatus has already stored
							// a FAILED status and notified the listener.
							throw new FabricException(e.getMessage());
						} catch (InterruptedException e)
						{
							throw new FabricException(e.getMessage());
						}
					}
					
					Trace.logInfo(this, "Job status monitoring thread finished.");
				}
			};
			
			//start status monitoring thread
			statusUpdater.start();
			// Returns the status as of the synchronous update; the poller keeps changing the field
			// afterwards.
			return getStatus();
		}
		catch(Exception exception)
		{
			// JobException propagates as is; other exceptions keep only their message.
			if(exception instanceof JobException)
			{
				throw (JobException)exception;
			}
			else
			{
				throw new JobException(exception.getMessage());
			}
		}
		finally
		{
			// Restores the caller's class loader on both success and failure.
			Thread.currentThread().setContextClassLoader(loader);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public synchronized JobStatus connectToJob(JobId jobId) throws JobException
	{
		throw new JobException("connectToJob not yet implemented.");
	}
	
	/**
	 * {@inheritDoc}
	 */
	public synchronized JobStatus stop() throws JobException
	{
		checkJobStarted();
		
		try
		{
			if (statusUpdater!=null){
				// The poller is stopped and joined before the kill, so only this thread updates
				// the status afterwards.
				statusUpdater.stop();
				statusUpdater.join();
			}
			
			// If the poller already saw the job end, this throws without killing anything.
			checkJobRunning(); // check it is still running
			
			job.killJob();
			updateStatus();

		}
		catch(Exception exception)
		{
			if(exception instanceof JobException)
			{
				throw (JobException)exception;
			}

			throw new JobException("Failed to stop job. Cause: " + exception.getMessage());
		}
		
		return getStatus();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setJobStatusListener(JobStatusListener jobStatusListener)
	{
		this.jobStatusListener = jobStatusListener;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public JobStatus getStatus() throws JobException
	{
		// Unsynchronized read of the volatile field; the value can be null after an update.
		return jobStatus;
	}

	/**
	 * Update job status.
	 * @throws JobException
	 */
	protected void updateStatus() throws JobException
	{
		
		try
		{
			// Scans every MAPREDUCE application known to YARN and matches on the job id string.
			JobStatus jobStatus = jobsManager.getJobStatus(new JobId(job.getJobID().toString()));
			if(jobStatus == null)
			{
				// Falls back to the job's own status when YARN does not list it.
				jobStatus = HadoopUtils.convertJobStatus(job.getStatus());
			}
			
			// Logs only when the state changes or there was no previous status.
			if(jobStatus == null)
				Trace.logInfo(this, "Job " + job.getJobName() + " status update to null");
			else if(this.jobStatus == null || (jobStatus!=null && this.jobStatus.getState() != jobStatus.getState()))
				Trace.logInfo(this, "Job " + job.getJobName() + " status update to " + jobStatus.getState());
			
			// Replaces the field even with null.
			this.jobStatus = jobStatus;
		}
		catch(Exception exception)
		{
			// On failure a FAILED status carrying the cause replaces the field before the
			// exception is rethrown.
			JobStatus jobStatus = new JobStatus(new JobId(job.getJobID().toString())); 
			jobStatus.setState(JobStatus.State.FAILED);
			jobStatus.setFailureInfo("Failed to get job status. Cause: " + exception.getMessage());
			
			this.jobStatus = jobStatus;
			
			if(exception instanceof JobException)
			{
				throw (JobException)exception;
			}
			throw new JobException("Failed to get job status. Cause: " + exception.getMessage());
		}
		finally
		{
			// Runs in finally, so the listener receives success, failure and null statuses alike.
			if(jobStatusListener != null)
			{
				jobStatusListener.onStatusUpdate(this.jobStatus);
			}
		}
	}

	/**
	 * Checks is job started and throw exception if it's not.
	 * @throws JobException
	 */
	private void checkJobStarted() throws JobException
	{
		if(job == null) throw new JobException("Job not started.");
	}
	
	/**
	 * Checks is job running and throw exception if it's not.
	 * @throws JobException
	 */
	private void checkJobRunning() throws JobException
	{
		if(jobStatus == null || !jobStatus.isRunning()) 
			throw new JobException("Job is not running.");
	}
	
	/**
	 * Creates MapReduce job object and initialized it with <code>hadoopJobObject</code>.
	 * @param hadoopJobObject
	 * @return initialized MapReduce job object.
	 * @throws JobException Job object can not be initialized and job can't be started.
	 */
	@SuppressWarnings("deprecation")
	protected Job createJob(HadoopJobObject hadoopJobObject) throws Exception
	{
		// Base configuration comes from the connection properties.
		Configuration conf = createMapReduceBaseConfiguration();
		// Hadoop ships the jars listed in tmpjars with the job; here that is the single tnode.jar
		// location.
		conf.set("tmpjars", getLibsPath(hadoopJobObject));
		
		// Passes the TLP client address and credentials to the mappers through the configuration.
		setTlpClientProperties(conf, hadoopJobObject);

		// The file descriptor travels to the mappers serialized under this key.
		conf.set("file.descriptor.property", xmlSerialize(getFileDescriptor(hadoopJobObject.getFileDescriptorName())));
		
		// The regexp is set only when a pattern is given, but RegexpPathFilter is installed either
		// way further down.
		if(hadoopJobObject.getInputFilesPattern() != null)
		{
			conf.set(RegexpPathFilter.REGEXP_PATH_FILTER, hadoopJobObject.getInputFilesPattern());
		}
		//set log level explicitly
		conf.set("alvitra.log.level", "INFO"); 
		
		// The Job takes its own copy of conf, so later changes to conf do not reach the job.
		Job job = new Job(conf, hadoopJobObject.getObjectName().name);
		
		job.setJar(getHadoopJarPath());
		
		// Only a mapper class is set; no reducer class is configured here.
		job.setMapperClass(RaiseEventMappers.ParseLineAndRaiseEventMapper.class);
		
		job.setOutputKeyClass(Text.class);
		job.setOutputValueClass(IntWritable.class);
		
		// A single map attempt means a failing map task is not retried.
		job.setMaxMapAttempts(1);
		job.setMaxReduceAttempts(0);
		
		String username = connectionProperties.getProperty(HadoopProperties.USER);
		
		if(username != null && username.length() > 0)
		{
			// Same non-empty user test that the provider uses to decide on privileged wrapping.
			job.setUser(username);
		}
		
		FileInputFormat.addInputPath(job, new Path(hadoopJobObject.getInputDirectory().getPath()));
		
		FileInputFormat.setInputPathFilter(job, RegexpPathFilter.class);
		
		// CombineTextInputFormat packs several small input files into one split.
		job.setInputFormatClass(CombineTextInputFormat.class);
		
		FileOutputFormat.setOutputPath(job, new Path(hadoopJobObject.getOutputDirectory().getPath()));
		
		//set connection specific properties for both hadoop configuration and job
		HadoopUtils.setConfigurationProperties(conf, connectionProperties);
		// Repeated on the job's own configuration because it is a copy made at construction.
		HadoopUtils.setConfigurationProperties(job.getConfiguration(), connectionProperties);
		
		//set job specific properties for both hadoop configuration and job
		setJobUserProperties(conf, hadoopJobObject);
		// Applied last, so job properties override connection and earlier settings that use the
		// same keys.
		setJobUserProperties(job.getConfiguration(), hadoopJobObject);
		
		return job;
	}
	
	/**
	 * Copies each job property into conf and logs it; a null property set is skipped.
	 */
	private void setJobUserProperties(Configuration conf, HadoopJobObject hadoopJobObject)
	{
		if(hadoopJobObject.getProperties() != null){
			for(Object property: hadoopJobObject.getProperties().keySet())
			{
				Trace.logInfo(HadoopUtils.class, "hadoop job property: " + (String)property + 
						": " + hadoopJobObject.getProperties().getProperty((String)property));
				conf.set((String)property, 
						hadoopJobObject.getProperties().getProperty((String)property));
			}
		}
	}
	
	private void setTlpClientProperties(Configuration conf, HadoopJobObject hadoopJobObject) throws JobException
	{
		try
		{
			// Loads the client factory named in the job, with the given type, through the fabric
			// component.
			ClientFactory clientFactory = ClientConfigurationFactory.loadFactoryObject(
					fabricComponent, 
					hadoopJobObject.getTlpClientFactoryName(), 
					hadoopJobObject.getTlpClientFactoryType(), 
					false);

			// Resolves global variables in the factory values before they are read.
			clientFactory = new GlobalVariablesResolverImpl(VariableFactory.getGlobalVariables())
					.resolveVariables(clientFactory);
		
			conf.set("raise.event.tlp.client.address", clientFactory.getUrl());
			conf.set("raise.event.tlp.client.username", clientFactory.getDefaultUser());
			conf.set("raise.event.tlp.client.password", clientFactory.getDefaultPassword());
		}
		catch(Exception exception)
		{
			// Any failure keeps only the original message.
			throw new JobException("Failed to initialize TLP client factory. Cause: " + exception.getMessage());
		}
	}
	
	/**
	 * Loads file descriptor.
	 * @param fileDescriptorName
	 * @return file descriptor. If file descriptor not found, throws an exception. 
	 * @throws JobException : file descriptor can't be loaded
	 */
	protected FileDescriptor getFileDescriptor(String fileDescriptorName) throws JobException
	{
		try
		{
			// The lookup is limited to the file descriptor namespace.
			ReferenceContext context = new ReferenceContext(ReferenceContext.NULL, FileDescriptor.FILE_DESCRIPTOR_OBJECTS_NAMESPACE);
			
			FileDescriptor fileDescriptor = (FileDescriptor)RepositoryUtils.lookupObject(context, fileDescriptorName, null);
			
			// A missing descriptor becomes an exception, so the caller always gets a message
			// naming it.
			if(fileDescriptor == null) throw new Exception("File descriptor not found.");
			
			return fileDescriptor;
		}
		catch(Exception exception)
		{
			throw new JobException("Failed to load file descriptor '"+fileDescriptorName+"'. Cause: " + exception.getMessage());
		}
	}

	/**
	 * Serializes given file descriptor to use it with Mapper instances.
	 * @param fileDescriptor
	 * @return string representation of given file descriptor.
	 * @throws Exception
	 */
	protected String xmlSerialize(FileDescriptor fileDescriptor) throws Exception
	{
		// Uses the client context serializer when client state is active, otherwise the runtime
		// one.
		return (ClientState.isActive() ? 
								ClientContext.getInstance() : 
								RuntimeContext.getInstance()).getXSerializer().serialize(fileDescriptor);
	}
	
	private String getLibsPath(HadoopJobObject hadoopJobObject) throws JobException, IOException
	{
		// Only tnode.jar is shipped.
		String libspath = getLibPath(hadoopJobObject,"tnode.jar");
		Trace.logInfo(this, "hadoop tmpjars: " + libspath);
		return libspath;
	}
	
	/**
	 * Returns a path to the runtime libs which will be used by MapReduce to ship resources of the job to be executed on remote DSYS machine
	 */
	private String getLibPath(HadoopJobObject hadoopJobObject,String libname) throws JobException, IOException
	{
		//
		// find a directory for libs. either a predefined one in jobObject, or if null, the STROOT platform lib directory
		//
		if ( hadoopJobObject.getRuntimePath() == null ){ // try to use strootPlatformLibs
			
			// Without a runtime path in the job, the STROOT platform lib directory is used. Both
			// the directory and the jar must exist, and the result is a canonical file URL ending
			// in /tnode.jar.
			String runtimePath = HadoopUtils.getStrootPlatformLib();
			if ( runtimePath == null )
				throw new JobException("One of libs directory or STROOT should be set.");
			
			if ( !new File(runtimePath).exists() ) 
				throw new JobException(runtimePath + " doesn't exist.");
			
			// we have a runtimePath so find the jar
			 libname = runtimePath+"/"+libname;
			
			if ( !new File(libname).exists() ) 
				throw new JobException(libname + " doesn't exist.");
			 
			 libname = new File(libname).getCanonicalFile().toURI().toURL().toString();
		}
		else  // check the path passed from user in hadoop job specifications
		{
			libname = hadoopJobObject.getRuntimePath()+"/"+libname;
			com.alvitra.lib.fs.client.FileSystem fileSystem=null;
			
			if (libname.startsWith("hdfs://")){
				fileSystem = hadoopJobObject.getInputDirectory().getFileSystem(null);
			}else 
				fileSystem = new LocalFileSystem();

			libname = fileSystem.getPathURI(libname).toString(); 
			
			 if ( !fileSystem.exists(libname) ) 
				throw new JobException(libname + " doesn't exist.");
		}
		 
		return libname;
	}
	
	private String getHadoopJarPath() throws JobException
	{
		// With no lib directory the path falls back to the current one, giving ".//sthadoop.jar"
		// after concatenation.
		String path = HadoopUtils.getStrootPlatformLib();
		if ( path == null )
			path = "./";
		
		path = path+"/sthadoop.jar";
		
		if(!new File(path).exists())
		{
			throw new JobException(path+" doesn't exist.");
		}
		
		Trace.logInfo(this, "hadoop jar: " + path);
		
		return path;
	}
	
	
	/**
	 * Creates base stub for MapReduce job configuration.
	 * @return MapReduce job configuration.
	 */
	protected Configuration createMapReduceBaseConfiguration() throws JobException
	{
		try
		{
			// IOException becomes JobException, keeping only the message.
			return HadoopUtils.createMapReduceConfiguration(connectionProperties);
		}
		catch(IOException exception)
		{
			throw new JobException(exception.getMessage());
		}
	}
}
