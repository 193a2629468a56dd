/*
 * A title with a selected flag. The title is fixed at construction, while selected starts false
 * and can be toggled.
 */
package com.obsavan.ui.appointmentservice.entity;

public class SingleEntity {
    private String title;
    private boolean selected;

    public SingleEntity() {
    }

    public SingleEntity(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
