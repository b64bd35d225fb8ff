package com.alvitra.example;

import com.alvitra.cli.tlp.LocalFabricNode;
import com.alvitra.plugin.PluginsManager;
import com.alvitra.plugin.hadoop.HadoopTopComponent;
import com.alvitra.plugin.mongodb.MongoDBTopComponent;
import com.alvitra.plugin.nlp.NLPTopComponent;
import com.alvitra.plugin.pershing.PershingWebTopComponent;
import com.alvitra.plugin.sf.SFTopComponent;
import com.alvitra.plugin.sysint.SysIntTopComponent;
import com.alvitra.shell.utils.slang.SlangRequestTool;
import com.alvitra.stubs.salesforce.SalesforceApiServer;

import java.awt.Window;
import java.net.URL;

import javax.swing.SwingUtilities;

import org.openide.windows.TopComponent;

/**
 * Does the host's part: starts the stand-in's local fabric node, connects the shell to it and
 * opens the plug-ins' tool windows, each in its own frame, side by side.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        PluginsManager.getInstance().addInvoker(new SlangRequestTool(new LocalFabricNode("local")));
        // Salesforce's web API stand-in, on the port of the Salesforce connections' token request URL
        SalesforceApiServer.start(new URL(LocalFabricNode.clientPrototype("SFConnectionFactory").getProperty("tokenRequestUrl")).getPort());
        SwingUtilities.invokeAndWait(() -> {
            int x = 0;
            for (TopComponent tc : new TopComponent[]{new HadoopTopComponent(), new MongoDBTopComponent(), new NLPTopComponent(), new PershingWebTopComponent(), new SFTopComponent(), new SysIntTopComponent()}) {
                tc.open();
                Window frame = SwingUtilities.getWindowAncestor(tc);
                frame.setLocation(x, 0);
                x += frame.getWidth() + 10;
            }
        });
    }
}
