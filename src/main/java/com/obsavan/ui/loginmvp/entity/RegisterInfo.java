/*
 * Holds a user id and a token as read-only strings; nothing in this class sets them.
 */
package com.obsavan.ui.loginmvp.entity;

public class RegisterInfo {
    private String userId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
