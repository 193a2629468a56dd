/*
 * Holds a payment's raw status code and trade number, and turns the code into a Chinese display
 * label for the screen.
 */
package com.obsavan.ui.myaccountmvp.entity;

import java.io.Serializable;

public class AccountPayResult implements Serializable {
    public static String STATUS_ING = "status_ing";

    public static String STATUS_FAILURE = "status_failure";

    public static String STATUS_SUCCESS = "status_success";

    public static String STATUS_TIMEOUT = "status_timeout";
    private String payStatus;
    private String outTradeNo;


    public String getPayStatus() {
        return payStatus;
    }

    /**
     * Chains String.replace over the four codes, so status_failure becomes 交易失败 and an unknown
     * code comes back unchanged. A null payStatus throws NullPointerException.
     */
    public String getDealStatus() {
        return payStatus.replace(STATUS_ING, "交易中").replace(STATUS_FAILURE, "交易失败").replace(STATUS_SUCCESS, "交易成功").replace(STATUS_TIMEOUT, "交易超时");
    }


    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

}
