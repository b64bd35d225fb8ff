// Stand-in for the host: change listeners of the navigator folders, by name. Each tree built (one
// per fabric node) adds its folder's listener; the listener got by a name notifies them all.
package com.alvitra.shell.navigator.nodes.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeListener;

public class ChangeListenersStorage {

    private static final Map<String, List<ChangeListener>> listeners = new HashMap<>();

    public static synchronized void putChangeListener(String name, ChangeListener listener) {
        listeners.computeIfAbsent(name, n -> new ArrayList<>()).add(listener);
    }

    public static synchronized ChangeListener getChangeListener(String name) {
        final List<ChangeListener> named = listeners.get(name);
        if (named == null) {
            return null;
        }
        return e -> {
            for (ChangeListener l : new ArrayList<>(named)) {
                l.stateChanged(e);
            }
        };
    }
}
