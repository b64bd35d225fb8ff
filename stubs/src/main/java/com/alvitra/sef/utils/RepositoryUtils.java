// Stand-in for the host: the server's access to objects bound in the repository.
package com.alvitra.sef.utils;

import com.alvitra.repository.object.ReferenceContext;
import com.alvitra.shell.struntime.StRuntimeManager;

public class RepositoryUtils {

    /** The object bound under that name, or null; the stand-in's one repository is the connected node's. */
    public static Object lookupObject(ReferenceContext context, String name, ClassLoader loader) {
        return StRuntimeManager.getInstance().getRuntimeContext().lookupObject(context, name);
    }
}
