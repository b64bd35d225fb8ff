// Stand-in for the host: a Hadoop job definition: which files to read, the descriptor that parses
// their lines, and the TLP client through which the events are raised.
package com.alvitra.ds.schema.job;

import java.util.Properties;

public class HadoopJobObject extends JobObject {

    private final JobDirectory inputDirectory;
    private final JobDirectory outputDirectory;
    private final String inputFilesPattern;
    private final String fileDescriptorName;
    private final String tlpClientFactoryName;
    private final String tlpClientFactoryType;
    private final Properties properties = new Properties();

    public HadoopJobObject(String name, JobDirectory inputDirectory, JobDirectory outputDirectory, String inputFilesPattern,
            String fileDescriptorName, String tlpClientFactoryName, String tlpClientFactoryType) {
        super(name);
        this.inputDirectory = inputDirectory;
        this.outputDirectory = outputDirectory;
        this.inputFilesPattern = inputFilesPattern;
        this.fileDescriptorName = fileDescriptorName;
        this.tlpClientFactoryName = tlpClientFactoryName;
        this.tlpClientFactoryType = tlpClientFactoryType;
    }

    @Override
    public JobType getJobType() {
        return JobType.HADOOP;
    }

    public JobDirectory getInputDirectory() { return inputDirectory; }
    public JobDirectory getOutputDirectory() { return outputDirectory; }
    public String getInputFilesPattern() { return inputFilesPattern; }
    public String getFileDescriptorName() { return fileDescriptorName; }
    public String getTlpClientFactoryName() { return tlpClientFactoryName; }
    public String getTlpClientFactoryType() { return tlpClientFactoryType; }
    /** Hadoop settings of this job; they override the connection's. */
    public Properties getProperties() { return properties; }
    /** Where the job's libraries lie; none is set here, so they come from the install root's platform/lib. */
    public String getRuntimePath() { return null; }
}
