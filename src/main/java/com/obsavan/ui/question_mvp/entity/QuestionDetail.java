/*
 * Holds the full record of one question as plain properties set by their setters. It adds two
 * helpers that read the JSON text in sourceArray: paramses parses it into upload results, and
 * getImg reduces those to a list of image URLs. The object keeps no cache, so each helper call
 * reparses sourceArray from its current value. Serializable lets an instance be passed whole
 * between screens.
 */
package com.obsavan.ui.question_mvp.entity;

import com.rentaria.fileuploaddownload.entity.ImageFileUploadResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 问题详情
 */

public class QuestionDetail implements Serializable {

    private String createUserId;
    private String submitUserId;
    /**
     * The int fields here and below (status, isExtra, isDelete, answerStatus, rewardDiamond,
     * allDoctor, answerNum) default to 0 when never set. A missing value looks the same as an
     * explicit 0.
     */
    private int status;
    private String sourceId;
    private String id;
    private long updateTime;
    private String submitUserName;
    private String questionType;
    private String monthSharding;
    private String content;

    public String getSubmitUserSex() {
        return submitUserSex;
    }

    public void setSubmitUserSex(String submitUserSex) {
        this.submitUserSex = submitUserSex;
    }

    /**
     * Expected to hold a JSON array of ImageFileUploadResult objects; both paramses and getImg
     * depend on that format.
     */
    private String sourceArray;

    public String getSubmitHeadImageUrl() {
        return submitHeadImageUrl;
    }

    public void setSubmitHeadImageUrl(String submitHeadImageUrl) {
        this.submitHeadImageUrl = submitHeadImageUrl;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public int getAllDoctor() {
        return allDoctor;
    }

    public void setAllDoctor(int allDoctor) {
        this.allDoctor = allDoctor;
    }

    private String type;
    private String remark;
    private String sharding;
    /**
     * A long here, while QuestionEntity stores createTime as a String. Copying between the two
     * classes needs an explicit conversion.
     */
    private long createTime;
    private int isExtra;
    private String docName;
    private String createUserType;
    private String docId;
    private String submitUserAccount;

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getSubmitUserAccount() {
        return submitUserAccount;
    }

    public void setSubmitUserAccount(String submitUserAccount) {
        this.submitUserAccount = submitUserAccount;
    }

    public String getMonthSharding() {
        return monthSharding;
    }

    public void setMonthSharding(String monthSharding) {
        this.monthSharding = monthSharding;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getSubmitUserName() {
        return submitUserName;
    }

    public void setSubmitUserName(String submitUserName) {
        this.submitUserName = submitUserName;
    }

    public String getCreateUserType() {
        return createUserType;
    }

    public void setCreateUserType(String createUserType) {
        this.createUserType = createUserType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getAnswerStatus() {
        return answerStatus;
    }

    public void setAnswerStatus(int answerStatus) {
        this.answerStatus = answerStatus;
    }

    public String getSubmitUserType() {
        return submitUserType;
    }

    public void setSubmitUserType(String submitUserType) {
        this.submitUserType = submitUserType;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public String getDocAccount() {
        return docAccount;
    }

    public void setDocAccount(String docAccount) {
        this.docAccount = docAccount;
    }

    public String getSharding() {
        return sharding;
    }

    public void setSharding(String sharding) {
        this.sharding = sharding;
    }

    public String getSubmitUserId() {
        return submitUserId;
    }

    public void setSubmitUserId(String submitUserId) {
        this.submitUserId = submitUserId;
    }

    public String getForeignId() {
        return foreignId;
    }

    public void setForeignId(String foreignId) {
        this.foreignId = foreignId;
    }

    public int getIsExtra() {
        return isExtra;
    }

    public void setIsExtra(int isExtra) {
        this.isExtra = isExtra;
    }

    public int getRewardDiamond() {
        return rewardDiamond;
    }

    public void setRewardDiamond(int rewardDiamond) {
        this.rewardDiamond = rewardDiamond;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    private String docAccount;
    private String submitUserType;
    private String foreignId;
    private int isDelete;
    private int answerStatus;
    private int rewardDiamond;
    private String userInfo;

    private String submitHeadImageUrl;

    private String headImageUrl;
    private int allDoctor;

    private String submitUserSex;
    private int answerNum;

    public int getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(int answerNum) {
        this.answerNum = answerNum;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getSourceArray() {
        return sourceArray;
    }

    public void setSourceArray(String sourceArray) {
        this.sourceArray = sourceArray;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Unlike Comments.paramses, there is no empty check before parsing. Gson's fromJson returns
     * null for null or empty input, so the result is null in those cases too. Malformed JSON
     * throws JsonSyntaxException. Each call returns a new list.
     */
    public List<ImageFileUploadResult> paramses() {
        List<ImageFileUploadResult> list = new Gson().fromJson(sourceArray, new TypeToken<List<ImageFileUploadResult>>() {
        }.getType());
        return list;
    }

    /**
     * Never returns null: it returns an empty list when sourceArray is null, empty or an empty
     * array. The URLs keep the order of the array, so an array of two objects yields a two-element
     * list with the first object's URL first.
     */
    public List<String> getImg() {
        List<String> imgs = new ArrayList<>();
        // paramses is called up to three times here, once for the null check, once for the size
        // check and once for the loop. sourceArray is therefore parsed that many times per getImg
        // call.
        if (paramses() != null && paramses().size() > 0) {
            for (ImageFileUploadResult file : paramses()) {
                // A null URL from an element is added as-is, so the returned list can contain null
                // entries.
                imgs.add(file.getImgUrl());
            }
        }
        return imgs;
    }
}
