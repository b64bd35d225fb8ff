// Stand-in for the host: a component running on a fabric node, with the class path of its package.
package com.alvitra.sef;

import com.alvitra.cli.tlp.LocalFabricNode;

public class FabricComponent {

    private final LocalFabricNode node;
    private final PackageManifestManager packageManifestManager;

    public FabricComponent(LocalFabricNode node, ClassLoader packageClassLoader) {
        this.node = node;
        this.packageManifestManager = new PackageManifestManager(packageClassLoader);
    }

    public LocalFabricNode getNode() {
        return node;
    }

    public PackageManifestManager getPackageManifestManager() {
        return packageManifestManager;
    }
}
