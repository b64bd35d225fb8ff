// Stand-in for the host: failure while configuring a client factory.
package com.alvitra.service.osf.clients;

public class ClientFactoryConfigurationException extends Exception {

    public ClientFactoryConfigurationException(String message) {
        super(message);
    }

    public ClientFactoryConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
