// Stand-in for the host: a client connection that runs jobs.
package com.alvitra.lib.job;

public interface JobProviderable {

    JobProvider createJobProvider();
}
