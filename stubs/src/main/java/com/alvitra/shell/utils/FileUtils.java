// Stand-in for the host: file helpers of the shell.
package com.alvitra.shell.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class FileUtils {

    /** Deletes the folder with all it holds; nothing to do when it does not exist. */
    public static void deleteDirectory(File dir) throws IOException {
        if (!dir.exists()) {
            return;
        }
        for (Path p : walk(dir.toPath(), Comparator.reverseOrder())) {
            Files.delete(p);
        }
    }

    /** Copies the folder's content into dst, making the folders it needs. */
    public static void copyFolder(File src, File dst, CopyOption... options) throws IOException {
        Path from = src.toPath();
        for (Path p : walk(from, Comparator.naturalOrder())) {
            Path target = dst.toPath().resolve(from.relativize(p).toString());
            if (Files.isDirectory(p)) {
                Files.createDirectories(target);
            } else {
                Files.copy(p, target, options);
            }
        }
    }

    /** Deletes every file of that name in the folder and the folders under it. */
    public static void removeAllFiles(File dir, String fileName) throws IOException {
        for (Path p : walk(dir.toPath(), Comparator.naturalOrder())) {
            if (p.getFileName().toString().equals(fileName) && Files.isRegularFile(p)) {
                Files.delete(p);
            }
        }
    }

    private static List<Path> walk(Path root, Comparator<Path> order) throws IOException {
        try (Stream<Path> paths = Files.walk(root)) {
            return paths.sorted(order).collect(Collectors.toList());
        }
    }
}
