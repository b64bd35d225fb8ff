// Stand-in for the host: the shell's local runtime, which reads the repository of the node the shell is connected to.
package com.alvitra.shell.struntime;

import com.alvitra.plugin.PluginsManager;
import com.alvitra.repository.cli.RepositoryAccessor;

public class StRuntimeManager {

    private static final StRuntimeManager instance = new StRuntimeManager();

    public static StRuntimeManager getInstance() {
        return instance;
    }

    public RepositoryAccessor getRuntimeContext() {
        return PluginsManager.getInstance().getInvokers().get(0).getRepositoryAccessor();
    }
}
