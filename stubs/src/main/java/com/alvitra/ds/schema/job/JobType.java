// Stand-in for the host: kinds of job.
package com.alvitra.ds.schema.job;

public enum JobType {
    HADOOP;

    public String getTypeName() {
        return name();
    }
}
