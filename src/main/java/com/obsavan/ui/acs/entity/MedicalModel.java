/*
 * Describes one medication line as strings for name, dose, unit, frequency and method, plus an
 * integer status.
 */
package com.obsavan.ui.acs.entity;

public class MedicalModel {
    private String medName;
    private String dose;
    private String unit;
    private String frequency;
    private String method;
    /**
     * Primitive int, so an absent value reads as 0 rather than null.
     */
    private int status;

    public String getMedName() {
        return medName;
    }

    public String getDose() {
        return dose;
    }

    public String getUnit() {
        return unit;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getMethod() {
        return method;
    }

    public int getStatus() {
        return status;
    }
}
