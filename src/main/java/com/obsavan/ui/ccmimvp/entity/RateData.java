/*
 * Pairs descName with the ex string, both read-only through getters.
 */
package com.obsavan.ui.ccmimvp.entity;

public class RateData {
    private String descName;
    private String ex;

    public String getDescName() {
        return descName;
    }

    public String getEx() {
        return ex;
    }
}
