/*
 * Holds one int, currentType, for passing as an event; the no-argument constructor chains to the
 * other with 1 as the default.
 */
package com.obsavan.ui.chronicdiseaseservicemvp.entity;

public class OrderStatusChangeEvent {
    private int currentType;

    public OrderStatusChangeEvent(int currentType) {
        this.currentType = currentType;
    }

    public OrderStatusChangeEvent() {
        this(1);
    }

    public int getCurrentType() {
        return currentType;
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }
}
