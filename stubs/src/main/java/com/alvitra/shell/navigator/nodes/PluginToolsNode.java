// Stand-in for the host: the plug-in tree's node for the shell's tools, which the stand-in does not have.
package com.alvitra.shell.navigator.nodes;

import com.alvitra.shell.utils.slang.SlangRequestTool;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

public class PluginToolsNode extends AbstractNode {

    public PluginToolsNode(SlangRequestTool invoker) {
        super(Children.LEAF);
        setName("Tools");
    }
}
