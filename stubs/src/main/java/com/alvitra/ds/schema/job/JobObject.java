// Stand-in for the host: a job definition kept in the repository.
package com.alvitra.ds.schema.job;

import com.alvitra.repository.object.ObjectName;

public abstract class JobObject {

    private final ObjectName objectName;

    protected JobObject(String name) {
        this.objectName = new ObjectName(name);
    }

    public ObjectName getObjectName() {
        return objectName;
    }

    public abstract JobType getJobType();
}
