/*
 * Wraps one id string, readable only through its getter.
 */
package com.obsavan.ui.myaccountmvp.entity;

public class RechargeDeal {
    private String id;

    public String getId() {
        return id;
    }
}
