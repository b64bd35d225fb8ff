// Stand-in for the host: what a plug-in is called and what its environment setup installs.
package com.alvitra.shell.navigator.nodes.properties;

import java.util.ArrayList;

public abstract class AbstractPluginConfig {

    private final String pluginName;
    private final String shortPluginName;
    private final String versionIcon;
    private final ArrayList<ArtifactProperties> artifacts;
    private final String folder;

    public AbstractPluginConfig(String pluginName, String shortPluginName, String versionIcon, ArrayList<ArtifactProperties> artifacts,
            String folder, String installWizardIconBase) {
        this.pluginName = pluginName;
        this.shortPluginName = shortPluginName;
        this.versionIcon = versionIcon;
        this.artifacts = artifacts;
        this.folder = folder;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getShortPluginName() {
        return shortPluginName;
    }

    public ArrayList<ArtifactProperties> getArtifacts() {
        return artifacts;
    }

    /** The icon of the plug-in's root node, or null for none. */
    public String getVersionIcon() {
        return versionIcon;
    }

    public String getVersionToolTip() {
        return null;
    }

    /** Added to the root node's name while it shows a version icon. */
    public String getNameSuffix() {
        return null;
    }

    /** The plug-in's folder, where the environment setup takes its archives from. */
    public String getFolder() {
        return folder;
    }
}
