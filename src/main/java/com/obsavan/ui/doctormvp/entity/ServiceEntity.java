/*
 * Serializable record of one service listing: identifiers, display text, two prices, and a service
 * period stored as a count plus a unit string. Apart from plain accessors, two methods build price
 * labels from payPrice, serviceTimeNum and serviceTimeUnit. isSelected is a local flag that the
 * setter changes.
 */
package com.obsavan.ui.doctormvp.entity;

import java.io.Serializable;

public class ServiceEntity implements Serializable {
    private String hospitalId;
    private String serviceId;
    private String serviceName;
    private String teamName;
    private String teamId;
    private String banner;
    private int priceSet;
    /**
     * Neither price label reads originalPrice; only payPrice is used.
     */
    private double originalPrice;
    private double payPrice;
    private int serviceTimeNum;
    private String serviceTimeUnit;
    private String intro;
    private String freeText;
    /**
     * The field starts false, so a new or deserialized-without-flag instance is unselected until
     * setSelected(true) is called.
     */
    private boolean isSelected = false;

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getPriceSet() {
        return priceSet;
    }

    public void setPriceSet(int priceSet) {
        this.priceSet = priceSet;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getFreeText() {
        return freeText;
    }

    public void setFreeText(String freeText) {
        this.freeText = freeText;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public int getServiceTimeNum() {
        return serviceTimeNum;
    }

    public void setServiceTimeNum(int serviceTimeNum) {
        this.serviceTimeNum = serviceTimeNum;
    }

    public String getServiceTimeUnit() {
        return serviceTimeUnit;
    }

    public void setServiceTimeUnit(String serviceTimeUnit) {
        this.serviceTimeUnit = serviceTimeUnit;
    }

    /**
     * A payPrice of exactly 0 returns the free label. Otherwise the amount is followed by the
     * per-period suffix, and the count is left out when it is 1. For example, payPrice 30.0 with
     * unit "月" gives "30.0元/月" for count 1 and "30.0元/3月" for count 3, because a double always
     * prints its decimal part.
     */
    public String showPrice() {
        return payPrice == 0 ? "免费" : payPrice + "元/" + (serviceTimeNum == 1 ? serviceTimeUnit : (serviceTimeNum + serviceTimeUnit));
    }

    /**
     * Builds the same suffix as showPrice but without the amount, and never returns the free
     * label. For example, count 1 with unit "月" gives "元/月".
     */
    public String getUnitl() {
        return "元/" + (serviceTimeNum == 1 ? serviceTimeUnit : (serviceTimeNum + serviceTimeUnit));
    }
}
