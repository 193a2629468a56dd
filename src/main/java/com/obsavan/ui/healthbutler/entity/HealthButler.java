/*
 * Mutable data holder for a profile: identity and contact strings, service counters as ints, times
 * kept as strings, and an int use status.
 */
package com.obsavan.ui.healthbutler.entity;

public class HealthButler {
    public String userId;
    public String realName;
    public String account;
    public String sex;
    public int age;
    public String linkphone;
    public String address;
    public String idCard;
    public String headImageUrl;
    public String manifesto;
    public int serviceCount;
    public int serviceDate;
    public int clientUserCount;
    public String updateTime;
    public String createTime;
    public int useStatus;
    public String birthday;
}
