/*
 * Describes one service organization: hospital id and name, address, logo URL, latitude and
 * longitude, score, and order and service counts kept as strings. It implements Serializable, and
 * every field is a String or a double, so Java serialization can write all of them. The
 * one-argument constructor sets only the hospital id, leaving the other fields null or zero.
 */
package com.obsavan.ui.appointmentservice.entity;

import java.io.Serializable;

public class ServiceOrgEntity implements Serializable {
    private String address;
    private String hospitalId;
    private String hospitalName;
    private double latitude;
    private String logoUrl;
    private double longitude;
    private String orderNum;
    private double score;
    private String serviceNum;

    public ServiceOrgEntity() {
    }

    public ServiceOrgEntity(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getAddress() {
        return address;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public double getScore() {
        return score;
    }

    public String getServiceNum() {
        return serviceNum;
    }
}
