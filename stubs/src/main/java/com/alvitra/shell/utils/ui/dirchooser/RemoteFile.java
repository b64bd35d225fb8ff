// Stand-in for the host: a file on a fabric node; the stand-in's node shares this machine's file system.
package com.alvitra.shell.utils.ui.dirchooser;

import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.io.File;

public class RemoteFile extends File {

    /** The node's kind of file system. */
    public enum SystemType {
        WINDOWS, UNIX
    }

    private final SlangRequestTool invoker;

    public RemoteFile(SlangRequestTool invoker, String path) {
        super(path);
        this.invoker = invoker;
    }

    public SlangRequestTool getInvoker() {
        return invoker;
    }

    public static RemoteFile createNodeWorkingRootFile(SlangRequestTool invoker, SystemType systemType, String workingDir) {
        return new RemoteFile(invoker, workingDir);
    }

    /** The path under parent; directory tells whether it names a folder, which the shared file system knows itself. */
    public static RemoteFile createRemoteFile(SlangRequestTool invoker, RemoteFile parent, String path, boolean directory) {
        return new RemoteFile(invoker, new File(parent, path).getPath());
    }
}
