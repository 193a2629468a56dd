/*
 * Carries the data for one service sign-up order as a Serializable bean. A caller fills the fields
 * through setters and reads them back unchanged, since no accessor validates, converts or derives
 * anything. The two constants are the only orderType values the class names, yet the setter
 * accepts any String. Java serialization writes every non-static field, so adding, removing or
 * retyping a field changes the serialized form.
 */
package com.obsavan.ui.chronicdiseaseservicemvp.entity;

import java.io.Serializable;

public class OrderParams implements Serializable{

    public static final String TYPE_NORMAL = "type_normal";//首次签约
    public static final String TYPE_RENEWAL = "type_renewal";//续费

    //签约单号
    private String orderNo;

    private String orderType;

    /**
     * A primitive int, so it reads 0 when never set rather than null; the class gives the number
     * no meaning.
     */
    private int priceSet;


    private String signDocId;

    private String teamName;

    /**
     * Both prices are doubles that start at 0.0, and binary floating point cannot hold most
     * decimal amounts such as 0.1 exactly, so round before display or comparison.
     */
    private double payPrice;

    //服务包原价
    private double originalPrice;

    private String serviceName;

    //签约服务的家医团队id
    private String teamId;

    //提交用户id
    private String submitUserId;

    //提交用户类型
    private String submitUserType;

    //提交用户名称
    private String submitUserName;

    //提交用户账号
    private String submitUserAccount;

    //签约服务包ID
    private String serviceId;

    public String getTeamName(){
        return teamName;
    }
    public void setTeamName(String teamName){
        this.teamName = teamName;
    }

    public String getOrderType() {
        return orderType;
    }

    /**
     * Stores the value as given; pass TYPE_NORMAL or TYPE_RENEWAL to match the constants above.
     */
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }


    public int getPriceSet() {
        return priceSet;
    }

    public void setPriceSet(int priceSet) {
        this.priceSet = priceSet;
    }

    public String getSignDocId() {
        return signDocId;
    }

    public void setSignDocId(String signDocId) {
        this.signDocId = signDocId;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getSubmitUserId() {
        return submitUserId;
    }

    public void setSubmitUserId(String submitUserId) {
        this.submitUserId = submitUserId;
    }

    public String getSubmitUserType() {
        return submitUserType;
    }

    public void setSubmitUserType(String submitUserType) {
        this.submitUserType = submitUserType;
    }

    public String getSubmitUserName() {
        return submitUserName;
    }

    public void setSubmitUserName(String submitUserName) {
        this.submitUserName = submitUserName;
    }

    public String getSubmitUserAccount() {
        return submitUserAccount;
    }

    public void setSubmitUserAccount(String submitUserAccount) {
        this.submitUserAccount = submitUserAccount;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
