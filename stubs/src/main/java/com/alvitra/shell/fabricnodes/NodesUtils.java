// Stand-in for the host: facts about the fabric node a request tool is connected to.
package com.alvitra.shell.fabricnodes;

import com.alvitra.shell.utils.slang.SlangRequestTool;

public class NodesUtils {

    public static String getWorkingDirectory(SlangRequestTool invoker) {
        return invoker.getNode().getWorkingDirectory().getAbsolutePath();
    }
}
