// Stand-in for the host: the global variables of the shell's local runtime.
package com.alvitra.runtime.mf.admin.glv;

import com.alvitra.shell.struntime.StRuntimeManager;

import java.util.Map;

public class VariableFactory {

    public static Map<String, String> getGlobalVariables() {
        return StRuntimeManager.getInstance().getRuntimeContext().getGlobalVariables();
    }
}
