// Stand-in for the host: the fabric runtime of this process: its environment, class path and serializer.
package com.alvitra.runtime;

import com.alvitra.plugin.PluginsManager;
import com.alvitra.sef.mf.admin.FabricContext;
import com.alvitra.sef.mf.admin.XSerializer;
import com.alvitra.slex.LexiconManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RuntimeContext implements FabricContext {

    private static final RuntimeContext instance = new RuntimeContext();
    private final Map<String, Object> environment = new ConcurrentHashMap<>();
    private final LexiconManager lexiconManager = new LexiconManager();
    private final XSerializer serializer = new XSerializer();

    private RuntimeContext() {
        // the install root: the system property alvitra.install.root, else the environment's STROOT
        String root = System.getProperty("alvitra.install.root", System.getenv("STROOT"));
        if (root != null) {
            environment.put("alvitra.install.root", root);
        }
    }

    /** Ready once the shell is connected to a fabric node. */
    public static boolean isInitialized() {
        return !PluginsManager.getInstance().getInvokers().isEmpty();
    }

    public static RuntimeContext getInstance() {
        return instance;
    }

    public Map<String, Object> getEnvironment() {
        return environment;
    }

    public LexiconManager getLexiconManager() {
        return lexiconManager;
    }

    /** The runtime's class path; here the one class loader that holds the host and its packages. */
    public ClassLoader getSystemClassLoaderChain() {
        return RuntimeContext.class.getClassLoader();
    }

    @Override
    public XSerializer getXSerializer() {
        return serializer;
    }
}
