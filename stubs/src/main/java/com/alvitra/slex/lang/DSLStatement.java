// Stand-in for the host: a command matched to an operation, with its parameters' values.
package com.alvitra.slex.lang;

import com.alvitra.slex.lang.parameter.DSLParameter;

import java.util.HashMap;
import java.util.Map;

public class DSLStatement {

    private final Map<String, DSLParameter> parameters = new HashMap<>();

    void put(DSLParameter parameter) {
        parameters.put(parameter.getName(), parameter);
    }

    public DSLParameter getParameter(String name) {
        return parameters.get(name);
    }
}
