/*
 * Read-only appointment summary: appointment and order ids, doctor name, head image and sex,
 * hospital name and type, section, line type, date, weekday, an amOrPm value, and start and end
 * times, plus a public isSelected flag.
 */
package com.obsavan.ui.homemvp.entity;

public class AppointmentIndexVo {
    private String appId;
    private String orderId;
    private String docName;
    private String docHeadImg;
    private String docSex;
    private String hospName;
    private String hospType;
    private String section;
    private String lineType;
    private String date;
    /**
     * weekDay and amOrPm are raw ints; this class does not map them to names.
     */
    private int weekDay;
    private int amOrPm;
    private String startTime;
    private String endTime;

    public String getAppId() {
        return appId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getDocName() {
        return docName;
    }

    public String getDocHeadImg() {
        return docHeadImg;
    }

    public String getDocSex() {
        return docSex;
    }

    public String getHospName() {
        return hospName;
    }

    public String getHospType() {
        return hospType;
    }

    public String getSection() {
        return section;
    }

    public String getLineType() {
        return lineType;
    }

    public String getDate() {
        return date;
    }

    public int getWeekDay() {
        return weekDay;
    }

    public int getAmOrPm() {
        return amOrPm;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
    /**
     * A public field written directly, with no setter, unlike every other field here. It defaults
     * to false.
     */
    public boolean isSelected;
}
