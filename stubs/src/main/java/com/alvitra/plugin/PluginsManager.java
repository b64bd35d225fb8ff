// Stand-in for the host: keeps the plug-ins' tree providers and the fabric nodes the shell is connected to.
package com.alvitra.plugin;

import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openide.nodes.Node;

public class PluginsManager {

    /** Builds a plug-in's navigator tree for one fabric node. */
    public interface PluginTreeProvider {
        Node createPluginTree(SlangRequestTool invoker);
    }

    private static final PluginsManager instance = new PluginsManager();

    private final List<SlangRequestTool> invokers = new ArrayList<>();
    private final Map<String, PluginTreeProvider> providers = new HashMap<>();

    public static PluginsManager getInstance() {
        return instance;
    }

    /** The shell connected to a fabric node. */
    public synchronized void addInvoker(SlangRequestTool invoker) {
        invokers.add(invoker);
    }

    public synchronized List<SlangRequestTool> getInvokers() {
        return new ArrayList<>(invokers);
    }

    public synchronized void addNodePluginTab(String name, PluginPanel panel, PluginTreeProvider provider) {
        providers.put(name, provider);
    }

    public synchronized PluginTreeProvider getPluginTreeProvider(String name) {
        return providers.get(name);
    }
}
