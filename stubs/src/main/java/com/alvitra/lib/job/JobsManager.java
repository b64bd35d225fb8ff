// Stand-in for the host: lists a cluster's jobs.
package com.alvitra.lib.job;

import com.alvitra.sef.FabricComponent;

public interface JobsManager {

    void init(FabricComponent fabricComponent) throws JobException;

    void close();

    JobStatus[] listJobsStatus() throws JobException;

    JobStatus getJobStatus(JobId jobId) throws JobException;

    ClusterMetrics getClusterMetrics() throws JobException;
}
