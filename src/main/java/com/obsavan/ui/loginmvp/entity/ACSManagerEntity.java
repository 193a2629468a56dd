/*
 * Holds one access-settings record as plain string fields with getters and setters. It implements
 * Serializable, so a record can travel through Java serialization, for example as an Intent or
 * Bundle extra. LaunchActivityMvpV3 only checks that a record arrived through onAcsManagerLoaded
 * and grants access; it reads none of these fields.
 */
package com.obsavan.ui.loginmvp.entity;

import java.io.Serializable;

public class ACSManagerEntity implements Serializable {

    private String userType;
    private String userId;
    private String openAppAcsDisplay;
    private String openAppAcs;

    //操作者信息
    private String operationDoctorId;
    private String operationHospitalId;


    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOpenAppAcsDisplay() {
        return openAppAcsDisplay;
    }

    public void setOpenAppAcsDisplay(String openAppAcsDisplay) {
        this.openAppAcsDisplay = openAppAcsDisplay;
    }

    public String getOpenAppAcs() {
        return openAppAcs;
    }

    public void setOpenAppAcs(String openAppAcs) {
        this.openAppAcs = openAppAcs;
    }

    public String getOperationDoctorId() {
        return operationDoctorId;
    }

    public void setOperationDoctorId(String operationDoctorId) {
        this.operationDoctorId = operationDoctorId;
    }

    public String getOperationHospitalId() {
        return operationHospitalId;
    }

    public void setOperationHospitalId(String operationHospitalId) {
        this.operationHospitalId = operationHospitalId;
    }

}
