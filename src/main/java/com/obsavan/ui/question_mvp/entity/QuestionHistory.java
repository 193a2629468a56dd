/*
 * Holds one question's history: content, creation time, reward, submitter and doctor details,
 * picture comments and paging numbers. All fields are read through getters. Only allPage and
 * currentPage have setters, so an instance can be updated in place as pages are fetched.
 */
package com.obsavan.ui.question_mvp.entity;

import java.io.Serializable;
import java.util.List;

public class QuestionHistory implements Serializable {
    private String questionId;
    private String content;
    private long createTime;
    private int rewardDiamond;
    private String submitUserType;
    private String submitUserName;
    private String userHeadImgUrl;
    private String docName;
    private String docHeadImgUrl;
    private List<Comments> picComments;
    /**
     * allPage and currentPage are the only mutable fields here.
     */
    private int allPage;
    private int currentPage;

    public String getQuestionId() {
        return questionId;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getRewardDiamond() {
        return rewardDiamond;
    }

    /**
     * Returns the same field as submmitUserType(); either accessor gives the same result.
     */
    public String getSubmmitUserType() {
        return submitUserType;
    }

    public String getSubmitUserName() {
        return submitUserName;
    }

    public String getUserHeadImgUrl() {
        return userHeadImgUrl;
    }

    public String getDocName() {
        return docName;
    }

    public String getDocHeadImgUrl() {
        return docHeadImgUrl;
    }

    /**
     * Returns the stored list itself, which may be null if it was never filled.
     */
    public List<Comments> getPicComments() {
        return picComments;
    }

    public int getAllPage() {
        return allPage;
    }

    public void setAllPage(int allPage) {
        this.allPage = allPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public String submmitUserType() {
       return submitUserType;
    }
}
