/*
 * Holds the settings of one named connection factory as mutable bean properties. These cover login
 * strings, a security token, client id and secret, a token request URL, and reliability settings.
 * Each setter stores its argument unchanged and each getter returns it, with no validation or
 * derived values, so consistency rests with the caller. Numeric fields start at zero and the
 * reliability flag at false until set. The public constants are property key strings kept next to
 * the fields they match.
 */
package com.alvitra.plugin.sf.utils;

/**
 * Holds the properties of a SalesForce connection factory.
 */
public class SFConnectionFactory {
    /**
     * Key strings for the token URL, security token and client credentials; their spelling differs
     * from the field names, for example "Client_ID" against clientID.
     */
    public static final String TOKEN_URL_PROP = "tokenRequestUrl";
    public static final String SEC_TOKEN_PROP = "securityToken";
    public static final String CLIENT_ID_PROP = "Client_ID";
    public static final String CLIENT_SEC_PROP = "Client_Secret";
    // Reliable connection fields:
    public static final String RECOURSE_DIR_PROP = "recourseDirectory";

    // Core fields
    private String factoryName = "";
    private String userName = "";
    private String password = "";
    private String tokenRequestUrl = "";
    private String securityToken = "";
    private String clientID = "";
    private String clientSecret = "";
    
    /**
     * Matches the RECOURSE_DIR_PROP key above and belongs with the reliable connection settings.
     */
    private String recourseDirectory = ""; 
    /**
     * No unit is stated or applied; the long value is stored and returned exactly as given.
     */
    private long connectionCheckInterval;
    private int reconnectRetries;
    /**
     * Together with the interval and retry count, this describes the reliable connection
     * behaviour, and it starts false.
     */
    private boolean isReliableConnection = false;            

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTokenRequestUrl() {
        return tokenRequestUrl;
    }

    public void setTokenRequestUrl(String tokenRequestUrl) {
        this.tokenRequestUrl = tokenRequestUrl;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getRecourseDirectory() {
        return recourseDirectory;
    }

    public void setRecourseDirectory(String recourseDirectory) {
        this.recourseDirectory = recourseDirectory;
    }

    public long getConnectionCheckInterval() {
        return connectionCheckInterval;
    }

    public void setConnectionCheckInterval(long connectionCheckInterval) {
        this.connectionCheckInterval = connectionCheckInterval;
    }

    public int getReconnectRetries() {
        return reconnectRetries;
    }

    public void setReconnectRetries(int reconnectRetries) {
        this.reconnectRetries = reconnectRetries;
    }

    /**
     * Bean introspection sees this getter as a property named isReliableConnection, paired with
     * setIsReliableConnection.
     */
    public boolean getIsReliableConnection() {
        return isReliableConnection;
    }

    public void setIsReliableConnection(boolean isReliableConnection) {
        this.isReliableConnection = isReliableConnection;
    }
    
    
}
