/*
 * Holds one outpatient date entry: date, weekDay, price, regSourceID and three integer subscribe
 * values, plus a mutable isCheck flag.
 */
package com.obsavan.ui.appointmentmvp.entity.eneityonline;

public class OutpatientInfo {
    private int am_subscribe;
    private String date;
    private int is_subscribe;
    private int pm_subscribe;
    private String price;
    private String regSourceID;
    private int weekDay;

    /**
     * Public and set directly, unlike the getter-only fields; it starts false.
     */
    public boolean isCheck;

    public int getAm_subscribe() {
        return am_subscribe;
    }

    public String getDate() {
        return date;
    }

    public int getIs_subscribe() {
        return is_subscribe;
    }

    public int getPm_subscribe() {
        return pm_subscribe;
    }

    public String getPrice() {
        return price;
    }

    public String getRegSourceID() {
        return regSourceID;
    }

    public int getWeekDay() {
        return weekDay;
    }
}
