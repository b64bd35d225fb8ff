// Stand-in for the host: the state of a job as its cluster reports it.
package com.alvitra.lib.job;

public class JobStatus {

    public enum State {
        PREP, RUNNING, SUCCEEDED, FAILED, KILLED
    }

    private JobId jobId;
    private State state;
    private long startTime;
    private long finishTime;
    private float progress;
    private String failureInfo;
    private String name;
    private String user;

    public JobStatus() {
    }

    public JobStatus(JobId jobId) {
        this.jobId = jobId;
    }

    /** PREP and RUNNING: the job has not ended. */
    public boolean isRunning() {
        return state == State.PREP || state == State.RUNNING;
    }

    public JobId getJobId() { return jobId; }
    public State getState() { return state; }
    public void setState(State state) { this.state = state; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getFinishTime() { return finishTime; }
    public void setFinishTime(long finishTime) { this.finishTime = finishTime; }
    public float getProgress() { return progress; }
    public void setProgress(float progress) { this.progress = progress; }
    public String getFailureInfo() { return failureInfo; }
    public void setFailureInfo(String failureInfo) { this.failureInfo = failureInfo; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUser() { return user; }
    public void setUser(String user) { this.user = user; }
}
