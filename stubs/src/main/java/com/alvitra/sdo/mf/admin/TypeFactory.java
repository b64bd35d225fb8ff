// Stand-in for the host: the runtime's semantic types, those of the fabric node the shell is connected to.
package com.alvitra.sdo.mf.admin;

import com.alvitra.plugin.PluginsManager;
import com.alvitra.shell.utils.slang.SlangRequestTool;

public class TypeFactory {

    public static boolean existsSemanticType(String typeName) {
        for (SlangRequestTool invoker : PluginsManager.getInstance().getInvokers()) {
            if (invoker.getNode().listSemanticTypes().contains(typeName)) {
                return true;
            }
        }
        return false;
    }
}
