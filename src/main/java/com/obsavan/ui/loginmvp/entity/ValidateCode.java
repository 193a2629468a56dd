/*
 * Wraps a single validation code string, exposed only through its getter.
 */
package com.obsavan.ui.loginmvp.entity;

public class ValidateCode {
    private String validCode;

    public String getValidCode() {
        return validCode;
    }
}
