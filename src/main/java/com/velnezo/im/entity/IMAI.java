/*
 * Holds a doctor's profile as seven private strings, each read through its getter; the class sets
 * none of them, so each field stays null until something outside the class fills the object in.
 */
package com.velnezo.im.entity;

/**
 * A doctor's profile as the JSON extension of the doctor's IM account.
 */
public class IMAI {
    private String userId;
    private String name;
    private String account;
    private String hospId;
    private String hospName;
    private String secId;
    private String secName;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAccount() {
        return account;
    }

    public String getHospId() {
        return hospId;
    }

    public String getHospName() {
        return hospName;
    }

    public String getSecId() {
        return secId;
    }

    public String getSecName() {
        return secName;
    }
}
