/*
 * Pairs a label with the linkphone string, both read through getters only.
 */
package com.obsavan.ui.healthbutler.entity;

public class HBCallInfo {
    private String label;
    private String linkphone;

    public String getLabel() {
        return label;
    }

    public String getLinkphone() {
        return linkphone;
    }
}
