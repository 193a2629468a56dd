/*
 * Holds one statistics record: an action type, a count, and optionally a hospId or request URL.
 * HeaderUtil reads it back from stored JSON through Gson and copies its type, hospId and count
 * into request headers.
 */
package com.rentaria.statistics.entity;

import android.text.TextUtils;

public class StatisticVo {

    //私有化属性设置私有化,给出公有的get和set方法
    private String handleType;
    private Long statisticCount;
    private String requestUrl;
    private String hospId;

    /**
     * Base constructor. The other two chain to it, so handleType and statisticCount are always set
     * in one place.
     */
    public StatisticVo(String type, long count) {
        super();
        this.handleType = type;
        this.statisticCount = count;
    }

    public StatisticVo(String type, String hospId, long count) {
        this(type, count);
        this.hospId = hospId;
    }

    /**
     * The count starts at 0 because this form records a URL rather than a tally.
     */
    public StatisticVo(String type, String requestUrl) {
        this(type, 0);
        this.requestUrl = requestUrl;

    }


    public String getHandleType() {
        return handleType;
    }

    public void setHandleType(String handleType) {
        this.handleType = handleType;
    }

    public long getStatisticCount() {
        return statisticCount;
    }

    public void setStatisticCount(long statisticCount) {
        this.statisticCount = statisticCount;
    }

    /**
     * A null or empty hospId falls back to the fixed id "medcare_system", so HeaderUtil never
     * sends an empty hospId header.
     */
    public String getHospId() {
        return TextUtils.isEmpty(hospId) ? "medcare_system" : hospId;
    }

    public void setHospId(String hospId) {
        this.hospId = hospId;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }
}
