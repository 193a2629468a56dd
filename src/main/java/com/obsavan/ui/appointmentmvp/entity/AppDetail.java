/*
 * Holds the full detail of one appointment: patient identity and birthday, doctor, hospital and
 * section, schedule, order and payment data, and several integer status codes. Fields have no
 * setters and are read through getters, and Patient(AppDetail) copies a subset of them into a
 * Patient. setAge is the only method with logic, turning appUserBirthday into an age string
 * through DateUtils.
 */
package com.obsavan.ui.appointmentmvp.entity;

import android.text.TextUtils;

import com.rentaria.util.date.DateUtils;

import java.math.BigDecimal;

public class AppDetail {
    private String address;
    /**
     * Int, so an absent value reads as 0; AppOrder and AppointmentTimer declare amOrPm the same
     * way.
     */
    private int amOrPm;
    private String appId;
    private String appNo;
    private String appUserAccount;
    /**
     * Read by setAge, which parses it with DateUtils.FORMAT_SHORT, so its text has to follow that
     * format to yield an age.
     */
    private String appUserBirthday;
    private String appUserHeadImg;
    /**
     * Copied as-is into Patient.appUserId by Patient(AppDetail).
     */
    private String appUserId;
    private String appUserIdCard;
    private String appUserIllness;
    private String appUserName;
    private String appUserSex;
    private String cardNo;
    private String cardType;
    private String date;
    private String description;
    private String docAccount;
    /**
     * Copied into Patient.doctorId, a field with a different name.
     */
    private String docId;
    private String endTime;
    private String foreignId;
    private String headImg;
    private String hospId;
    private String hospName;
    private String hospOrderNo;
    private String hospType;
    private String jobTitle;
    private int medicalStatus;
    /**
     * Patient(AppDetail) copies this value into docName, so there it is treated as the doctor's
     * name.
     */
    private String name;
    private String orderId;
    private String orderNo;
    private int payStatus;
    /**
     * BigDecimal here, while AppOrder, CheckInfo and MedcareInfo carry price as a String.
     */
    private BigDecimal price;
    private String processType;
    private String reason;
    private String remark;
    private String secId;
    private String secName;
    private String startTime;
    private int status;
    private int treatmentStatus;
    /**
     * String here, though AppOrder declares weekDay as an int.
     */
    private String weekDay;

    public String getAddress() {
        return address;
    }

    public int getAmOrPm() {
        return amOrPm;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppNo() {
        return appNo;
    }

    public String getAppUserAccount() {
        return appUserAccount;
    }

    public String getAppUserBirthday() {
        return appUserBirthday;
    }

    public String getAppUserHeadImg() {
        return appUserHeadImg;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public String getAppUserIdCard() {
        return appUserIdCard;
    }

    public String getAppUserIllness() {
        return appUserIllness;
    }

    public String getAppUserName() {
        return appUserName;
    }

    public String getAppUserSex() {
        return appUserSex;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getDocAccount() {
        return docAccount;
    }

    public String getDocId() {
        return docId;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getForeignId() {
        return foreignId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getHospId() {
        return hospId;
    }

    public String getHospName() {
        return hospName;
    }

    public String getHospOrderNo() {
        return hospOrderNo;
    }

    public String getHospType() {
        return hospType;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public int getMedicalStatus() {
        return medicalStatus;
    }

    public String getName() {
        return name;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getProcessType() {
        return processType;
    }

    public String getReason() {
        return reason;
    }

    public String getRemark() {
        return remark;
    }

    public String getSecId() {
        return secId;
    }

    public String getSecName() {
        return secName;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public int getTreatmentStatus() {
        return treatmentStatus;
    }

    public String getWeekDay() {
        return weekDay;
    }

    /** The patient's age from the birthday, e.g. "45岁"; "" without a birthday. */
    public String setAge() {
        // TextUtils.isEmpty is true for null as well as for an empty string, so DateUtils.parse is
        // only reached with a non-empty birthday.
        if (TextUtils.isEmpty(appUserBirthday)) return "";
        // Despite its set prefix it changes no field: the parsed date goes to DateUtils.getAge and
        // the number is joined with the suffix into a new string.
        return DateUtils.getAge(DateUtils.parse(appUserBirthday, DateUtils.FORMAT_SHORT)) + "岁";
    }
}
