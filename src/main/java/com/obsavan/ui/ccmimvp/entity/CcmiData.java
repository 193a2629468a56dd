/*
 * Serializable, read-only record of a medication entry for a patient: creator identity, medication
 * id and name, dose with its unit, method, frequency, a cycle count with its unit, begin and end
 * times, hospital, section and patient contact details. Getters only, so instances are filled
 * elsewhere and only read here.
 */
package com.obsavan.ui.ccmimvp.entity;

import java.io.Serializable;

/**
 * Implements Serializable without a declared serialVersionUID, so the JVM derives one from the
 * class shape. Adding or removing a field changes it, and previously serialized instances then
 * fail to read back.
 */
public class CcmiData implements Serializable {
    private String beginTime;
    private String createUserId;
    private String createUserName;
    private String createUserType;
    /**
     * cycleTimeNum is an int that is only meaningful together with the String cycleTimeUnit.
     */
    private int cycleTimeNum;
    private String cycleTimeUnit;
    /**
     * dose is a double that pairs with the unit string; it is 0.0 when unset.
     */
    private double dose;
    private String endTime;
    private String frequency;
    private String hospName;
    private String id;
    /**
     * isRemain is an int, not a boolean; getIsRemain returns the raw value.
     */
    private int isRemain;
    private String medId;
    private String medName;
    private String method;
    private String number;
    private String patientId;
    private String patientName;
    private String patientPhone;
    private String rateTime;
    private String remark;
    private String section;
    private String unit;

    public String getBeginTime() {
        return beginTime;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getCreateUserType() {
        return createUserType;
    }

    public int getCycleTimeNum() {
        return cycleTimeNum;
    }

    public String getCycleTimeUnit() {
        return cycleTimeUnit;
    }

    public double getDose() {
        return dose;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getHospName() {
        return hospName;
    }

    public String getId() {
        return id;
    }

    public int getIsRemain() {
        return isRemain;
    }

    public String getMedId() {
        return medId;
    }

    public String getMedName() {
        return medName;
    }

    public String getMethod() {
        return method;
    }

    public String getNumber() {
        return number;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientPhone() {
        return patientPhone;
    }

    public String getRateTime() {
        return rateTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getSection() {
        return section;
    }

    public String getUnit() {
        return unit;
    }
}
