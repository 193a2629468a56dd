/*
 * Summarises one appointment order with read-only getters and no logic: patient, doctor, hospital
 * and section, date and weekDay, order and payment ids with integer statuses, and a price. It
 * overlaps AppDetail but stores some of the same values in different types.
 */
package com.obsavan.ui.appointmentmvp.entity;

public class AppOrder {
    private int amOrPm;
    private String appId;
    private String appNo;
    private String appUserId;
    private String appUserName;
    private String appUserSex;
    private String date;
    private String headImg;
    private String hospName;
    private String hospType;
    private String jobTitle;
    /**
     * Also present on Hospital, but not on AppDetail.
     */
    private String lineType;
    private String name;
    private String orderId;
    /**
     * Primitive ints such as payStatus and status default to 0, which cannot be told apart from a
     * 0 that was actually supplied.
     */
    private int payStatus;
    /**
     * String here, whereas AppDetail holds price as BigDecimal, so moving values between the two
     * needs a conversion.
     */
    private String price;
    private String processType;
    private String secName;
    private int status;
    /**
     * Int here but String in AppDetail; as a primitive it reads 0 when absent.
     */
    private int weekDay;

    public int getAmOrPm() {
        return amOrPm;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppNo() {
        return appNo;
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

    public String getDate() {
        return date;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getHospName() {
        return hospName;
    }

    public String getHospType() {
        return hospType;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getLineType() {
        return lineType;
    }

    public String getName() {
        return name;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getPrice() {
        return price;
    }

    public String getProcessType() {
        return processType;
    }

    public String getSecName() {
        return secName;
    }

    public int getStatus() {
        return status;
    }

    public int getWeekDay() {
        return weekDay;
    }
}
