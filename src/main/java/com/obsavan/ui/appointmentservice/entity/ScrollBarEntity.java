/*
 * Carries just a changeable select flag. The no-argument constructor leaves it false, Java's
 * default for boolean.
 */
package com.obsavan.ui.appointmentservice.entity;

public class ScrollBarEntity {
    private boolean select;

    public ScrollBarEntity() {
    }

    public ScrollBarEntity(boolean select) {
        this.select = select;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
