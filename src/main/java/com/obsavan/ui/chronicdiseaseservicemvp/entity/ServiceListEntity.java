/*
 * Holds one order row as returned by the order-list call in ChronicDiseaseApi, where it is the
 * element type of the BaseListEntityV2 response. It is a plain Serializable bean whose accessors
 * mostly pass field values straight through; getLeftDays is the exception and clamps at zero.
 * Times come in two shapes: longs for renewalTime and updateTime, and Strings for beginTime,
 * createTime and endTime, so each must be formatted according to its own type. The int status
 * fields are primitives and read 0 when no value was supplied, which matches none of the codes
 * listed in their comments.
 */
package com.obsavan.ui.chronicdiseaseservicemvp.entity;

import java.io.Serializable;

public class ServiceListEntity implements Serializable{

    private String id;
    private String sharding;
    private String serviceId;
    private String userId;
    private String userAccount;
    /**
     * A String code whose values this class does not define; compare it with equals, not ==.
     */
    private String type;

    private String address;
    private String idCard;
    private String signDocName;
    private String signDocId;

    /**
     * Separate from hospitalId below; the two fields are filled and read independently.
     */
    private String signDocHospitalId;
    private String teamId;
    private String teamName;
    private String renewalNo;
    /**
     * A long, unlike the String begin and end times beside it. It reads 0 when no value was
     * supplied, so check for 0 before formatting it as a time.
     */
    private long renewalTime;
    private String beginTime;
    /**
     * Held as a String rather than a boolean, so any check must compare text, and null means the
     * value was absent.
     */
    private String isDelete;
    /**
     * A primitive int with no codes listed in this class; it reads 0 when unset.
     */
    private int renewalStatus;
    private String createTime;
    private String endTime;
    private String hospitalId;
    //剩余天数
    private int leftDays;

    private String beginDate;
    private String endDate;



    private String submitUserId;
    private String submitUserType;
    private String submitUserName;
    private String submitUserAccount;
    private long updateTime;
    private String orderNo;
    private String serviceName;
    //1:按月;2:按天。
    private String chargeType;
    /**
     * Prices here and serviceOrginalPrice below are doubles, so a sum such as 0.1 + 0.2 gives
     * 0.30000000000000004; round before showing or comparing amounts.
     */
    private double totalPrice;
    private double actualPayPrice;

    //1：首笔付费 2：续费
    private int payType;
    //1:微信 2:线下支付
    private int payMethod;
    //1:等待商家接单；2:商家已接单；3:商家拒单；
    private int orderStatus;
    //'1：未支付 2：支付成功 3：支付失败
    private int payStatus;
    private double serviceOrginalPrice;
    /**
     * Kept as a raw String that this class never parses, so callers must decode it themselves and
     * handle null or malformed content.
     */
    private String serviceInfoJson;
    private String monthSharding;
    //支付人
    private String payUserName;
    //支付人id
    private String payUserId;

    private String payUserType;
    private String payUserAccount;

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    /**
     * Clamps at zero without changing the field: a stored -3 returns 0 and a stored 5 returns 5,
     * so a negative value never reaches the caller through this getter.
     */
    public int getLeftDays() {
        return leftDays < 0 ? 0 : leftDays;
    }

    /**
     * Stores negative values as given; only the getter hides them.
     */
    public void setLeftDays(int leftDays) {
        this.leftDays = leftDays;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Declared after its accessors, which Java allows because a field's position in the class body
     * does not affect access from methods.
     */
    private String userName;

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getSignDocName() {
        return signDocName;
    }

    public void setSignDocName(String signDocName) {
        this.signDocName = signDocName;
    }



    public String getSignDocHospitalId() {
        return signDocHospitalId;
    }

    public void setSignDocHospitalId(String signDocHospitalId) {
        this.signDocHospitalId = signDocHospitalId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }




    public String getRenewalNo() {
        return renewalNo;
    }

    public void setRenewalNo(String renewalNo) {
        this.renewalNo = renewalNo;
    }

    public long getRenewalTime() {
        return renewalTime;
    }

    public void setRenewalTime(long renewalTime) {
        this.renewalTime = renewalTime;
    }



    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public int getRenewalStatus() {
        return renewalStatus;
    }

    public void setRenewalStatus(int renewalStatus) {
        this.renewalStatus = renewalStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the String exactly as received; no parsing or formatting happens here.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSignDocId() {
        return signDocId;
    }

    public void setSignDocId(String signDocId) {
        this.signDocId = signDocId;
    }

    public String getBeginDate() {
        return beginTime;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endTime;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Returns the code as text, so the two charge kinds are the Strings "1" and "2". Compare with
     * "1".equals(getChargeType()) rather than parsing, which avoids a NumberFormatException on
     * null or other text.
     */
    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Returns the raw code unchanged; 0 comes back when the response carried no value.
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

    /**
     * Returned as stored. Nothing here derives it from totalPrice or serviceOrginalPrice, so the
     * three can differ.
     */
    public double getActualPayPrice() {
        return actualPayPrice;
    }

    public void setActualPayPrice(double actualPayPrice) {
        this.actualPayPrice = actualPayPrice;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * Returns a long, while getCreateTime returns a String, so the two cannot be compared without
     * converting one of them.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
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
