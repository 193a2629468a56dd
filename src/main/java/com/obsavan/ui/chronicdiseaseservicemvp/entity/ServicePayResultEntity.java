/*
 * Carries a pay status as a string, read only through getPayStatus.
 */
package com.obsavan.ui.chronicdiseaseservicemvp.entity;

public class ServicePayResultEntity {
    private String payStatus;

    public String getPayStatus() {
        return payStatus;
    }
}
