/*
 * Holds one id string, read only through getId.
 */
package com.obsavan.ui.doctormvp.entity;

public class SendDiamondsInfo {
    private String id;

    public String getId() {
        return id;
    }
}
