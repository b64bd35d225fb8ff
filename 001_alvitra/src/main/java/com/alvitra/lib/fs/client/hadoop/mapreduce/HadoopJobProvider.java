/*
 * Builds job launchers and job managers that share one Hadoop connection. Each object is wrapped
 * in a dynamic proxy only when the connection properties carry a non-empty user name; otherwise it
 * is returned as is. The proxy runs every interface call inside a user group information doAs
 * built from those same properties. Failures inside the proxy are turned into JobException.
 */
package com.alvitra.lib.fs.client.hadoop.mapreduce;

import com.alvitra.ds.schema.job.JobObject;
import com.alvitra.ds.schema.job.JobType;
import com.alvitra.lib.fs.client.hadoop.HadoopFileSystemClientConnection;
import com.alvitra.lib.fs.client.hadoop.HadoopProperties;
import com.alvitra.lib.fs.client.hadoop.HadoopUtils;
import com.alvitra.lib.job.JobException;
import com.alvitra.lib.job.JobLauncher;
import com.alvitra.lib.job.JobProvider;
import com.alvitra.lib.job.JobsManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.PrivilegedExceptionAction;
import java.util.Properties;

import org.apache.hadoop.security.UserGroupInformation;

/**
 * Job provider for HADOOP jobs.
 */
public class HadoopJobProvider implements JobProvider
{
	/**
	 * Shared by every launcher and manager this provider creates; its properties also decide
	 * whether they get wrapped.
	 */
	private HadoopFileSystemClientConnection connection;
	
	public HadoopJobProvider(HadoopFileSystemClientConnection connection)
	{
		this.connection = connection;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public JobLauncher createJobLauncher(JobObject jobObject) throws JobException
	{
		// Only HADOOP jobs are accepted, and the check happens before any launcher is built.
		if(jobObject.getJobType() != JobType.HADOOP)
		{
			throw new JobException("Invalid job type: '" + jobObject.getJobType() + "'.");
		}
		
		// Each call yields a new launcher; when wrapped, callers can use it only through the
		// JobLauncher interface.
		return wrapToPrivileged(new MapReduceJobLauncher(connection), JobLauncher.class);
	}

	/**
	 * {@inheritDoc}
	 */
	public JobsManager createJobsManager() throws JobException
	{
		return wrapToPrivileged(new HadoopJobsManager(connection), JobsManager.class);
	}

	/**
	 * If need, wrap the instance for privileged invocation.
	 * @param wrapped - instance to wrap.
	 * @param clazz - class proxy for.
	 * @return wrapped instance.
	 */
	protected <T> T wrapToPrivileged(T wrapped, Class<?> clazz)
	{
		// A null user and an empty user both mean no wrapping.
		if(connection.getProperties().getProperty(HadoopProperties.USER) != null && 
				connection.getProperties().getProperty(HadoopProperties.USER).length() > 0)
		{
			PrivilegedInvocationHandler<T> handler = new PrivilegedInvocationHandler<T>(
					wrapped, connection.getProperties());
			
			// The proxy implements only clazz and is defined in clazz's class loader.
			wrapped = (T) Proxy.newProxyInstance(clazz.getClassLoader(), 
					new Class[] {clazz}, handler);
		}
		
		return wrapped;
	}
	
	/**
	 * Privileged invocation handler. 
	 * Executes method with user group information as its property.
	 * @param <T>
	 */
	private static class PrivilegedInvocationHandler<T> implements InvocationHandler
	{
		/**
		 * Created lazily on the first call, then reused for every later call through this handler.
		 */
		private UserGroupInformation ugi;
		private T wrapped;
		private Properties properties;

		PrivilegedInvocationHandler(T wrapped, Properties properties)
		{
			this.wrapped = wrapped;
			this.properties = properties;
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable
		{
			try
			{
				if(ugi == null)
				{
					// If creation throws, the catch converts the error and ugi stays null, so the
					// next call tries again.
					ugi = HadoopUtils.createUGI(properties);
				}
				
				return ugi.doAs(new PrivilegedExceptionAction<Object>() 
				{
					@Override
					public Object run() throws Exception
					{
						// Exceptions from the target arrive wrapped by reflection and reach the
						// catch below.
						return method.invoke(wrapped, args);
					}
				});
			}
			catch(Exception exception)
			{
				// Only Exception is caught; Errors pass through unchanged.
				throw HadoopUtils.convertExceptionTo(exception, JobException.class);
			}
		}
	}
}
