package com.alvitra.lib.fs.client.hadoop;

import com.alvitra.lib.fs.client.FileSystem;

/**
 * Hadoop file system
 */
public interface HadoopFileSystem extends FileSystem {

    /**
     * Gets a host.
     *
     * @return a host.
     */
    String getHost();

    /**
     * Gets a port.
     *
     * @return a port.
     */
    int getPort();

    /**
     * Gets a user.
     *
     * @return a user.
     */
    String getUser();

}
