// Stand-in for the host: hears a dialog's buttons (by action command) and the selections in its views.
package com.alvitra.service.ui.dialogs;

import java.awt.event.ActionListener;

public interface DialogListener extends ActionListener {

    void viewSelectionOccured(DialogEventSource e);
}
