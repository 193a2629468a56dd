/*
 * Carries a payment result as two int flags plus a payment status held as a String, unlike
 * OrderDetail's int payStatus, so comparing the two needs a conversion. Unset flags read 0.
 */
package com.obsavan.ui.appointmentmvp.entity;

public class PayResultData {

    private int isSign;
    private int isRecommend;
    private String payStatus;

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }


}
