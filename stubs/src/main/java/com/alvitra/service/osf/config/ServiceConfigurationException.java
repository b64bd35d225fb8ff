// Stand-in for the host: failure while reading or writing a configuration form.
package com.alvitra.service.osf.config;

public class ServiceConfigurationException extends Exception {

    public ServiceConfigurationException(String message) {
        super(message);
    }
}
