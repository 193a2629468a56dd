package com.obsavan.ui.paymvp.entity;

public class WxPayBaseData {
    private String certificate;

    public String getCertificate() {
        return certificate;
    }
}
