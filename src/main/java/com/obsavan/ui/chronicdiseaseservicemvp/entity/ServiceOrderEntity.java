/*
 * Holds one service order as a Serializable bean whose plain accessors store and return each field
 * unchanged, with no validation, defaults or derived values. It overlaps heavily with
 * ServiceListEntity but is not interchangeable with it: createTime is a long here and a String
 * there, and only this type has tradeNo. The four int status fields are primitives, so they read 0
 * when no value was supplied, which matches none of the codes listed in their comments.
 */
package com.obsavan.ui.chronicdiseaseservicemvp.entity;

import java.io.Serializable;

public class ServiceOrderEntity implements Serializable{

    private String id;
    private String sharding;
    private String serviceId;
    private String submitUserId;
    private String submitUserType;
    private String submitUserName;
    private String submitUserAccount;
    /**
     * A long here, whereas ServiceListEntity stores createTime as a String, so copying between the
     * two types needs an explicit conversion; 0 means no value was supplied.
     */
    private long createTime;
    private long updateTime;

    private String orderNo;

    private String monthSharding;
    private String signDocId;
    private String serviceName;
    /**
     * Has no matching field in ServiceListEntity, so that type cannot carry this value.
     */
    private String tradeNo;
    /**
     * A String, unlike createTime and updateTime, and getBeginDate returns it exactly as stored.
     */
    private String beginDate;

    /**
     * Independent of orderNo; nothing here requires either one to be set.
     */
    private String renewalNo;

    //1：首笔付费 2：续费
    private int payType;
    //1:微信 2:线下支付
    private int payMethod;
    //1:等待商家接单；2:商家已接单；3:商家拒单；
    private int orderStatus;
    //'1：未支付 2：支付成功 3：支付失败
    private int payStatus;
    /**
     * All three prices are doubles with no relation enforced between them. For example,
     * actualPayPrice may differ from totalPrice, and values such as 0.1 are not stored exactly.
     */
    private double serviceOrginalPrice;
    private double totalPrice;
    private double actualPayPrice;

    private String teamId;
    //支付人
    private String payUserName;
    //支付人id
    private String payUserId;

    private String payUserType;
    private String payUserAccount;
    /**
     * A raw String that is never parsed here, so decoding it and handling null or malformed
     * content fall to the caller.
     */
    private String serviceInfoJson;

    /**
     * Accessors from here on copy values in and out directly; none of them clamps the way
     * ServiceListEntity.getLeftDays does.
     */
    public String getRenewalNo() {
        return renewalNo;
    }

    public void setRenewalNo(String renewalNo) {
        this.renewalNo = renewalNo;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getSignDocId() {
        return signDocId;
    }

    public void setSignDocId(String signDocId) {
        this.signDocId = signDocId;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Returns the raw code. Callers must map 1 to 3 to their meanings and treat 0 as absent.
     */
    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public double getServiceOrginalPrice() {
        return serviceOrginalPrice;
    }

    public void setServiceOrginalPrice(double serviceOrginalPrice) {
        this.serviceOrginalPrice = serviceOrginalPrice;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public double getActualPayPrice() {
        return actualPayPrice;
    }

    public void setActualPayPrice(double actualPayPrice) {
        this.actualPayPrice = actualPayPrice;
    }

    /**
     * Follows the same rule as orderStatus: a 0 here means the value was never supplied.
     */
    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * A long like createTime, so the two can be compared directly; for example, updateTime -
     * createTime gives the gap in the same unit as both.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns a long, so code written against ServiceListEntity.getCreateTime, which returns a
     * String, will not compile against this type unchanged.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getSubmitUserAccount() {
        return submitUserAccount;
    }

    public void setSubmitUserAccount(String submitUserAccount) {
        this.submitUserAccount = submitUserAccount;
    }

    public String getMonthSharding() {
        return monthSharding;
    }

    public void setMonthSharding(String monthSharding) {
        this.monthSharding = monthSharding;
    }

    public String getPayUserName() {
        return payUserName;
    }

    public void setPayUserName(String payUserName) {
        this.payUserName = payUserName;
    }

    public String getSubmitUserName() {
        return submitUserName;
    }

    public void setSubmitUserName(String submitUserName) {
        this.submitUserName = submitUserName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getPayUserType() {
        return payUserType;
    }

    public void setPayUserType(String payUserType) {
        this.payUserType = payUserType;
    }

    public String getSubmitUserType() {
        return submitUserType;
    }

    public void setSubmitUserType(String submitUserType) {
        this.submitUserType = submitUserType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPayUserId() {
        return payUserId;
    }

    public void setPayUserId(String payUserId) {
        this.payUserId = payUserId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getSharding() {
        return sharding;
    }

    public void setSharding(String sharding) {
        this.sharding = sharding;
    }

    public String getSubmitUserId() {
        return submitUserId;
    }

    public void setSubmitUserId(String submitUserId) {
        this.submitUserId = submitUserId;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getPayUserAccount() {
        return payUserAccount;
    }

    public void setPayUserAccount(String payUserAccount) {
        this.payUserAccount = payUserAccount;
    }

    public String getServiceInfoJson() {
        return serviceInfoJson;
    }

    public void setServiceInfoJson(String serviceInfoJson) {
        this.serviceInfoJson = serviceInfoJson;
    }
}
