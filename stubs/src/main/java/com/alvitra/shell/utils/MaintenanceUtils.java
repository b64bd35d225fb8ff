// Stand-in for the host: the shell's view options in the repository, and whether a node awaits a restart.
package com.alvitra.shell.utils;

import com.alvitra.repository.cli.RepositoryAccessor;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class MaintenanceUtils {

    public static HashMap<String, String> loadViewOptions(RepositoryAccessor repository) {
        return new HashMap<>(repository.getViewOptions());
    }

    public static void saveViewOptions(RepositoryAccessor repository, HashMap<String, String> options) {
        repository.setViewOptions(options);
    }

    /** True when the option holds a restart request, as yyyy-MM-dd HH:mm:ss, made since the node last started. */
    public static boolean isRestartNeeded(SlangRequestTool invoker, HashMap<String, String> viewOptions, String key) throws ParseException {
        String requested = viewOptions.get(key);
        if (requested == null) {
            return false;
        }
        long started = invoker.getNode().getStartTime() / 1000 * 1000;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(requested).getTime() >= started;
    }
}
