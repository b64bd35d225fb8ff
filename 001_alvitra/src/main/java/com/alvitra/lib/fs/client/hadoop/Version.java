package com.alvitra.lib.fs.client.hadoop;

public class Version {
  public static final String NAME = "Acme Hadoop Client";
  private static final int MAJOR_VERSION=1;
  private static final int MINOR_VERSION=2;
  private static final int BUILD=6;
  private static final String HADOOP_JAVA_DRIVER_VERSION = "2.7.2";

  public static int getBuild() {
    return BUILD;
  }

  public static int getMajorVersion() {
    return MAJOR_VERSION;
  }

  public static int getMinorVersion() {
    return MINOR_VERSION;
  }

  /**
   * Example result: NAME followed by ": Release 1.2 b6", then a new line giving driver version
   * 2.7.2.
   */
  public static String getVersionString() {
    return NAME + 
           ": Release " + 
           getMajorVersion() + 
           "." + 
           getMinorVersion() + 
           " b" + 
           getBuild() + 
           "\nHadoop Java Driver Version: " + 
           HADOOP_JAVA_DRIVER_VERSION;
  }

  public static String getVendorString() {
    return getVersionString() + 
        "\n\n" +
        "Copyright (c) 2015-2026 Acme Software";
  }
}
