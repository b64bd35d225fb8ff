// Stand-in for the host: a job that cannot be launched, watched or stopped.
package com.alvitra.lib.job;

public class JobException extends Exception {

    public JobException(String message) {
        super(message);
    }

    public JobException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
