/*
 * Wraps one string, mesCode, which this class exposes only through its getter.
 */
package com.obsavan.ui.loginmvp.entity;

public class FaceEntity {
    private String mesCode;

    public String getMesCode() {
        return mesCode;
    }
}
