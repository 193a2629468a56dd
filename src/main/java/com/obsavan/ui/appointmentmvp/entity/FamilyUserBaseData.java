/*
 * Holds base profile data of a family member: account, birthday text, id card, name, sex and user
 * id, all as read-only strings.
 */
package com.obsavan.ui.appointmentmvp.entity;

public class FamilyUserBaseData {
    private String account;
    /**
     * Spelled birthDayStr, unlike Patient.birthdayStr.
     */
    private String birthDayStr;
    private String idCard;
    private String name;
    private String sex;
    private String userId;

    public String getAccount() {
        return account;
    }

    public String getBirthDayStr() {
        return birthDayStr;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getUserId() {
        return userId;
    }
}
