// Stand-in for the host: the items of a list view, each shown with one icon.
package com.alvitra.service.ui.dialogs;

import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;

public class ListView {

    private final DefaultListModel<String> model = new DefaultListModel<>();
    private String elementIconPath;

    public ListView(List<String> elements) {
        model.addAll(elements);
    }

    public DefaultListModel<String> getModel() {
        return model;
    }

    public String getElementIconPath() {
        return elementIconPath;
    }

    public void setElementIconPath(String elementIconPath) {
        this.elementIconPath = elementIconPath;
    }

    public List<String> listElements() {
        return Collections.list(model.elements());
    }

    public void addElement(String element) {
        model.addElement(element);
    }

    public void removeElementAt(int index) {
        model.removeElementAt(index);
    }

    public Object getElementAt(int index) {
        return model.getElementAt(index);
    }

    public void setElementAt(String element, int index) {
        model.setElementAt(element, index);
    }

    public int size() {
        return model.size();
    }

    public boolean isEmpty() {
        return model.isEmpty();
    }

    public void clear() {
        model.clear();
    }
}
