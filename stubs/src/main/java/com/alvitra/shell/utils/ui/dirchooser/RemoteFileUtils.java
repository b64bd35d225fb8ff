// Stand-in for the host: facts about a fabric node's file system.
package com.alvitra.shell.utils.ui.dirchooser;

import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.io.File;

public class RemoteFileUtils {

    public static RemoteFile.SystemType getSystemType(SlangRequestTool invoker) throws SlangRequestTool.SlangRequestException {
        return File.separatorChar == '\\' ? RemoteFile.SystemType.WINDOWS : RemoteFile.SystemType.UNIX;
    }
}
