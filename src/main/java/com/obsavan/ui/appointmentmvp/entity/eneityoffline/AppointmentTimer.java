/*
 * Holds one schedule entry with a date, weekDay, amOrPm value, current and total counts and a
 * status, plus a mutable isCheck flag.
 */
package com.obsavan.ui.appointmentmvp.entity.eneityoffline;

public class AppointmentTimer {
    private int amOrPm;
    private int currentCount;
    private String date;
    private int status;
    private int totalCount;
    private int weekDay;

    /**
     * Public and written directly, not through a setter; it starts false.
     */
    public boolean isCheck;

    public int getAmOrPm() {
        return amOrPm;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public String getDate() {
        return date;
    }

    public int getStatus() {
        return status;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getWeekDay() {
        return weekDay;
    }
}
