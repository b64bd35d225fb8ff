// Stand-in for the host: the context of the shell's client.
package com.alvitra.cli;

import com.alvitra.sef.mf.admin.FabricContext;
import com.alvitra.sef.mf.admin.XSerializer;

public class ClientContext implements FabricContext {

    private static final ClientContext instance = new ClientContext();
    private final XSerializer serializer = new XSerializer();

    public static ClientContext getInstance() {
        return instance;
    }

    @Override
    public XSerializer getXSerializer() {
        return serializer;
    }
}
