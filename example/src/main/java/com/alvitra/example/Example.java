package com.alvitra.example;

import com.alvitra.cli.tlp.LocalFabricNode;
import com.alvitra.plugin.PluginsManager;
import com.alvitra.plugin.mongodb.MongoDBTopComponent;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import javax.swing.SwingUtilities;

/**
 * Does the host's part: starts the stand-in's local fabric node, connects the shell to it and
 * opens the plug-ins' tool windows.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        PluginsManager.getInstance().addInvoker(new SlangRequestTool(new LocalFabricNode("local")));
        SwingUtilities.invokeAndWait(() -> {
            new MongoDBTopComponent().open();
        });
    }
}
