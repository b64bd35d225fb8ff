/*
 * Runs map reduce jobs on the mini YARN cluster through a Hadoop connection's job provider, in a
 * fixed order. It first reads cluster metrics before any job exists, then runs a job that raises a
 * fabric event for each parsed input line. Next it checks the jobs manager's view of that job,
 * then kills a started job and finally has a missing file descriptor refused. The provider, the
 * component and the succeeded job's id are shared, so later tests depend on earlier ones.
 */
package com.alvitra.lib.fs.client.hadoop.mapreduce;

import static com.alvitra.lib.fs.client.hadoop.MiniClusters.*;
import static com.alvitra.testing.TestHost.waitFor;
import static org.junit.jupiter.api.Assertions.*;

import com.alvitra.ds.schema.job.HadoopJobObject;
import com.alvitra.ds.schema.job.JobDirectory;
import com.alvitra.lib.file.FileDescriptor;
import com.alvitra.lib.fs.client.hadoop.HadoopFileSystemClientConnection;
import com.alvitra.lib.job.ClusterMetrics;
import com.alvitra.lib.job.JobException;
import com.alvitra.lib.job.JobLauncher;
import com.alvitra.lib.job.JobProvider;
import com.alvitra.lib.job.JobStatus;
import com.alvitra.lib.job.JobsManager;
import com.alvitra.repository.object.ReferenceContext;
import com.alvitra.sef.FabricComponent;
import com.alvitra.service.osf.clients.ClientFactory;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Order matters: test 0 expects no jobs yet, and test 2 reads the job id that test 1 stores.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MapReduceJobsTest {

    static final String EVENT = "event.line.Parsed";
    static JobProvider provider;
    static FabricComponent component;
    /**
     * Set by jobRaisesAnEventPerParsedLine and read by jobsManagerListsTheJobsAndTheCluster.
     */
    static String succeededJobId;

    @BeforeAll
    static void setUp() throws Exception {
        ClientFactory cfo = factory("jobs");
        // Every YARN setting is copied under the "hadoop." prefix, the prefix the library forwards
        // to Hadoop, so the jobs reach the mini cluster's resource manager.
        for (Map.Entry<String, String> e : yarn().getConfig()) {
            cfo.setProperty("hadoop." + e.getKey(), e.getValue());
        }
        cfo.setProperty("resource.manager.address", yarn().getConfig().get("yarn.resourcemanager.address"));
        // The same JVM options go to the application master, map and reduce processes. They cap
        // the heap at 256 MB and open java.lang and java.util of java.base to unnamed modules.
        String opens = "-Xmx256m --add-opens java.base/java.lang=ALL-UNNAMED --add-opens java.base/java.util=ALL-UNNAMED";
        cfo.setProperty("hadoop.yarn.app.mapreduce.am.command-opts", opens);
        cfo.setProperty("hadoop.mapreduce.map.java.opts", opens);
        cfo.setProperty("hadoop.mapreduce.reduce.java.opts", opens);
        HadoopFileSystemClientConnection connection = new HadoopFileSystemClientConnection();
        connection.init(cfo);
        connection.connect();
        provider = connection.createJobProvider();
        component = new FabricComponent(node(), HadoopFileSystemClientConnection.class.getClassLoader());

        try (OutputStream out = connection.getFileSystem().create("/jobs/in/lines.csv", true)) {
            // The job's pattern ".*\\.csv" takes only lines.csv. Of its four lines, the three
            // id,name lines give the three events expected later, and skipped.txt's line raises
            // none.
            out.write("1,one\n2,two\nnot parsed\n3,three\n".getBytes(StandardCharsets.UTF_8));
        }
        try (OutputStream out = connection.getFileSystem().create("/jobs/in/skipped.txt", true)) {
            out.write("4,four\n".getBytes(StandardCharsets.UTF_8));
        }
        FileDescriptor descriptor = new FileDescriptor();
        descriptor.setFields(new String[]{"id", "name"});
        descriptor.setEventId(EVENT);
        // The descriptor is bound as "lines" in the file-descriptor namespace, and jobs name it
        // that way; "none" is bound to nothing, for the refusal test.
        ReferenceContext context = new ReferenceContext(ReferenceContext.NULL, FileDescriptor.FILE_DESCRIPTOR_OBJECTS_NAMESPACE);
        node().getRepositoryAccessor().createReferenceContext(context);
        node().getRepositoryAccessor().bindObject(context, "lines", descriptor);

        ClientFactory tlp = new ClientFactory("events", "TLP");
        // The TLP factory "events" points at the port returned by listenForEvents(0), so mappers
        // raise their events back to this node; jobs name it with type "TLP".
        tlp.setUrl("tlp://" + dfs().getNameNode().getNameNodeAddress().getHostString() + ":" + node().listenForEvents(0));
        node().getRepositoryAccessor().saveClientFactory(tlp);
    }

    static HadoopJobObject job(String name, String descriptor) {
        // Each job gets its own output directory from its name, so the four jobs do not write into
        // one another's output.
        return new HadoopJobObject(name, new JobDirectory("/jobs/in", null), new JobDirectory("/jobs/out-" + name, null),
                ".*\\.csv", descriptor, "events", "TLP");
    }

    @Test
    @Order(0)
    void clusterMetricsCountTheNodeManagersBeforeAnyJob() throws Exception {
        JobsManager manager = provider.createJobsManager();
        manager.init(component);
        try {
            // No job has run yet, and the cluster was built with one node manager.
            assertEquals(0, manager.listJobsStatus().length);
            assertEquals(1, manager.getClusterMetrics().getNodeManagersCount());
        } finally {
            manager.close();
        }
    }

    @Test
    @Order(1)
    void jobRaisesAnEventPerParsedLine() throws Exception {
        JobLauncher launcher = provider.createJobLauncher(job("parse", "lines"));
        List<JobStatus.State> states = new CopyOnWriteArrayList<>();
        // The listener collects every reported state. The wait ends on either final state, or
        // after 180000 ms.
        launcher.setJobStatusListener(s -> states.add(s.getState()));
        launcher.init(component);
        launcher.start(job("parse", "lines"));
        waitFor(() -> states.contains(JobStatus.State.SUCCEEDED) || states.contains(JobStatus.State.FAILED), 180000);

        assertEquals(JobStatus.State.SUCCEEDED, launcher.getStatus().getState(), launcher.getStatus().getFailureInfo());
        // Either PREP or RUNNING is accepted, since the listener may not see both.
        assertTrue(states.contains(JobStatus.State.RUNNING) || states.contains(JobStatus.State.PREP));
        List<Map<String, String>> events = node().listRaisedEvents(EVENT);
        assertEquals(3, events.size());
        assertTrue(events.contains(Map.of("id", "2", "name", "two")));
        succeededJobId = launcher.getStatus().getJobId().getJobId();
    }

    @Test
    @Order(2)
    void jobsManagerListsTheJobsAndTheCluster() throws Exception {
        JobsManager manager = provider.createJobsManager();
        manager.init(component);
        try {
            assertTrue(List.of(manager.listJobsStatus()).stream().anyMatch(s -> s.getJobId().getJobId().equals(succeededJobId)));
            JobStatus status = manager.getJobStatus(new com.alvitra.lib.job.JobId(succeededJobId));
            assertEquals(JobStatus.State.SUCCEEDED, status.getState());
            assertEquals("parse", status.getName());
            // An id no job has gives null rather than an exception.
            assertNull(manager.getJobStatus(new com.alvitra.lib.job.JobId("job_0_0000")));
            ClusterMetrics metrics = manager.getClusterMetrics();
            assertEquals(1, metrics.getNodeManagersCount());
            assertTrue(metrics.getJobsCompleted() >= 1);
        } finally {
            manager.close();
        }
    }

    @Test
    @Order(3)
    void stopKillsTheRunningJob() throws Exception {
        JobLauncher launcher = provider.createJobLauncher(job("killed", "lines"));
        launcher.init(component);
        // stop before start throws, as there is no job to kill yet.
        assertThrows(JobException.class, launcher::stop);
        launcher.start(job("killed", "lines"));
        assertEquals(JobStatus.State.KILLED, launcher.stop().getState());
    }

    @Test
    @Order(4)
    void missingFileDescriptorIsRefused() throws Exception {
        JobLauncher launcher = provider.createJobLauncher(job("nodescriptor", "none"));
        launcher.init(component);
        JobException ex = assertThrows(JobException.class, () -> launcher.start(job("nodescriptor", "none")));
        // start loads the descriptor by name and fails with this message when nothing is bound
        // under it.
        assertTrue(ex.getMessage().startsWith("Failed to load file descriptor 'none'"), ex.getMessage());
    }
}
