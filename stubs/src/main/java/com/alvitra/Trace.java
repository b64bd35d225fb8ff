// Stand-in for the host: the server-side libraries' log.
package com.alvitra;

import java.util.logging.Logger;

public class Trace {

    public static void logError(Class<?> c, String message) {
        Logger.getLogger(c.getName()).severe(message);
    }
}
