// Stand-in for the host: runs one task on its own thread.
package com.alvitra.lib.concurrent.worker;

import com.alvitra.Trace;
import com.alvitra.sef.FabricException;

public abstract class SingleTaskWorker {

    private final String name;
    private final Thread thread;
    private volatile boolean started;

    public SingleTaskWorker(String name, String description) {
        this.name = name;
        this.thread = new Thread(() -> {
            try {
                doExecute();
            } catch (FabricException | InterruptedException ex) {
                Trace.logError(SingleTaskWorker.this, name + ": " + ex.getMessage());
            } finally {
                started = false;
            }
        }, name);
        thread.setDaemon(true);
    }

    protected abstract void doExecute() throws FabricException, InterruptedException;

    public void start() {
        started = true;
        thread.start();
    }

    /** Asks the task to end: isStarted() turns false and a wait is interrupted. */
    public void stop() {
        started = false;
        thread.interrupt();
    }

    public void join() throws InterruptedException {
        thread.join();
    }

    public boolean isStarted() {
        return started;
    }

    public String getName() {
        return name;
    }
}
