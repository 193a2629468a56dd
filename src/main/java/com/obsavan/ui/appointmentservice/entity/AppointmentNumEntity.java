/*
 * Read-only holder of appointment counts: an int limit flag, a daily limit, a total and a total
 * limit, plus a list of per-date entries.
 */
package com.obsavan.ui.appointmentservice.entity;

import java.util.List;

public class AppointmentNumEntity {
    private int appLimitFlag;
    private int dayNumLimit;
    private List<NumDetail> list;
    private int totalNum;
    private int totalNumLimit;

    public int getAppLimitFlag() {
        return appLimitFlag;
    }

    public int getDayNumLimit() {
        return dayNumLimit;
    }

    public List<NumDetail> getList() {
        return list;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getTotalNumLimit() {
        return totalNumLimit;
    }

    /**
     * One entry of that list: a date string paired with an int num. Both are read-only.
     */
    public static class NumDetail {
        private String date;
        private int num;

        public String getDate() {
            return date;
        }

        public int getNum() {
            return num;
        }
    }
}
