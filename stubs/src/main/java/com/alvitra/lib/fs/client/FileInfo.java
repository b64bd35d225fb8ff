// Stand-in for the host: what a file system tells about one file.
package com.alvitra.lib.fs.client;

public class FileInfo {

    private final String name;
    private final String path;
    private String absolutePath;
    private long accessTime;
    private long modificationTime;
    private boolean directory;
    private String owner;
    private String group;
    private long size;
    private long blockSize;
    private int replication;
    private String symLink;
    private FilePermissions permissions;

    public FileInfo(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() { return name; }
    public String getPath() { return path; }
    public String getAbsolutePath() { return absolutePath; }
    public void setAbsolutePath(String absolutePath) { this.absolutePath = absolutePath; }
    public long getAccessTime() { return accessTime; }
    public void setAccessTime(long accessTime) { this.accessTime = accessTime; }
    public long getModificationTime() { return modificationTime; }
    public void setModificationTime(long modificationTime) { this.modificationTime = modificationTime; }
    public boolean isDirectory() { return directory; }
    public void setDirectory(boolean directory) { this.directory = directory; }
    public String getOwner() { return owner; }
    public void setOwner(String owner) { this.owner = owner; }
    public String getGroup() { return group; }
    public void setGroup(String group) { this.group = group; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public long getBlockSize() { return blockSize; }
    public void setBlockSize(long blockSize) { this.blockSize = blockSize; }
    public int getReplication() { return replication; }
    public void setReplication(int replication) { this.replication = replication; }
    public void setSymLink(String symLink) { this.symLink = symLink; }
    public void setPermissions(FilePermissions permissions) { this.permissions = permissions; }
}
