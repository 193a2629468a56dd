/*
 * Serializable record joining patient, doctor, hospital, section and schedule fields, read through
 * getters. It is built either empty or from an AppDetail, whose constructor copies a fixed subset
 * of values under partly different names while every other field keeps its default. getAge is the
 * one computed value, derived from birthdayStr through DateUtils.
 */
package com.obsavan.ui.appointmentmvp.entity;

import com.rentaria.util.date.DateUtils;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
 * renaming fields changes it for already serialized copies.
 */
public class Patient implements Serializable {
    private int amOrPm;
    private String appId;
    private String appUserAge;
    private String appUserHeadImg;
    private String appUserId;
    private String appUserName;
    private String appUserSex;
    private String birthdayStr;
    private String date;
    private String description;
    private String docHeadImg;
    private String docJobTitle;
    private String docName;
    private String docSex;
    private String doctorId;
    private String doctorName;
    private String endTime;
    private String hospAddress;
    private String hospId;
    private String hospName;
    private String illness;
    private String no;
    private String orderId;
    private String reason;
    private String sectionId;
    private String sectionName;
    private String startTime;
    private int status;

    /**
     * Leaves every String null and every int 0.
     */
    public Patient() {
    }

    /**
     * Copies 11 values; the patient name, sex, birthday, date, start and end times, reason,
     * description and amOrPm stay unset although AppDetail carries them, so getAge on such an
     * instance reads a null birthdayStr. A null appDetail throws NullPointerException at the first
     * getter.
     */
    public Patient(AppDetail appDetail) {
        this.appId = appDetail.getAppId();
        this.appUserId = appDetail.getAppUserId();
        // docId lands in doctorId, while doctorName stays null and the name two lines down goes
        // into docName instead.
        this.doctorId = appDetail.getDocId();
        this.docName = appDetail.getName();
        this.hospId = appDetail.getHospId();
        this.hospName = appDetail.getHospName();
        // AppDetail's address becomes hospAddress.
        this.hospAddress = appDetail.getAddress();
        this.sectionId = appDetail.getSecId();
        this.sectionName = appDetail.getSecName();
        this.status = appDetail.getStatus();
        this.orderId = appDetail.getOrderId();
    }

    public String getAge() {
        // Unlike AppDetail.setAge there is no empty check: birthdayStr goes straight to
        // DateUtils.parse with FORMAT_SHORT, and the number from getAge gets the suffix appended.
        return DateUtils.getAge(DateUtils.parse(birthdayStr, DateUtils.FORMAT_SHORT)) + "岁";
    }

    public int getAmOrPm() {
        return amOrPm;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppUserAge() {
        return appUserAge;
    }

    public String getAppUserHeadImg() {
        return appUserHeadImg;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public String getAppUserName() {
        return appUserName;
    }

    public String getAppUserSex() {
        return appUserSex;
    }

    public String getBirthdayStr() {
        return birthdayStr;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getDocHeadImg() {
        return docHeadImg;
    }

    public String getDocJobTitle() {
        return docJobTitle;
    }

    public String getDocName() {
        return docName;
    }

    public String getDocSex() {
        return docSex;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getHospAddress() {
        return hospAddress;
    }

    public String getHospId() {
        return hospId;
    }

    public String getHospName() {
        return hospName;
    }

    public String getIllness() {
        return illness;
    }

    public String getNo() {
        return no;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getReason() {
        return reason;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }
}
