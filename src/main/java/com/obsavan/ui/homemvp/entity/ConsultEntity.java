/*
 * Holds one consultation question together with the answering doctor's details, the diamond reward
 * and a submit flag, as plain fields behind getters and setters. No constructor is declared, so
 * the default one gives an instance whose strings are null and whose int fields are 0 until
 * setters fill them.
 */
package com.obsavan.ui.homemvp.entity;

import java.io.Serializable;

public class ConsultEntity implements Serializable {
    //问题id
    private String questionId;

    /**
     * Kept separate from docHeadImgUrl, and the two are read and written independently.
     */
    private String docHeadImg;
    private int rewardDiamond;
    private String docName;
    private String docHeadImgUrl;
    //医生id
    private String docId;
    //医院名
    private String hospitalName;
    /**
     * Kept separate from hospitalName, and nothing here copies one into the other.
     */
    private String docHospName;
    /**
     * An int, so an instance whose flag was never set reads 0 rather than null.
     */
    private int isDocSubmit;

    public int getIsDocSubmit() {
        return isDocSubmit;
    }

    public void setIsDocSubmit(int isDocSubmit) {
        this.isDocSubmit = isDocSubmit;
    }

    public String getDocHospName() {
        return docHospName;
    }

    public void setDocHospName(String docHospName) {
        this.docHospName = docHospName;
    }

    /**
     * Reads submitUserId, a field declared below these accessors, which Java allows inside
     * methods.
     */
    public String getSubmitUserId() {
        return submitUserId;
    }

    public void setSubmitUserId(String submitUserId) {
        this.submitUserId = submitUserId;
    }

    private String submitUserId;

    //医生云信id
    private String docAccid;

    public String getDocHeadImg() {
        return docHeadImg;
    }

    public void setDocHeadImg(String docHeadImg) {
        this.docHeadImg = docHeadImg;
    }

    public int getRewardDiamond() {
        return rewardDiamond;
    }

    public void setRewardDiamond(int rewardDiamond) {
        this.rewardDiamond = rewardDiamond;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getDocHeadImgUrl() {
        return docHeadImgUrl;
    }

    public void setDocHeadImgUrl(String docHeadImgUrl) {
        this.docHeadImgUrl = docHeadImgUrl;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDocAccid() {
        return docAccid;
    }

    public void setDocAccid(String docAccid) {
        this.docAccid = docAccid;
    }
}
