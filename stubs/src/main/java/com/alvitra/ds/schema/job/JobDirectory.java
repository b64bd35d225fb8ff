// Stand-in for the host: a job's input or output directory, on the file system of a client connection.
package com.alvitra.ds.schema.job;

import com.alvitra.lib.fs.client.FileSystem;
import com.alvitra.sef.FabricComponent;

public class JobDirectory {

    private final String path;
    private final FileSystem fileSystem;

    public JobDirectory(String path, FileSystem fileSystem) {
        this.path = path;
        this.fileSystem = fileSystem;
    }

    public String getPath() {
        return path;
    }

    public FileSystem getFileSystem(FabricComponent component) {
        return fileSystem;
    }
}
