// Stand-in for the host: connects to the fabric node the shell is connected to.
package com.alvitra.cli.tlp;

import com.alvitra.plugin.PluginsManager;

public class FabricConnectionFactory {

    public FabricConnection createConnection() throws FabricConnectionFactoryException {
        if (PluginsManager.getInstance().getInvokers().isEmpty()) {
            throw new FabricConnectionFactoryException("The shell is not connected to a fabric node.");
        }
        return PluginsManager.getInstance().getInvokers().get(0).getFabricConnection();
    }
}
