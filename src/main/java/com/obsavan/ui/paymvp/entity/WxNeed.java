/*
 * Records what a payment was for: order number, status, parent id, a needGetPay flag, business
 * type, id, source and mode. All of these are fixed by one constructor. Six of them have getters,
 * while businessType and payMode are kept only as fields.
 */
package com.obsavan.ui.paymvp.entity;

/**
 * What a WeChat payment was for, kept as JSON in shared preferences (key WXNEED) until the
 * payment result comes back.
 */
public class WxNeed {
    private String orderNo;
    private int payStatus;
    private String parentId;
    private boolean needGetPay;
    private String businessType;
    private String id;
    private String typeFrom;
    /**
     * Neither payMode nor businessType has a getter, so within this class they can be read only
     * from the stored form.
     */
    private int payMode;

    /**
     * Eight positional arguments, with several String neighbours and two ints. Swapping orderNo
     * and parentId, or payStatus and payMode, still compiles but stores the wrong values.
     */
    public WxNeed(String orderNo, int payStatus, String parentId, boolean needGetPay,
                  String businessType, String id, String typeFrom, int payMode) {
        this.orderNo = orderNo;
        this.payStatus = payStatus;
        this.parentId = parentId;
        this.needGetPay = needGetPay;
        this.businessType = businessType;
        this.id = id;
        this.typeFrom = typeFrom;
        this.payMode = payMode;
    }

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getParentId() {
        return parentId;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getTypeFrom() {
        return typeFrom;
    }

    /**
     * A primitive flag, so it reads false when never set.
     */
    public boolean isNeedGetPay() {
        return needGetPay;
    }
}
