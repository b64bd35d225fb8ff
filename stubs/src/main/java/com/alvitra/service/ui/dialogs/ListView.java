// Stand-in for the host: the items of a list view, each shown with one icon; also the model of the JList that shows them.
package com.alvitra.service.ui.dialogs;

import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;

public class ListView extends DefaultListModel<String> {

    private String elementIconPath;

    public ListView() {
    }

    public ListView(List<String> elements) {
        addAll(elements);
    }

    public DefaultListModel<String> getModel() {
        return this;
    }

    public String getElementIconPath() {
        return elementIconPath;
    }

    public void setElementIconPath(String elementIconPath) {
        this.elementIconPath = elementIconPath;
    }

    public List<String> listElements() {
        return Collections.list(elements());
    }
}
