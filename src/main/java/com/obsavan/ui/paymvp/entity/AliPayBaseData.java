/*
 * Wraps one certificate string, readable only through its getter.
 */
package com.obsavan.ui.paymvp.entity;

public class AliPayBaseData {
    private String certificate;

    public String getCertificate() {
        return certificate;
    }
}
