/*
 * Serializable holder of four int values and one department address, with no logic linking them.
 * Its field names keep underscores, unlike OrderDetail, and its getter and setter names follow
 * that spelling.
 */
package com.obsavan.ui.appointmentmvp.entity;

import java.io.Serializable;

public class WaitNum implements Serializable {
    private int is_checkin;

    public int getIs_checkin() {
        return is_checkin;
    }

    public void setIs_checkin(int is_checkin) {
        this.is_checkin = is_checkin;
    }

    public int getWait_num() {
        return wait_num;
    }

    public void setWait_num(int wait_num) {
        this.wait_num = wait_num;
    }

    public String getDepartment_address() {
        return department_address;
    }

    public void setDepartment_address(String department_address) {
        this.department_address = department_address;
    }


    public int getIs_after() {
        return is_after;
    }

    public void setIs_after(int is_after) {
        this.is_after = is_after;
    }

    public int getRow_number_count() {
        return row_number_count;
    }

    public void setRow_number_count(int row_number_count) {
        this.row_number_count = row_number_count;
    }

    /**
     * The fields are declared after their accessors. The ints read 0 when absent, so a missing
     * wait_num cannot be told apart from a count of zero.
     */
    private int wait_num;
    private String department_address;
    private int is_after;
    private int row_number_count;


}
