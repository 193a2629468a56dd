/*
 * Two read-only ints, serviceCount and serviceDate, each 0 when unset.
 */
package com.obsavan.ui.healthbutler.entity;

public class HBServices {
    private int serviceCount;
    private int serviceDate;

    public int getServiceCount() {
        return serviceCount;
    }

    public int getServiceDate() {
        return serviceDate;
    }
}
