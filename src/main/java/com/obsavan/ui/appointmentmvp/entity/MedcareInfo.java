/*
 * Holds one medcare record: appointment, user and doctor ids, hospital order number and type, its
 * own id, a String price and an int status. It has exactly CheckInfo's fields and getters, yet the
 * two share no supertype beyond Object, so code written for one does not accept the other.
 */
package com.obsavan.ui.appointmentmvp.entity;

public class MedcareInfo {
    private String appId;
    private String appUserId;
    private String docId;
    private String hospOrderNo;
    private String hospType;
    private String id;
    private String price;
    private int status;

    public String getAppId() {
        return appId;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public String getDocId() {
        return docId;
    }

    public String getHospOrderNo() {
        return hospOrderNo;
    }

    public String getHospType() {
        return hospType;
    }

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }
}
