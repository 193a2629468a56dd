/*
 * Holds the medicine plan values a user enters, passed as one object into
 * CcmiPlanPresenter.savePlan, which copies each getter into the save request. Most fields go out
 * under their own names, while cycleUnit and cycleNum are sent as cycleTimeUnit and cycleTimeNum.
 * The setters let a caller change single values after construction.
 */
package com.obsavan.ui.ccmimvp.entity;

public class CCMIParams {

    private String medName;//药品名称；
    /**
     * A double, so fractional amounts such as 0.5 reach the request's dose value unchanged.
     */
    private double dose;	//计量
    private int cycleNum;	//周期
    private String unit;	//单位
    private String cycleUnit;	//周期单位
    /**
     * savePlan sends this int as it is, so the server receives the number 0 or 1 rather than a
     * boolean.
     */
    private int isRemain = 1;	//是否剩余，0/1
    private String frequency;	//次数
    private String method;	//方法
    private String remark;//备注

    /**
     * Arguments follow the field order and nothing is checked, so null strings or a zero dose
     * reach savePlan unchanged.
     */
    public CCMIParams(String medName, double dose, int cycleNum,
                      String unit, String cycleUnit, int isRemain,
                      String frequency, String method, String remark) {
        this.medName = medName;
        this.dose = dose;
        this.cycleNum = cycleNum;
        this.unit = unit;
        this.cycleUnit = cycleUnit;
        this.isRemain = isRemain;
        this.frequency = frequency;
        this.method = method;
        this.remark = remark;
    }

    public String getMedName() {
        return medName;
    }

    public void setMedName(String medName) {
        this.medName = medName;
    }

    public double getDose() {
        return dose;
    }

    public void setDose(double dose) {
        this.dose = dose;
    }

    public int getCycleNum() {
        return cycleNum;
    }

    public void setCycleNum(int cycleNum) {
        this.cycleNum = cycleNum;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCycleUnit() {
        return cycleUnit;
    }

    public void setCycleUnit(String cycleUnit) {
        this.cycleUnit = cycleUnit;
    }

    public int getIsRemain() {
        return isRemain;
    }

    public void setIsRemain(int isRemain) {
        this.isRemain = isRemain;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
