// Stand-in for the host: gives the launchers and managers of one cluster's jobs.
package com.alvitra.lib.job;

import com.alvitra.ds.schema.job.JobObject;

public interface JobProvider {

    JobLauncher createJobLauncher(JobObject jobObject) throws JobException;

    JobsManager createJobsManager() throws JobException;
}
