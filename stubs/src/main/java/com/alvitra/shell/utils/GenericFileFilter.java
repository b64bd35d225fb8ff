// Stand-in for the host: a file chooser filter by file extension; folders always pass.
package com.alvitra.shell.utils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.filechooser.FileFilter;

public class GenericFileFilter extends FileFilter {

    private final String description;
    private final List<String> extensions;

    public GenericFileFilter(String description, String extension) {
        this(description, Arrays.asList(extension));
    }

    public GenericFileFilter(String description, List<String> extensions) {
        this.description = description;
        this.extensions = extensions;
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        String name = file.getName();
        return extensions.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
    }

    @Override
    public String getDescription() {
        return description;
    }
}
