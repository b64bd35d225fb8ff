// Stand-in for the host: failure while configuring a client.
package com.alvitra.runtime.mf.admin.cfo;

public class ClientConfigurationException extends Exception {

    public ClientConfigurationException(String message) {
        super(message);
    }

    public ClientConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
