// Stand-in for the host: client factories as the shell's local runtime sees them.
package com.alvitra.runtime.mf.admin.cfo;

import com.alvitra.repository.cli.RepositoryAccessor;
import com.alvitra.sef.FabricComponent;
import com.alvitra.service.osf.clients.ClientFactory;
import com.alvitra.shell.struntime.StRuntimeManager;

public class ClientConfigurationFactory {

    public static boolean existsClientFactory(String name, String type) {
        return StRuntimeManager.getInstance().getRuntimeContext().listClientFactoriesByType(type).contains(name);
    }

    public static ClientFactory loadFactoryObject(RepositoryAccessor context, String name, String type, boolean cached) {
        return context.loadClientFactory(name, type);
    }

    /** The factory as stored on the component's node. */
    public static ClientFactory loadFactoryObject(FabricComponent component, String name, String type, boolean cached) {
        return loadFactoryObject(component.getNode().getRepositoryAccessor(), name, type, cached);
    }
}
