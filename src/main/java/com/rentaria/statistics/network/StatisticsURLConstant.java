/*
 * Relative paths, with no leading slash, for the statistics endpoints that send module counts and
 * add a count collection.
 */
package com.rentaria.statistics.network;

/**
 * 统计服务  API
 */
public class StatisticsURLConstant {

    public static final String SEND_STATISTIC = "statistics/module/count/save";//发送统计

    /**
     * 新增统计
     **/
    public static final String COUNT_COLLECTION = "statistics/count/collection";

}
