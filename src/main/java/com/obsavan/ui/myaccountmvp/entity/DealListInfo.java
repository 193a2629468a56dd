/*
 * Models one row of the account transaction list: a trade's type, status, amount, voucher counts,
 * balances, creation time and icon. The five-argument constructor fills the type, name, balance,
 * time and voucher amount, and setters supply the rest. The status is stored as a raw code and
 * read back either raw or as a display label.
 */
package com.obsavan.ui.myaccountmvp.entity;

import java.io.Serializable;

public class DealListInfo implements Serializable {
    /**
     * These are the same four codes with the same values as in AccountPayResult, and
     * getTradeStatus maps each one to its label.
     */
    public static String STATUS_ING = "status_ing";

    public static String STATUS_FAILURE = "status_failure";

    public static String STATUS_SUCCESS = "status_success";

    public static String STATUS_TIMEOUT = "status_timeout";
    private String id;

    private String typeName;

    private String type;

    private String tradeStatus;

    /**
     * The trade amount is a double, while the balances below are int or String. No conversion
     * between them happens here.
     */
    private double tradeMoney;

    private String businessType;

    private int surplusMoney;

    private String beforeSurplusMoney;

    private int tradeVoucher;

    private int surplusVoucher;

    private long createTime;

    private String beforeSurplusVoucher;
    private String icon;

    /**
     * Leaves id, tradeStatus, tradeMoney and the other fields it does not set at null or zero.
     * getTradeStatus therefore throws until setTradeStatus has run.
     */
    public DealListInfo(String type, String typeName, int surplusMoney, long createTime, int tradeVoucher) {
        this.type = type;
        this.typeName = typeName;
        this.surplusMoney = surplusMoney;
        this.createTime = createTime;
        this.tradeVoucher = tradeVoucher;
    }

    public String getBeforeSurplusVoucher() {
        return beforeSurplusVoucher;
    }

    public void setBeforeSurplusVoucher(String beforeSurplusVoucher) {
        this.beforeSurplusVoucher = beforeSurplusVoucher;
    }

    public String getBeforeSurplusMoney() {
        return beforeSurplusMoney;
    }

    public void setBeforeSurplusMoney(String beforeSurplusMoney) {
        this.beforeSurplusMoney = beforeSurplusMoney;
    }

    public int getSurplusVoucher() {
        return surplusVoucher;
    }

    public void setSurplusVoucher(int surplusVoucher) {
        this.surplusVoucher = surplusVoucher;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getSurplusMoney() {
        return surplusMoney;
    }

    public void setSurplusMoney(int surplusMoney) {
        this.surplusMoney = surplusMoney;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public double getTradeMoney() {
        return tradeMoney;
    }

    public void setTradeMoney(double tradeMoney) {
        this.tradeMoney = tradeMoney;
    }

    public int getTradeVoucher() {
        return tradeVoucher;
    }

    public void setTradeVoucher(int tradeVoucher) {
        this.tradeVoucher = tradeVoucher;
    }

    /**
     * Returns the display label, so status_timeout becomes 交易超时. To compare with the STATUS_
     * constants, use getStatus, because a mapped label never equals them.
     */
    public String getTradeStatus() {
        return tradeStatus.replace(STATUS_ING, "交易中").replace(STATUS_FAILURE, "交易失败").replace(STATUS_SUCCESS, "交易成功").replace(STATUS_TIMEOUT, "交易超时");
    }

    /**
     * Returns the raw code as stored, without mapping.
     */
    public String getStatus() {
        return tradeStatus;
    }

    /**
     * Store the raw code here, not a label, or getStatus and comparisons with the constants stop
     * matching.
     */
    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
