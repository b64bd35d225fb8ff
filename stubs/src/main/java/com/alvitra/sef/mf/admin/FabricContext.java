// Stand-in for the host: what a client or runtime context offers to the components it runs.
package com.alvitra.sef.mf.admin;

public interface FabricContext {

    XSerializer getXSerializer();
}
