// Stand-in for the host: counts of a cluster's jobs and nodes.
package com.alvitra.lib.job;

public class ClusterMetrics {

    private int jobsSubmitted;
    private int jobsRunning;
    private int jobsCompleted;
    private int nodeManagersCount;

    public int getJobsSubmitted() { return jobsSubmitted; }
    public void setJobsSubmitted(int jobsSubmitted) { this.jobsSubmitted = jobsSubmitted; }
    public int getJobsRunning() { return jobsRunning; }
    public void setJobsRunning(int jobsRunning) { this.jobsRunning = jobsRunning; }
    public int getJobsCompleted() { return jobsCompleted; }
    public void setJobsCompleted(int jobsCompleted) { this.jobsCompleted = jobsCompleted; }
    public int getNodeManagersCount() { return nodeManagersCount; }
    public void setNodeManagersCount(int nodeManagersCount) { this.nodeManagersCount = nodeManagersCount; }
}
