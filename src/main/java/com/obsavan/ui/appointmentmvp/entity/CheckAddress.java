/*
 * Serializable data holder for an examination address, made of a department address string and a
 * type string, each read and written through a plain getter and setter.
 */
package com.obsavan.ui.appointmentmvp.entity;

import java.io.Serializable;

/**
 * 检查地址
 */
public class CheckAddress implements Serializable{
    private String department_address;
    private String type;

    public String getDepartment_address() {
        return department_address;
    }

    public void setDepartment_address(String department_address) {
        this.department_address = department_address;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
