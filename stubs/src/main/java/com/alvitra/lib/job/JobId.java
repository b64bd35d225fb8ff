// Stand-in for the host: the id of a job on its cluster.
package com.alvitra.lib.job;

public class JobId {

    private final String jobId;

    public JobId(String jobId) {
        this.jobId = jobId;
    }

    public String getJobId() {
        return jobId;
    }

    @Override
    public String toString() {
        return jobId;
    }
}
