/*
 * Same shape as AddressEntity: a fixed name and a select flag, which is the only field that can
 * change after construction.
 */
package com.obsavan.ui.appointmentservice.entity;

public class ServiceMainBodyEntity {
    private String name;
    private boolean select;

    public ServiceMainBodyEntity() {
    }

    public ServiceMainBodyEntity(String name, boolean select) {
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
