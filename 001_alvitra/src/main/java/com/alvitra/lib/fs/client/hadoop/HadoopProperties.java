package com.alvitra.lib.fs.client.hadoop;

/**
 * Property definitions for Hadoop connection.
 */
public final class HadoopProperties {
    /**
     * Defines hadoop file system url.
     */
    public static String URL = "URL";

    /**
     * Hadoop name node host
     */
    public static String HOST = "Host";

    /**
     * Hadoop name node port.
     */
    public static String PORT = "Port";

    /**
     * Property for user impersonation in Hadoop
     */
    public static String USER = "User";

    /**
     * Defines resource manager address.
     */
    public static String RESOURCE_MANAGER_ADDRESS = "resource.manager.address";

    /**
     * Property defines a kerberos is enabled.
     */
    public static String KERBEROS_ENABLED = "kerberos.enabled";

    /**
     * Property defines a kerberos keytab.
     */
    public static String KERBEROS_KEYTAB = "kerberos.keytab";

    /**
     * Property defines a kerberos ticket cache.
     */
    public static String KERBEROS_TICKET_CACHE = "kerberos.ticket.cache";

    /**
     * Java property for krb5conf
     */
    public static String KERBEROS_CONF = "java.security.krb5.conf";

    /**
     * Java property for kerberos realm
     */
    public static String KERBEROS_REALM = "java.security.krb5.realm";

    /**
     * Java property for kerberos kdc
     */
    public static String KERBEROS_KDC = "java.security.krb5.kdc";

    /**
     * Prefix to use with hadoop specific properties.
     */
    public static String HADOOP_SPECIFIC_PREFIX = "hadoop.";

    /**
     * Converts property to "hadoop.property".
     * @param property a property.
     * @return a hadoopified property
     */
    public static String makeHadoopSpecificProperty(String property) {
        // For example, "fs.defaultFS" becomes "hadoop.fs.defaultFS".
        return HADOOP_SPECIFIC_PREFIX + property;
    }

    /**
     * Checks whether a property is hadoop specific.
     * @param property a property
     * @return a result.
     */
    public static boolean isHadoopSpecificProperty(String property) {
        // Case-sensitive prefix match. A null property throws NullPointerException.
        return property.startsWith(HADOOP_SPECIFIC_PREFIX);
    }

    /**
     * Converts hadoop specific property to corresponding hadoop property.
     * E.g., property "hadoop.fs.defaultFS" will convert to "fs.defaultFS"
     * which is a property for hadoop.
     * @param property a fabric property.
     * @return hadoop specific property
     */
    public static String getPropertyName(String property) {
        // Only one prefix is removed. For example, "hadoop.hadoop.x" gives "hadoop.x".
        if (property.startsWith(HADOOP_SPECIFIC_PREFIX)) {
            return property.substring(HADOOP_SPECIFIC_PREFIX.length());
        }
        // Names without the prefix are returned unchanged, so calling this on an already plain
        // Hadoop name does nothing.
        return property;
    }
}
