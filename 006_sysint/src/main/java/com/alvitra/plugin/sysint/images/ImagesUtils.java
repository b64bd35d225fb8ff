/*
 * Loads a Swing icon from a classpath resource; a path without a leading slash resolves against
 * this class's package.
 */
package com.alvitra.plugin.sysint.images;

import com.alvitra.shell.utils.Trace;

import java.net.URL;

import javax.swing.ImageIcon;

public class ImagesUtils {
	
	  public static ImageIcon createImageIcon(String path) {
	        URL imgURL = ImagesUtils.class.getResource(path);
	        if (imgURL != null) {
	            return new ImageIcon(imgURL);
	        } else {
	            // Missing resource: logged, and the caller gets null.
	            Trace.logError(ImagesUtils.class, "Couldn't find file: " + path);
	            return null;
	        }
	    }

}
