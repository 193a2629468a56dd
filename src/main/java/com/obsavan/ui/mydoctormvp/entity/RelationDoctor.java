/*
 * Serializable record of a doctor linked to the user, holding the doctor's hospital, section,
 * price and relation data behind plain getters and setters. The static strings are relation type
 * codes. getRelationShip is the only accessor with logic. It rewrites the stored code string into
 * Chinese labels, each followed by a tab, and deletes the "type_doc" and "type_user" markers, so
 * callers get display text instead of the raw value.
 */
package com.obsavan.ui.mydoctormvp.entity;

import java.io.Serializable;

/**
 * type对应关系：
 * type_sadd     自主添加
 * type_register 注册推荐
 * type_docadd   医生添加
 * type_myhome   家庭医生
 * type_qrcode   扫码添加
 */
public class RelationDoctor implements Serializable {

    /**
     * Relation type codes that getRelationShip matches; the class comment above gives their
     * meanings.
     */
    public static final String CUS_ADD_DOCTOR = "type_sadd";
    public static final String REGISTER_DOCTOR = "type_register";
    public static final String DOC_ADD = "type_docadd";
    public static final String ECODE_ADD_DOCTOR = "type_qrcode";
    public static final String TYPE_REFERRAL = "type_refrral";
    public static final String TYPE_MYHOME = "type_myhome";
    /**
     * Same value as TYPE_MYHOME, so both names match one code.
     */
    public static final String MY_FAMILY_DOCTOR = "type_myhome";
    private String account; // 医生手机号
    private String section; // 科室名称
    private String foreignId;
    private String appSex;
    private String lineType;
    private String clientUserId;
    /*关联医生id*/
    private String hospUserId;
    private String hospType;
    /*关联价格*/
    private double price;
    /*关联医院地址*/
    private String hospAddress;

    private String joinId;//关联Id
    private String hospId;//关联医院ID
    private String hospName;//关联医院名称
    private String name;// 医生姓名
    private String headImg;// 医生头像地址
    private String jonTile;// 医生职称
    private String sectionId;
    private String docSex;
    private String relationShip;

    private String tag;
    private String hospPhone;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getForeignId() {
        return foreignId;
    }

    public void setForeignId(String foreignId) {
        this.foreignId = foreignId;
    }

    public String getAppSex() {
        return appSex;
    }

    public void setAppSex(String appSex) {
        this.appSex = appSex;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public String getDocSex() {
        return docSex;
    }

    public void setDocSex(String docSex) {
        this.docSex = docSex;
    }

    public String getHospPhone() {
        return hospPhone;
    }

    public void setHospPhone(String hospPhone) {
        this.hospPhone = hospPhone;
    }

    public String getHospType() {
        return hospType;
    }

    public void setHospType(String hospType) {
        this.hospType = hospType;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getHospAddress() {
        return hospAddress;
    }

    public void setHospAddress(String hospAddress) {
        this.hospAddress = hospAddress;
    }

    public String getJoinId() {
        return joinId;
    }

    public void setJoinId(String joinId) {
        this.joinId = joinId;
    }

    public String getClientUserId() {
        return clientUserId;
    }

    public void setClientUserId(String clientUserId) {
        this.clientUserId = clientUserId;
    }

    public String getHospUserId() {
        return hospUserId;
    }

    public void setHospUserId(String hospUserId) {
        this.hospUserId = hospUserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getJonTile() {

        return jonTile;
    }

    public void setJonTile(String jonTile) {
        this.jonTile = jonTile;
    }

    public String getHospId() {
        return hospId;
    }

    public void setHospId(String hospId) {
        this.hospId = hospId;
    }

    public String getHospName() {
        return hospName;
    }

    public void setHospName(String hospName) {
        this.hospName = hospName;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    /**
     * Replaces codes one after another with plain String.replace, so several codes in one string
     * each become a label and the separators between them stay. Example: "type_myhome,type_docadd"
     * becomes "家庭医生\t,医生添加\t". relationShip must be set first; a null field makes the first
     * replace throw NullPointerException.
     */
    public String getRelationShip() {
        String text = relationShip.replace(TYPE_MYHOME, "家庭医生\t");
        text = text.replace(ANSWER_QUES_DOCTOR, "回答过的\t");
        text = text.replace(APPOINTMENT_DOCTOR, "预约过的\t");
        text = text.replace(CUS_ADD_DOCTOR, "自主添加\t");
        text = text.replace(REGISTER_DOCTOR, "注册推荐\t");
        text = text.replace(DOC_ADD, "医生添加\t");
        text = text.replace(ECODE_ADD_DOCTOR, "扫码添加\t");
        text = text.replace(TYPE_REFERRAL, "转诊添加\t");
        text = text.replace(TYPE_MYHOME, "家庭医生\t");
        // Runs after the DOC_ADD replacement, so "type_docadd" is already a label by now; run
        // earlier, it would cut that code down to just "add".
        text = text.replace("type_doc", "");
        text = text.replace("type_user", "");
        return text;
    }

    public void setRelationShip(String relationShip) {
        this.relationShip = relationShip;
    }
    /**
     * More codes used by getRelationShip above; a method can use static fields declared after it.
     */
    public static final String ANSWER_QUES_DOCTOR = "type_answer";
    public static final String APPOINTMENT_DOCTOR = "type_app";
}
