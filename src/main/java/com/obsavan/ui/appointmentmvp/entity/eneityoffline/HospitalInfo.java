/*
 * Holds listing data for one hospital: address, distance, grade, id, logo URL, name and an int
 * social value, all read-only.
 */
package com.obsavan.ui.appointmentmvp.entity.eneityoffline;

public class HospitalInfo {
    private String address;
    /**
     * Primitive double, so it reads 0.0 when absent.
     */
    private double distance;
    private String grade;
    private String hospId;
    private String logoUrl;
    private String name;
    private int social;

    public String getAddress() {
        return address;
    }

    public double getDistance() {
        return distance;
    }

    public String getGrade() {
        return grade;
    }

    public String getHospId() {
        return hospId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }

    public int getSocial() {
        return social;
    }
}
