// Stand-in for the host: the shell's log.
package com.alvitra.shell.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Trace {

    public static void logDebug(Class<?> c, String message) {
        Logger.getLogger(c.getName()).fine(message);
    }

    public static void logInfo(Class<?> c, String message) {
        Logger.getLogger(c.getName()).info(message);
    }

    public static void logError(Class<?> c, String message) {
        Logger.getLogger(c.getName()).severe(message);
    }

    public static void logException(Class<?> c, Throwable ex) {
        Logger.getLogger(c.getName()).log(Level.SEVERE, ex.getMessage(), ex);
    }
}
