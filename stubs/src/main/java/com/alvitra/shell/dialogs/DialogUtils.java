// Stand-in for the host: ready-made list dialogs of the shell.
package com.alvitra.shell.dialogs;

import com.alvitra.cli.ds.DataspaceType;
import com.alvitra.shell.utils.slang.SlangRequestTool;

public class DialogUtils {

    /** Lets the user choose one dataspace of the type from the names given to showDialog. */
    public static PreparedListDialog createDataspaceListDialog(SlangRequestTool invoker, DataspaceType type) {
        return new PreparedListDialog("Dataspaces (" + type.getName() + ")", "com/alvitra/shell/images/cloud_db.png");
    }
}
