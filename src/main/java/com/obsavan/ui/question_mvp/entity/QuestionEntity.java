/*
 * Holds one row of a question list as plain properties with a getter and setter each and no logic.
 * It carries a subset of the fields in QuestionDetail and has no sourceArray, so a row offers no
 * image list. Serializable lets a row be passed whole, for example to a detail screen.
 */
package com.obsavan.ui.question_mvp.entity;

import java.io.Serializable;

/**
 * 提问列表
 */

public class QuestionEntity implements Serializable {

    /**
     * Every String field starts null until set. Callers rendering a list row must handle null for
     * names, content and ids.
     */
    private String submitUserId;
    /**
     * The int fields (status, isExtra, answerStatus, isDelete, rewardDiamond) default to 0 when
     * never set, so an unset value reads as 0.
     */
    private int status;
    private String id;
    /**
     * updateTime is a long, while createTime in this class is a String. Sorting or comparing rows
     * by creation time needs the text parsed first.
     */
    private long updateTime;
    private String submitUserName;
    private String questionType;
    private String monthSharding;
    private String content;
    private String remark;
    private String sharding;
    private int isExtra;
    private String docName;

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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    private String submitUserAccount;
    /**
     * Stored as text, unlike the long createTime of QuestionDetail and Comments. Its format is
     * whatever the source supplied; no parsing happens here.
     */
    private String createTime;
    private String submitUserType;
    private String docId;
    private int answerStatus;
    private int isDelete;
    private String docAccount;
    private int rewardDiamond;


}
