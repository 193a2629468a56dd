/*
 * Holds one order's data as a mutable, serializable bean. It covers order and hospital
 * identifiers, the doctor and section, and three parties (submitting, paying and executing user)
 * with their identity details. It also holds prices and integer payment and status codes. Nothing
 * here computes or validates: each getter returns its field as stored and each setter overwrites
 * it, so values are only as consistent as whatever fills them. Unset fields keep Java defaults:
 * null for String, 0 for int and long, 0.0 for double.
 */
package com.obsavan.ui.appointmentmvp.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class's members. Adding, removing
 * or retyping a field changes it, and a stream written before the change then fails to read with
 * InvalidClassException. Every field is a String or a primitive, so default serialization writes
 * all of them. Nothing is synchronized, so sharing an instance across threads needs outside
 * locking.
 */
public class OrderDetail implements Serializable{
    /**
     * Only a getter exists for parentId, so no code in this class assigns it; it stays null unless
     * deserialization or reflection fills it.
     */
    private String parentId;

    /**
     * createTime is a long and reads 0 when never set; this class does not fix its unit.
     */
    private long createTime;
    /**
     * These String identifiers carry no format checks here, and an absent value reads null.
     */
    private String id;
    private String orderType;
    private String orderNo;
    private String hospId;
    private String hospName;
    private String hospType;
    private String hospOrderNo;
    private String orderTitle;

    /**
     * payType is an int, so an unset value reads 0, which cannot be told apart from a real code of
     * 0.
     */
    private int payType;
    private String docId;
    private String foreignId;
    private String docName;
    private String secId;
    private String secName;

    /**
     * The submit, pay and execute groups each hold their own id, type and name. Filling one
     * party's fields never fills another's, so when one person both submits and pays, both groups
     * must be set.
     */
    private String submitOrderUserId;
    private String submitOrderUserType;
    private String submitOrderUserName;
    private String payOrderUserId;
    private String payOrderUserType;
    private String payOrderUserName;

    /**
     * The execute party is split across two prefixes, executeUser here and executeOrderUser in the
     * detail block below. They are independent fields, so code reading one name does not see
     * values set under the other.
     */
    private String executeUserId;
    private String executeUserType;
    private String patientCode;
    private String executeUserName;

    /**
     * Both prices are double, with no relation enforced between them, and binary rounding shows in
     * sums: 0.1 + 0.2 gives 0.30000000000000004. Round or format them before comparing or
     * displaying.
     */
    private double totalPrice;
    private double realTotalPrice;
    /**
     * payMethod, payStatus, orderStatus and status are plain int codes that this class neither
     * checks nor maps; their setters accept any int, negatives included.
     */
    private int payMethod;
    private int payStatus;
    private int orderStatus;
    /**
     * reason and payFailReason are separate strings, and setting one leaves the other untouched.
     */
    private String reason;
    private int status;
    private String payFailReason;

    /**
     * Detail fields for the paying user. The name field is spelled payOrderUserLatterName, unlike
     * the Letter spelling of the submit and execute groups, so lookups by name must use each
     * spelling as written.
     */
    private String payOrderUserSex;
    private String payOrderUserIdCard;
    private String payOrderUserBirthday;

    private String payOrderUserLatterName;
    private String payOrderUserAccount;

    /**
     * Submit-user details mirror the pay-user block field for field. Each is a free-form String,
     * and the birthday is not parsed here.
     */
    private String submitOrderUserSex;
    private String submitOrderUserIdCard;
    private String submitOrderUserBirthday;

    private String submitOrderUserLetterName;
    private String submitOrderUserAccount;

    /**
     * Execute-user details; this block carries executeOrderUserLetterName, matching the submit
     * group's spelling.
     */
    private String executeOrderUserSex;
    private String executeOrderUserIdCard;
    private String executeOrderUserBirthday;
    private String executeOrderUserLetterName;
    private String executeOrderUserAccount;

    /**
     * sharding is stored and returned verbatim; nothing here derives it from other fields.
     */
    private String sharding;

    private String hospAddress;

    /**
     * Reads docAccount, whose declaration follows this method; a Java field is visible to every
     * method of its class regardless of order.
     */
    public String getDocAccount() {
        return docAccount;
    }

    public void setDocAccount(String docAccount) {
        this.docAccount = docAccount;
    }

    private String docAccount;

    public String getExecuteOrderUserLetterName() {
        return executeOrderUserLetterName;
    }

    public void setExecuteOrderUserLetterName(String executeOrderUserLetterName) {
        this.executeOrderUserLetterName = executeOrderUserLetterName;
    }

    public String getSubmitOrderUserIdCard() {
        return submitOrderUserIdCard;
    }

    public void setSubmitOrderUserIdCard(String submitOrderUserIdCard) {
        this.submitOrderUserIdCard = submitOrderUserIdCard;
    }

    public String getExecuteOrderUserBirthday() {
        return executeOrderUserBirthday;
    }

    public void setExecuteOrderUserBirthday(String executeOrderUserBirthday) {
        this.executeOrderUserBirthday = executeOrderUserBirthday;
    }

    /**
     * flowNo is declared after its accessors, like docAccount, and defaults to null.
     */
    public String getFlowNo() {
        return flowNo;
    }

    public void setFlowNo(String flowNo) {
        this.flowNo = flowNo;
    }

    private String flowNo;

    public String getSubmitOrderUserBirthday() {
        return submitOrderUserBirthday;
    }

    public void setSubmitOrderUserBirthday(String submitOrderUserBirthday) {
        this.submitOrderUserBirthday = submitOrderUserBirthday;
    }

    public String getSubmitOrderUserAccount() {
        return submitOrderUserAccount;
    }

    public void setSubmitOrderUserAccount(String submitOrderUserAccount) {
        this.submitOrderUserAccount = submitOrderUserAccount;
    }

    public String getPayOrderUserIdCard() {
        return payOrderUserIdCard;
    }

    public void setPayOrderUserIdCard(String payOrderUserIdCard) {
        this.payOrderUserIdCard = payOrderUserIdCard;
    }

    public String getExecuteOrderUserIdCard() {
        return executeOrderUserIdCard;
    }

    public void setExecuteOrderUserIdCard(String executeOrderUserIdCard) {
        this.executeOrderUserIdCard = executeOrderUserIdCard;
    }

    public String getPayOrderUserAccount() {
        return payOrderUserAccount;
    }

    public void setPayOrderUserAccount(String payOrderUserAccount) {
        this.payOrderUserAccount = payOrderUserAccount;
    }

    public String getExecuteOrderUserAccount() {
        return executeOrderUserAccount;
    }

    public void setExecuteOrderUserAccount(String executeOrderUserAccount) {
        this.executeOrderUserAccount = executeOrderUserAccount;
    }

    public String getSubmitOrderUserSex() {
        return submitOrderUserSex;
    }

    public void setSubmitOrderUserSex(String submitOrderUserSex) {
        this.submitOrderUserSex = submitOrderUserSex;
    }

    public String getPayOrderUserSex() {
        return payOrderUserSex;
    }

    public void setPayOrderUserSex(String payOrderUserSex) {
        this.payOrderUserSex = payOrderUserSex;
    }

    public String getSubmitOrderUserLetterName() {
        return submitOrderUserLetterName;
    }

    public void setSubmitOrderUserLetterName(String submitOrderUserLetterName) {
        this.submitOrderUserLetterName = submitOrderUserLetterName;
    }

    public String getSharding() {
        return sharding;
    }

    public void setSharding(String sharding) {
        this.sharding = sharding;
    }

    public String getPayOrderUserBirthday() {
        return payOrderUserBirthday;
    }

    public void setPayOrderUserBirthday(String payOrderUserBirthday) {
        this.payOrderUserBirthday = payOrderUserBirthday;
    }

    public String getPayFailReason() {
        return payFailReason;
    }

    public void setPayFailReason(String payFailReason) {
        this.payFailReason = payFailReason;
    }

    public String getPayOrderUserLatterName() {
        return payOrderUserLatterName;
    }

    public void setPayOrderUserLatterName(String payOrderUserLatterName) {
        this.payOrderUserLatterName = payOrderUserLatterName;
    }

    public String getExecuteOrderUserSex() {
        return executeOrderUserSex;
    }

    public void setExecuteOrderUserSex(String executeOrderUserSex) {
        this.executeOrderUserSex = executeOrderUserSex;
    }

    public String getHospAddress() {
        return hospAddress;
    }

    public void setHospAddress(String hospAddress) {
        this.hospAddress = hospAddress;
    }

    /**
     * Returns 0 for an order whose createTime was never set, so 0 should be treated as unset
     * before formatting.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getHospId() {
        return hospId;
    }

    public void setHospId(String hospId) {
        this.hospId = hospId;
    }

    public String getHospName() {
        return hospName;
    }

    public void setHospName(String hospName) {
        this.hospName = hospName;
    }

    public String getHospType() {
        return hospType;
    }

    public void setHospType(String hospType) {
        this.hospType = hospType;
    }

    public String getHospOrderNo() {
        return hospOrderNo;
    }

    public void setHospOrderNo(String hospOrderNo) {
        this.hospOrderNo = hospOrderNo;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getForeignId() {
        return foreignId;
    }

    public void setForeignId(String foreignId) {
        this.foreignId = foreignId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getSecId() {
        return secId;
    }

    public void setSecId(String secId) {
        this.secId = secId;
    }

    public String getSecName() {
        return secName;
    }

    public void setSecName(String secName) {
        this.secName = secName;
    }

    public String getSubmitOrderUserId() {
        return submitOrderUserId;
    }

    public void setSubmitOrderUserId(String submitOrderUserId) {
        this.submitOrderUserId = submitOrderUserId;
    }

    public String getSubmitOrderUserType() {
        return submitOrderUserType;
    }

    public void setSubmitOrderUserType(String submitOrderUserType) {
        this.submitOrderUserType = submitOrderUserType;
    }

    public String getSubmitOrderUserName() {
        return submitOrderUserName;
    }

    public void setSubmitOrderUserName(String submitOrderUserName) {
        this.submitOrderUserName = submitOrderUserName;
    }

    public String getPayOrderUserId() {
        return payOrderUserId;
    }

    public void setPayOrderUserId(String payOrderUserId) {
        this.payOrderUserId = payOrderUserId;
    }

    public String getPayOrderUserType() {
        return payOrderUserType;
    }

    public void setPayOrderUserType(String payOrderUserType) {
        this.payOrderUserType = payOrderUserType;
    }

    public String getPayOrderUserName() {
        return payOrderUserName;
    }

    public void setPayOrderUserName(String payOrderUserName) {
        this.payOrderUserName = payOrderUserName;
    }

    public String getExecuteUserId() {
        return executeUserId;
    }

    public void setExecuteUserId(String executeUserId) {
        this.executeUserId = executeUserId;
    }

    public String getExecuteUserType() {
        return executeUserType;
    }

    public void setExecuteUserType(String executeUserType) {
        this.executeUserType = executeUserType;
    }

    public String getPatientCode() {
        return patientCode;
    }

    public void setPatientCode(String patientCode) {
        this.patientCode = patientCode;
    }

    public String getExecuteUserName() {
        return executeUserName;
    }

    public void setExecuteUserName(String executeUserName) {
        this.executeUserName = executeUserName;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    /**
     * Stores the value as given: negative, NaN or infinite prices are accepted and are not
     * reconciled with realTotalPrice.
     */
    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getRealTotalPrice() {
        return realTotalPrice;
    }

    public void setRealTotalPrice(double realTotalPrice) {
        this.realTotalPrice = realTotalPrice;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public int getPayStatus() {
        return payStatus;
    }

    /**
     * Writes only payStatus; orderStatus and status keep their previous values unless set
     * separately.
     */
    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getParentId() {
        return parentId;
    }
}
