/*
 * Builds Hadoop client objects from a connection's Properties and converts Hadoop results back
 * into the runtime's own types. createConfiguration produces the HDFS Configuration, holding the
 * default filesystem plus forwarded Hadoop-specific keys, and createMapReduceConfiguration layers
 * YARN settings on top of it. createUGI picks a simple or Kerberos identity from the same
 * properties. The two convertJobStatus overloads map MapReduce and YARN status records onto one
 * JobStatus shape. convertExceptionTo unwraps reflective wrapper exceptions, and
 * removeStackTraceFromExceptionMessage edits a message in place through a Throwable field looked
 * up once at class load.
 */
package com.alvitra.lib.fs.client.hadoop;

import com.alvitra.Trace;
import com.alvitra.lib.job.JobId;
import com.alvitra.lib.job.JobStatus;
import com.alvitra.runtime.RuntimeContext;
import com.alvitra.runtime.RuntimeState;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.Properties;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.mapreduce.TypeConverter;
import org.apache.hadoop.security.UserGroupInformation;
import org.apache.hadoop.yarn.api.records.ApplicationReport;

public class HadoopUtils {

  public static Configuration createConfiguration(Properties properties) throws IOException {
    Configuration conf = new Configuration();
    String host = properties.getProperty(HadoopProperties.HOST);
    Integer port = 0;
    try {
      // A missing port reaches Integer.valueOf as null, which also throws NumberFormatException,
      // so absent and malformed ports end in the same IOException; the port is checked before the
      // host.
      port = Integer.valueOf(properties.getProperty(HadoopProperties.PORT));
    } catch (NumberFormatException e) {
      throw new IOException("Hadoop port not specified, or has invalid format.");
    }

    if (host == null || host.length() == 0) {
      throw new IOException("Hadoop host not specified.");
    }

    conf.set("fs.defaultFS", "hdfs://" + host + ":" + port);
    Trace.logDebug(HadoopUtils.class, "hadoop fs.defaultFS: " + conf.get("fs.defaultFS"));

    // Turns off Hadoop's shared FileSystem instance cache for the hdfs scheme, so each FileSystem
    // obtained from this configuration is a separate instance rather than one shared per URI.
    conf.set("fs.hdfs.impl.disable.cache", "true");
    Trace.logDebug(HadoopUtils.class, "hadoop fs.hdfs.impl.disable.cache: " + conf.get("fs.hdfs.impl.disable.cache"));

    // Forwarded properties are applied last, so a Hadoop-specific entry that maps to either key
    // set above overrides it.
    setConfigurationProperties(conf, properties);

    return conf;
  }

  public static Configuration createMapReduceConfiguration(Properties properties) throws IOException {
    // Host and port validation runs first, so its IOExceptions surface before the resource manager
    // address is checked.
    Configuration conf = createConfiguration(properties);
    String resourceManagerAddress = properties.getProperty(HadoopProperties.RESOURCE_MANAGER_ADDRESS);
    if (resourceManagerAddress == null || resourceManagerAddress.length() == 0) {
      throw new IOException(HadoopProperties.RESOURCE_MANAGER_ADDRESS + " not set in connection properties.");
    }

    conf.set("yarn.resourcemanager.address", resourceManagerAddress);
    Trace.logDebug(HadoopUtils.class, "hadoop yarn.resourcemanager.address: " + resourceManagerAddress);
    // The framework name depends only on whether the JVM's operating system name contains Windows.
    conf.set("mapreduce.framework.name", ManagementFactory.getOperatingSystemMXBean().getName().contains("Windows") ? "yarnwintolinux" : "yarn");
    Trace.logDebug(HadoopUtils.class, "hadoop mapreduce.framework.name: " + conf.get("mapreduce.framework.name"));

    return conf;
  }

  public static void setConfigurationProperties(Configuration conf, Properties properties) {
    for (Object property : properties.keySet()) {
      // Only keys accepted by isHadoopSpecificProperty are copied, under the name getPropertyName
      // returns for them; every key is cast to String.
      if (HadoopProperties.isHadoopSpecificProperty((String) property)) {
          Trace.logDebug(HadoopUtils.class, "hadoop " + HadoopProperties.getPropertyName((String) property) + ": " + properties.getProperty((String) property));
          conf.set(HadoopProperties.getPropertyName((String) property), properties.getProperty((String) property));
        }
    }
  }

  public static JobStatus convertJobStatus(org.apache.hadoop.mapreduce.JobStatus jobStatus) {
    if(jobStatus == null) {
      return null;
    }

    JobStatus result = new JobStatus(new JobId(jobStatus.getJobID().toString()));
    // Only the five listed states set a state; any other value leaves setState uncalled.
    switch (jobStatus.getState()){
    case RUNNING:
      result.setState(JobStatus.State.RUNNING);
      break;
    case SUCCEEDED:
      result.setState(JobStatus.State.SUCCEEDED);
      break;
    case FAILED:
      result.setState(JobStatus.State.FAILED);
      break;
    case PREP:
      result.setState(JobStatus.State.PREP);
      break;
    case KILLED:
      result.setState(JobStatus.State.KILLED);
      break;
    }

    result.setStartTime(jobStatus.getStartTime());
    result.setFailureInfo(jobStatus.getFailureInfo());
    // Progress is taken from map progress alone.
    result.setProgress(jobStatus.getMapProgress());
    result.setFinishTime(jobStatus.getFinishTime());
    result.setName(jobStatus.getJobName());
    result.setUser(jobStatus.getUsername());

    return result;
  }

  public static JobStatus convertJobStatus(ApplicationReport application) {
    if(application == null) {
      return null;
    }

    // TypeConverter turns the YARN application id into a MapReduce job id, and the YARN state plus
    // final status into the MapReduce state enum, so both overloads use the same switch.
    JobStatus result = new JobStatus(new JobId(TypeConverter.fromYarn(application.getApplicationId()).toString()));
    switch (TypeConverter.fromYarn(application.getYarnApplicationState(), application.getFinalApplicationStatus())){
    case RUNNING:
      result.setState(JobStatus.State.RUNNING);
      break;
    case SUCCEEDED:
      result.setState(JobStatus.State.SUCCEEDED);
      break;
    case FAILED:
      result.setState(JobStatus.State.FAILED);
      break;
    case PREP:
      result.setState(JobStatus.State.PREP);
      break;
    case KILLED:
      result.setState(JobStatus.State.KILLED);
      break;
    }

    result.setStartTime(application.getStartTime());
    // YARN diagnostics serve as the failure information.
    result.setFailureInfo(application.getDiagnostics());
    result.setProgress(application.getProgress());
    result.setFinishTime(application.getFinishTime());
    result.setName(application.getName());
    result.setUser(application.getUser());

    return result;
  }

  public static UserGroupInformation createUGI(Properties properties) throws IOException {
    String user = properties.getProperty(HadoopProperties.USER);
    // Kerberos stays off unless the property parses as true, ignoring case; a missing property
    // defaults to false.
    if (!Boolean.parseBoolean(properties.getProperty(HadoopProperties.KERBEROS_ENABLED, "false"))) {
      if (user == null || user.length() == 0) {
        // Without a configured user, the remote user is the JVM's user.name.
        user = System.getProperty("user.name");
      }
      return UserGroupInformation.createRemoteUser(user);
    }

    // Each Kerberos setting is copied into a JVM system property under the same key, only when
    // non-empty, before any login happens.
    setSystemProperty(properties, HadoopProperties.KERBEROS_CONF);
    setSystemProperty(properties, HadoopProperties.KERBEROS_REALM);
    setSystemProperty(properties, HadoopProperties.KERBEROS_KDC);

    Configuration conf = new Configuration();
    conf.set("hadoop.security.authentication", UserGroupInformation.AuthenticationMethod.KERBEROS.toString());

    // setConfiguration changes UserGroupInformation's process-wide static security setup, so it
    // affects every later UGI in this JVM, not only the one returned.
    UserGroupInformation.setConfiguration(conf);
    // A keytab wins when both a keytab and a ticket cache are given; on this path the user gets no
    // default and may be null.
    if((properties.getProperty(HadoopProperties.KERBEROS_KEYTAB) != null) && (properties.getProperty(HadoopProperties.KERBEROS_KEYTAB).length() > 0)) {
      return UserGroupInformation.loginUserFromKeytabAndReturnUGI(user,
                                                                  properties.getProperty(HadoopProperties.KERBEROS_KEYTAB));
    } else if((properties.getProperty(HadoopProperties.KERBEROS_TICKET_CACHE) != null) && (properties.getProperty(HadoopProperties.KERBEROS_TICKET_CACHE).length() > 0)) {
      // The ticket-cache login is the real user, and the returned UGI is a proxy acting as the
      // configured user on its behalf.
      return UserGroupInformation.createProxyUser(user,
                                                  UserGroupInformation.getUGIFromTicketCache(properties.getProperty(HadoopProperties.KERBEROS_TICKET_CACHE),
                                                                                             user));
    } else {
      throw new IOException("Failed to initialize keyberos authentication, one of " + HadoopProperties.KERBEROS_KEYTAB + " or " +
                            HadoopProperties.KERBEROS_TICKET_CACHE + " should be specified.");
    }
  }

  public static String getStroot() {
    String stroot = null;
    // While the runtime is active the install root comes from its environment map, otherwise from
    // the STROOT environment variable; either may yield null.
    if (RuntimeState.isActive()) {
      stroot = (String)RuntimeContext.getInstance().getEnvironment().get("alvitra.install.root");
    }
    else{
      stroot = System.getenv("STROOT");
    }
    return stroot;
  }

  public static String getStrootPlatformLib() {
    String stroot = getStroot();
    // Example: a root of /opt/x gives /opt/x/platform/lib/, while a null root gives null rather
    // than a relative path.
    if(stroot == null) {
      return null;
    }
    return  stroot + "/platform/lib/";
  }

  private static void setSystemProperty(Properties properties, String name) {
    if(properties.getProperty(name) != null && properties.getProperty(name).length() > 0) {
      System.setProperty(name, properties.getProperty(name));
    }
  }

  @SuppressWarnings("unchecked")
  public static <T> T convertExceptionTo(Throwable exception, Class<T> toClass) {
    // Recurses through wrappers until it finds an exception assignable to toClass. Example: an
    // InvocationTargetException whose target is an IOException returns that same IOException when
    // toClass is IOException; with RuntimeException as toClass, the IOException reaches
    // constructException and becomes the cause of a new RuntimeException.
    if (toClass.isAssignableFrom(exception.getClass())) {
      return (T)exception;
    }

    if (exception instanceof UndeclaredThrowableException) {
      UndeclaredThrowableException e = (UndeclaredThrowableException)exception;
      if (e.getUndeclaredThrowable() != null) {
        return convertExceptionTo(((UndeclaredThrowableException)exception).getUndeclaredThrowable(), toClass);
      }
      // A wrapper with no inner throwable becomes the cause itself.
      return constructException(e, toClass);
    }
    if (exception instanceof InvocationTargetException) {
      Throwable target = ((InvocationTargetException)exception).getTargetException();
      if (target != null) {
        return convertExceptionTo(target, toClass);
      }
      return constructException(exception, toClass);
    }
    return constructException(exception, toClass);
  }

  private static <T> T constructException(Throwable cause, Class<T> clazz) {
    if (clazz.isAssignableFrom(cause.getClass())) {
      return (T)cause;
    }

    try {
      // toClass needs a public constructor taking a Throwable; otherwise getConstructor throws,
      // and the failure is reported as a RuntimeException carrying only that reflective error's
      // message.
      Constructor<T> constructor = clazz.getConstructor(Throwable.class);
      if (constructor == null) {
        throw new Exception("Constructor not found");
      }
      return constructor.newInstance(cause);
    } catch (Exception e) {
      throw new RuntimeException("Failed to invoke constructor on " + clazz.getName() + ". Cause: " + e.getMessage());
    }
  }

  /**
   * Reflective handle on Throwable's private message field, filled by the static block below; it
   * stays null if the lookup or setAccessible throws, and removeStackTraceFromExceptionMessage
   * then leaves exceptions unchanged.
   */
  static Field detailMessageField = null;
  static {
    try {
      detailMessageField = Throwable.class.getDeclaredField("detailMessage");
      detailMessageField.setAccessible(true);
    } catch (Exception e) {
      Trace.logError(HadoopUtils.class, "Cannot get Throwable.detailMessage field");
      Trace.logException(HadoopUtils.class, e, true);
    }
  }

  public static Throwable removeStackTraceFromExceptionMessage(Throwable exception) {
    try {
      if (detailMessageField != null) {
        String message = (String)detailMessageField.get(exception);
        if (message != null) {
          // Example: "Permission denied at org.apache.hadoop.hdfs.Foo..." becomes "Permission
          // denied"; a message without the marker is left as it is.
          int pos = message.indexOf("at org.apache.hadoop.hdfs");

          if (pos != -1) {
            // strip the part of the message that contains stack trace starting with "at org.apache.hadoop.hdfs"
            message = message.substring(0, pos).trim();

            // The exception object itself is changed and the same instance is returned, so every
            // holder sees the shortened message; causes are not examined.
            detailMessageField.set(exception, message);
          }
        }
      }
    } catch (Exception e) {
      // Reflection failures are logged and swallowed, and the exception is returned as it came in.
      Trace.logError(HadoopUtils.class, "Cannot get set Throwable.detailMessage field.");
      Trace.logException(HadoopUtils.class, e, true);
    }
    return exception;
  }
}
