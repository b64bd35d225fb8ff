// Stand-in for the host: the class path of a package loaded on the server.
package com.alvitra.sef;

public class PackageManifestManager {

    private final ClassLoader manifestClassLoader;

    public PackageManifestManager(ClassLoader manifestClassLoader) {
        this.manifestClassLoader = manifestClassLoader;
    }

    public ClassLoader getManifestClassLoader() {
        return manifestClassLoader;
    }
}
