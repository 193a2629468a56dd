/*
 * Bundles an int payment method, an order number and an id. All three are fixed by the constructor
 * and only read afterwards.
 */
package com.obsavan.ui.myaccountmvp.entity;

public class PayResultPram {
    private int payMethod;
    private String orderNo;
    private String id;

    public int getPayMethod() {
        return payMethod;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getId() {
        return id;
    }

    public PayResultPram(int payMethod, String orderNo, String id) {
       this.payMethod = payMethod;
       this.orderNo = orderNo;
       this.id = id;
    }
}
