/*
 * Read-only hospital detail: address, hospital image, informDesc text and name, all strings with
 * getters only.
 */
package com.obsavan.ui.familydoctor.entity;

public class HospInfo {
    private String address;
    private String hospitalImage;
    private String informDesc;
    private String name;

    public String getAddress() {
        return address;
    }

    public String getHospitalImage() {
        return hospitalImage;
    }

    public String getInformDesc() {
        return informDesc;
    }

    public String getName() {
        return name;
    }
}
