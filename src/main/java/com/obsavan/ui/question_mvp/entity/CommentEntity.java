/*
 * Holds one comment record as plain properties, each with a getter and a setter and no other
 * logic. Nothing is checked or derived on set, so an instance holds exactly what its caller or
 * deserializer put in. Implementing Serializable lets a whole instance travel through Java
 * serialization, for example as an Android Intent or Bundle extra.
 */
package com.obsavan.ui.question_mvp.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class's shape. Adding,
 * removing or retyping a field changes that value, and bytes written by the older shape then fail
 * to deserialize with InvalidClassException.
 */
public class CommentEntity implements Serializable {
    /**
     * Every String field starts as null until a setter or deserializer fills it, so callers must
     * handle null for any of them.
     */
    private String sourceId;
    private String createUserId;
    private String acceptUserId;
    private String content;
    private String questionId;
    /**
     * The int fields (isDelete, acceptStatus, isExtra) default to 0 when never set. A missing
     * value therefore can't be told apart from an explicit 0.
     */
    private int isDelete;
    private int acceptStatus;
    private String appointUserId;
    private String monthSharding;
    /**
     * Both timestamps are long and default to 0 when never set. No unit is enforced here, so the
     * value is whatever number the source supplied.
     */
    private long updateTime;
    private String answerUserId;
    private String parentId;
    private String sharding;
    private String appointUserName;
    private String foreignId;
    /**
     * Kept as raw text and never parsed in this class. Comments.paramses reads a field of the same
     * name as a JSON array of ImageFileUploadResult, so a value copied across should keep that
     * format.
     */
    private String sourceArray;
    private String acceptUserType;
    private long createTime;
    private int isExtra;
    private String createUserType;
    private String id;
    private String answerUserType;
    private String appointUserType;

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

    public String getAcceptUserId() {
        return acceptUserId;
    }

    public void setAcceptUserId(String acceptUserId) {
        this.acceptUserId = acceptUserId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getAcceptStatus() {
        return acceptStatus;
    }

    public void setAcceptStatus(int acceptStatus) {
        this.acceptStatus = acceptStatus;
    }

    public String getMonthSharding() {
        return monthSharding;
    }

    public void setMonthSharding(String monthSharding) {
        this.monthSharding = monthSharding;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getAnswerUserId() {
        return answerUserId;
    }

    public void setAnswerUserId(String answerUserId) {
        this.answerUserId = answerUserId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getSharding() {
        return sharding;
    }

    public void setSharding(String sharding) {
        this.sharding = sharding;
    }

    public String getAppointUserName() {
        return appointUserName;
    }

    public void setAppointUserName(String appointUserName) {
        this.appointUserName = appointUserName;
    }

    public String getForeignId() {
        return foreignId;
    }

    public void setForeignId(String foreignId) {
        this.foreignId = foreignId;
    }

    public String getSourceArray() {
        return sourceArray;
    }

    public void setSourceArray(String sourceArray) {
        this.sourceArray = sourceArray;
    }

    public String getAcceptUserType() {
        return acceptUserType;
    }

    public void setAcceptUserType(String acceptUserType) {
        this.acceptUserType = acceptUserType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getIsExtra() {
        return isExtra;
    }

    public void setIsExtra(int isExtra) {
        this.isExtra = isExtra;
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

    public String getAnswerUserType() {
        return answerUserType;
    }

    public void setAnswerUserType(String answerUserType) {
        this.answerUserType = answerUserType;
    }

    public String getAppointUserType() {
        return appointUserType;
    }

    public void setAppointUserType(String appointUserType) {
        this.appointUserType = appointUserType;
    }

    public String getAppointUserId() {
        return appointUserId;
    }

    public void setAppointUserId(String appointUserId) {
        this.appointUserId = appointUserId;
    }
}
