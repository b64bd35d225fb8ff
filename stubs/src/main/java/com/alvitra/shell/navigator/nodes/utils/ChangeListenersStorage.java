// Stand-in for the host: change listeners of the navigator folders, by name.
package com.alvitra.shell.navigator.nodes.utils;

import java.util.HashMap;
import java.util.Map;

import javax.swing.event.ChangeListener;

public class ChangeListenersStorage {

    private static final Map<String, ChangeListener> listeners = new HashMap<>();

    public static synchronized void putChangeListener(String name, ChangeListener listener) {
        listeners.put(name, listener);
    }

    public static synchronized ChangeListener getChangeListener(String name) {
        return listeners.get(name);
    }
}
