// Stand-in for the host: a file chooser over a fabric node's file system, which the stand-in's node shares with the shell.
package com.alvitra.shell.utils.ui.dirchooser;

import com.alvitra.shell.utils.GenericFileFilter;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.io.File;

import javax.swing.JFileChooser;

public class RemoteFileSystemView {

    /** The chosen file, or null when the user cancelled. */
    public static File showRemoteFileSystemDialog(SlangRequestTool invoker, RemoteFile initial, int fileSelectionMode, String title,
            GenericFileFilter filter) throws SlangRequestTool.SlangRequestException {
        JFileChooser chooser = new JFileChooser(initial);
        chooser.setFileSelectionMode(fileSelectionMode);
        chooser.setDialogTitle(title);
        chooser.setFileFilter(filter);
        return chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }
}
