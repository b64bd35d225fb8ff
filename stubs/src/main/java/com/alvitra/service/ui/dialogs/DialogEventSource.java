// Stand-in for the host: a selection made in one view of a dialog.
package com.alvitra.service.ui.dialogs;

import java.util.Collection;

public class DialogEventSource {

    public final String dialogName;
    public final Collection<ListViewNode> selectedViewNodes;
    /** The selected node first. */
    public final Object[] selectedPath;

    public DialogEventSource(String dialogName, Collection<ListViewNode> selectedViewNodes) {
        this.dialogName = dialogName;
        this.selectedViewNodes = selectedViewNodes;
        this.selectedPath = selectedViewNodes.toArray();
    }
}
