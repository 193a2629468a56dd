/*
 * A service type with an id, logo, name and a changeable select flag, made Serializable. The three
 * constructors set different subsets of these fields. The (String, String) form takes the id
 * first, while the three-argument form takes the name first, so check argument order at every call
 * site.
 */
package com.obsavan.ui.appointmentservice.entity;

import java.io.Serializable;

public class ServiceTypeEntity implements Serializable {
    private String id;
    private String logo;
    private String name;
    private boolean select;

    public ServiceTypeEntity() {
    }

    public ServiceTypeEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public ServiceTypeEntity(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public ServiceTypeEntity(String name, String id, boolean select) {
        this.name = name;
        this.id = id;
        this.select = select;
    }

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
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
