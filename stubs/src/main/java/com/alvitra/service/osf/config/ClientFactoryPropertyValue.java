// Stand-in for the host: a service property that names a client factory.
package com.alvitra.service.osf.config;

public class ClientFactoryPropertyValue {

    private String factoryType;
    private String factoryName;

    public ClientFactoryPropertyValue(String factoryType, String factoryName) {
        this.factoryType = factoryType;
        this.factoryName = factoryName;
    }

    public String getFactoryType() {
        return factoryType;
    }

    public void setFactoryType(String factoryType) {
        this.factoryType = factoryType;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }
}
