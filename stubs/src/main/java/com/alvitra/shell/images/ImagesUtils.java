// Stand-in for the host: icons of the shell's images package.
package com.alvitra.shell.images;

import com.alvitra.shell.utils.Trace;

import java.net.URL;

import javax.swing.ImageIcon;

public class ImagesUtils {

    /** The icon of that file name in this package, or null when there is none. */
    public static ImageIcon createImageIcon(String name) {
        URL url = ImagesUtils.class.getResource(name);
        if (url == null) {
            Trace.logError(ImagesUtils.class, "Couldn't find file: " + name);
            return null;
        }
        return new ImageIcon(url);
    }
}
