/*
 * Holds one question-and-answer entry: its content, counters, status and failure text, plus asker
 * and answering-doctor details. The constructor fills only content, userName and userType and
 * stamps the creation time. Every other field keeps its default (null or 0) until filled from
 * outside the class. Only userName, userType, docHeadImg and read can be changed afterwards.
 */
package com.obsavan.ui.question_im_mvp.entity;

import java.io.Serializable;

/**
 * Serializable works here because every field is a String or a primitive, so an instance can be
 * written with Java serialization without extra handling.
 */
public class QAInfoV3 implements Serializable {
    private String id;
    private String content;
    private long createTime;
    private int status;
    private String failReason;
    private int pageView;
    private int likeCount;
    private String userId;
    private String userName;
    private String userHeadImg;
    private String userGender;
    private String userType;
    /**
     * The spelling anwserDoc is matched by its getter getAnwserDoc, so renaming one requires
     * renaming the other.
     */
    private String anwserDoc;
    private String docName;
    private String docTitle;
    private String docHeadImg;
    private String docHospName;
    private String docSectionName;
    /**
     * The read state is an int rather than a boolean; isRead and setRead both work on this raw
     * value.
     */
    private int read;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public String getFailReason() {
        return failReason;
    }

    public int getPageView() {
        return pageView;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getAnwserDoc() {
        return anwserDoc;
    }

    public String getDocName() {
        return docName;
    }

    public String getDocTitle() {
        return docTitle;
    }

    public String getDocHeadImg() {
        return docHeadImg;
    }

    public void setDocHeadImg(String docHeadImg) {
        this.docHeadImg = docHeadImg;
    }

    public String getDocHospName() {
        return docHospName;
    }

    public String getDocSectionName() {
        return docSectionName;
    }

    public int getRead() {
        return read;
    }

    /**
     * createTime is stamped with the local clock in epoch milliseconds at construction. read stays
     * 0, so a freshly built entry reports isRead() == false.
     */
    public QAInfoV3(String content, String userName, String userType) {
       this.content = content;
       this.userName = userName;
       this.userType = userType;
       this.createTime = System.currentTimeMillis();
    }

    /**
     * Only the exact value 1 counts as read; 0, 2 or any other number reports unread.
     */
    public boolean isRead() {
       return read == 1;
    }

    /**
     * Takes the raw int, so callers must pass 1 to mark read; passing true-like values such as 2
     * still leaves isRead false.
     */
    public void setRead(int read) {
       this.read = read;
    }
}
