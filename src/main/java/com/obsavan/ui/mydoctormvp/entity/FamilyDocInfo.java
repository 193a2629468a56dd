/*
 * A doctor profile: identity and account, photo, sex, title, hospital id, name, phone and type,
 * section, tag, price, line type, address, foreignId and relative. Being Serializable, it can be
 * passed whole, for example as an Intent extra.
 */
package com.obsavan.ui.mydoctormvp.entity;

import java.io.Serializable;

public class FamilyDocInfo implements Serializable {
    private String userId;
    private String realName;
    private String account;
    private String headImgUrl;
    private String docSex;
    private String jobTitle;
    private String hospitalId;
    private String hospName;
    private String hospPhone;
    private String hospType;
    private String section;
    private String sectionId;
    private String tag;
    /**
     * A double, so it reads 0.0 when only the three-argument constructor was used.
     */
    private double price;
    private String lineType;
    private String address;
    private String foreignId;
    private String relative;

    public String getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public String getAccount() {
        return account;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getDocSex() {
        return docSex;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public String getHospName() {
        return hospName;
    }

    public String getHospPhone() {
        return hospPhone;
    }

    public String getHospType() {
        return hospType;
    }

    public String getSection() {
        return section;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getTag() {
        return tag;
    }

    public double getPrice() {
        return price;
    }

    public String getLineType() {
        return lineType;
    }

    public String getAddress() {
        return address;
    }

    public String getForeignId() {
        return foreignId;
    }

    public String getRelative() {
        return relative;
    }

    /**
     * Sets only userId, hospitalId and realName, in that argument order, with the hospital id
     * before the name. For example, new FamilyDocInfo("u1", "h1", "A") gives getRealName() "A" and
     * getHospitalId() "h1", but getHospName() null and getPrice() 0.0. Code reading other fields
     * from such an object must handle null.
     */
    public FamilyDocInfo(String userId, String hospitalId, String realName) {
       this.userId = userId;
       this.hospitalId = hospitalId;
       this.realName = realName;
    }
}
