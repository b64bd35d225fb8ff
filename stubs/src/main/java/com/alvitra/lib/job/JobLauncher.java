// Stand-in for the host: launches one job on a cluster and follows it.
package com.alvitra.lib.job;

import com.alvitra.ds.schema.job.JobObject;
import com.alvitra.sef.FabricComponent;

public interface JobLauncher {

    void init(FabricComponent fabricComponent) throws JobException;

    JobStatus start(JobObject jobObject) throws JobException;

    JobStatus connectToJob(JobId jobId) throws JobException;

    JobStatus stop() throws JobException;

    void setJobStatusListener(JobStatusListener jobStatusListener);

    JobStatus getStatus() throws JobException;
}
