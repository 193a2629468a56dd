/*
 * Read-only record of one service order: the order number, provider and hospital names, service
 * id, name, logo and detail, price, date, time, address, remark, fail reason, a comment flag and
 * two int statuses. Its contacts reuse ServiceDetailEntity.Contacts. That lets
 * ServiceOrderFragment post this list unchanged in a ContactsHolder when an order's item listener
 * fires.
 */
package com.obsavan.ui.appointmentservice.entity;

import java.util.List;

public class ServiceOrderEntity {
    private String bodyName;
    private int commentFlag;
    private List<ServiceDetailEntity.Contacts> contacts;
    private String failReason;
    private String hospitalName;
    private String orderNo;
    private String remark;
    private String serviceAddress;
    private String serviceDate;
    private String serviceDetail;
    private String serviceId;
    private String serviceLogo;
    private String serviceName;
    /**
     * Price is a double, so a sum of several prices can carry binary rounding error.
     */
    private double servicePrice;
    /**
     * serviceStatus and status are two separate ints, and nothing in this class relates one to the
     * other.
     */
    private int serviceStatus;
    private String serviceTime;
    private int status;

    public String getBodyName() {
        return bodyName;
    }

    public int getCommentFlag() {
        return commentFlag;
    }

    public List<ServiceDetailEntity.Contacts> getContacts() {
        return contacts;
    }

    public String getFailReason() {
        return failReason;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getRemark() {
        return remark;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public String getServiceDetail() {
        return serviceDetail;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceLogo() {
        return serviceLogo;
    }

    public String getServiceName() {
        return serviceName;
    }

    public double getServicePrice() {
        return servicePrice;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public int getStatus() {
        return status;
    }
}
