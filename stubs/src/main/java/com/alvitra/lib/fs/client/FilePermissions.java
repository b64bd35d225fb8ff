// Stand-in for the host: a file's mode bits.
package com.alvitra.lib.fs.client;

public class FilePermissions {

    private final short mode;

    public FilePermissions(short mode) {
        this.mode = mode;
    }

    /** rwxr-xr-x */
    public static FilePermissions getDefault() {
        return new FilePermissions((short) 0755);
    }

    public short toShort() {
        return mode;
    }
}
