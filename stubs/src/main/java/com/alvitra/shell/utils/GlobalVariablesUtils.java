// Stand-in for the host: reads the global variables of a pool from the node's repository.
package com.alvitra.shell.utils;

import com.alvitra.repository.globals.GlobalVariable;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GlobalVariablesUtils {

    /** The variable's value, or null when the pool has no such variable. */
    public static String getGlobalVariable(SlangRequestTool invoker, String pool, String name) {
        return invoker.getRepositoryAccessor().getGlobalVariable(pool, name);
    }

    public static List<GlobalVariable> getGlobalVariables(SlangRequestTool invoker, String pool) {
        List<GlobalVariable> variables = new ArrayList<>();
        for (Map.Entry<String, String> e : invoker.getRepositoryAccessor().getGlobalVariables(pool).entrySet()) {
            variables.add(new GlobalVariable(e.getKey(), e.getValue()));
        }
        return variables;
    }
}
