// Stand-in for the host: the server's log.
package com.alvitra;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Trace {

    private static Logger logger(Object source) {
        return Logger.getLogger((source instanceof Class ? (Class<?>) source : source.getClass()).getName());
    }

    public static boolean isDebugEnabled(Class<?> c) {
        return logger(c).isLoggable(Level.FINE);
    }

    public static void logDebug(Object source, String message) {
        logger(source).fine(message);
    }

    public static void logInfo(Object source, String message) {
        logger(source).info(message);
    }

    public static void logError(Object source, String message) {
        logger(source).severe(message);
    }

    public static void logException(Object source, Throwable ex, boolean stackTrace) {
        logger(source).log(Level.SEVERE, ex.getMessage(), stackTrace ? ex : null);
    }
}
