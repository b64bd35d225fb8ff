// Stand-in for the host: told of each status a launcher fetches.
package com.alvitra.lib.job;

public interface JobStatusListener {

    void onStatusUpdate(JobStatus status);
}
