// Stand-in for the host: whether a fabric runtime runs in this process (a LocalFabricNode was started).
package com.alvitra.runtime;

public class RuntimeState {

    private static volatile boolean active;

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean active) {
        RuntimeState.active = active;
    }
}
