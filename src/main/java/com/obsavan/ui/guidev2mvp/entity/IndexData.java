/*
 * An id and a name, plus a selected flag. setSelected is the only mutator, so selection is the one
 * field that changes.
 */
package com.obsavan.ui.guidev2mvp.entity;

public class IndexData {
    private String id;
    private String name;
    /**
     * Defaults to false.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
