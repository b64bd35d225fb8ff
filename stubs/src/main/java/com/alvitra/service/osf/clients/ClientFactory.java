// Stand-in for the host: a client factory (connection settings) kept in the repository.
package com.alvitra.service.osf.clients;

import java.util.Properties;

public class ClientFactory {

    private String factoryName;
    private String factoryType;
    private String defaultUser = "";
    private String defaultPassword = "";
    private String url = "";
    private Properties properties = new Properties();
    private long checkInterval = 60000;
    private int reconnectRetries = 3;
    private boolean reliable = false;

    public ClientFactory(String factoryName, String factoryType) {
        this.factoryName = factoryName;
        this.factoryType = factoryType;
    }

    /** The repository hands out copies, so an abandoned wizard leaves the stored object as it was. */
    public ClientFactory copy() {
        ClientFactory cfo = new ClientFactory(factoryName, factoryType);
        cfo.defaultUser = defaultUser;
        cfo.defaultPassword = defaultPassword;
        cfo.url = url;
        cfo.properties.putAll(properties);
        cfo.checkInterval = checkInterval;
        cfo.reconnectRetries = reconnectRetries;
        cfo.reliable = reliable;
        return cfo;
    }

    public ClientConnection createConnection() {
        return new ClientConnection(this);
    }

    public String getFactoryName() { return factoryName; }
    public void setFactoryName(String factoryName) { this.factoryName = factoryName; }
    public String getFactoryType() { return factoryType; }
    public String getDefaultUser() { return defaultUser; }
    public void setDefaultUser(String defaultUser) { this.defaultUser = defaultUser; }
    public String getDefaultPassword() { return defaultPassword; }
    public void setDefaultPassword(String defaultPassword) { this.defaultPassword = defaultPassword; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public Properties getProperties() { return properties; }
    public String getProperty(String key) { return properties.getProperty(key); }
    public void setProperty(String key, String value) { properties.setProperty(key, value); }
    public long getCheckInterval() { return checkInterval; }
    public void setCheckInterval(long checkInterval) { this.checkInterval = checkInterval; }
    public int getReconnectRetries() { return reconnectRetries; }
    public void setReconnectRetries(int reconnectRetries) { this.reconnectRetries = reconnectRetries; }
    public boolean isReliable() { return reliable; }
    public void setReliable(boolean reliable) { this.reliable = reliable; }
}
