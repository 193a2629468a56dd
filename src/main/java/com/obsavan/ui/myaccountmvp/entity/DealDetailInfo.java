/*
 * One account transaction record: order number, type and business type, description, the other
 * user's name and photo, payment method and amount, voucher counts, status, remark and creation
 * time. Only orderNo, typeName, description and payMoney have setters. Those four can be
 * overwritten after the record is filled, while every other field is read-only.
 */
package com.obsavan.ui.myaccountmvp.entity;

public class DealDetailInfo {
    private String id;
    private String orderNo;
    private String type;
    private String typeName;
    private String businessType;
    private String description;
    private String destUserName;
    private String destUserImg;
    private String payMethod;
    /**
     * A double, so the amount reads 0.0 when never filled.
     */
    private double payMoney;
    /**
     * tradeVoucher, beforeSurplusVoucher and surplusVoucher are independent ints. Nothing here
     * computes one from the others, and each reads 0 when unset.
     */
    private int tradeVoucher;
    private int beforeSurplusVoucher;
    private int surplusVoucher;
    private String tradeStatus;
    /**
     * tradeStatus and tradStatus are separate fields with separate getters. A value in one says
     * nothing about the other.
     */
    private String tradStatus;
    private String remark;
    private long createTime;

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * One of the four setters. A caller can use it to replace the order number in place.
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDestUserName() {
        return destUserName;
    }

    public String getDestUserImg() {
        return destUserImg;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public int getTradeVoucher() {
        return tradeVoucher;
    }

    public int getBeforeSurplusVoucher() {
        return beforeSurplusVoucher;
    }

    public int getSurplusVoucher() {
        return surplusVoucher;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public String getTradStatus() {
        return tradStatus;
    }

    public String getRemark() {
        return remark;
    }

    public long getCreateTime() {
        return createTime;
    }
}
