/*
 * Holds one check order: creation time, hospital name, order and item ids, order type, total price
 * as a String, and separate payment and order statuses.
 */
package com.obsavan.ui.appointmentmvp.entity;

public class CheckOrder {
    private String createTime;
    private String hospName;
    private String id;
    private String itemId;
    private String orderType;
    /**
     * payStatus and status are independent ints, each 0 when absent.
     */
    private int payStatus;
    private int status;
    private String totalPrice;

    public String getCreateTime() {
        return createTime;
    }

    public String getHospName() {
        return hospName;
    }

    public String getId() {
        return id;
    }

    public String getItemId() {
        return itemId;
    }

    public String getOrderType() {
        return orderType;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public int getStatus() {
        return status;
    }

    public String getTotalPrice() {
        return totalPrice;
    }
}
