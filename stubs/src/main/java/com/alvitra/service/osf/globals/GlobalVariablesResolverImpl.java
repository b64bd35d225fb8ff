// Stand-in for the host: replaces ${name} in a client factory's settings by the global variable's value.
package com.alvitra.service.osf.globals;

import com.alvitra.service.osf.clients.ClientFactory;

import java.util.Map;

public class GlobalVariablesResolverImpl {

    private final Map<String, String> variables;

    public GlobalVariablesResolverImpl(Map<String, String> variables) {
        this.variables = variables;
    }

    public ClientFactory resolveVariables(ClientFactory cfo) {
        ClientFactory resolved = cfo.copy();
        resolved.setDefaultUser(resolve(cfo.getDefaultUser()));
        resolved.setDefaultPassword(resolve(cfo.getDefaultPassword()));
        resolved.setUrl(resolve(cfo.getUrl()));
        for (String key : cfo.getProperties().stringPropertyNames()) {
            resolved.setProperty(key, resolve(cfo.getProperty(key)));
        }
        return resolved;
    }

    private String resolve(String text) {
        for (Map.Entry<String, String> v : variables.entrySet()) {
            text = text.replace("${" + v.getKey() + "}", v.getValue());
        }
        return text;
    }
}
