// Stand-in for the host: base of a client connection's service.
package com.alvitra.sef.dispatcher;

import com.alvitra.Trace;
import com.alvitra.sef.FabricComponent;
import com.alvitra.sef.factory.connection.FactoryConnectionComponent;
import com.alvitra.sef.factory.connection.FactoryConnectionService;
import com.alvitra.slex.DSLComponent;

public abstract class AbstractFactoryConnectionService implements FactoryConnectionService {

    protected FactoryConnectionComponent component;

    @Override
    public void init(FactoryConnectionComponent component) throws Exception {
        this.component = component;
        onInit();
    }

    protected abstract void onInit() throws Exception;

    public DSLComponent<FabricComponent> getDSLComponent(FactoryConnectionComponent component) {
        return new DSLComponent<>(component);
    }

    public void logError(String message) {
        Trace.logError(this, message);
    }
}
