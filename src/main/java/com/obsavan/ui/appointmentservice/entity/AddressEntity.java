/*
 * Holds a name and a selection flag. The name is fixed once constructed, and only the flag can
 * change afterwards.
 */
package com.obsavan.ui.appointmentservice.entity;

public class AddressEntity {
    private String name;
    private boolean select;

    public AddressEntity() {
    }

    public AddressEntity(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
