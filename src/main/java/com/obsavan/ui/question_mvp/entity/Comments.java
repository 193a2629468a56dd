/*
 * Carries one entry of a comment thread for display: the answering user's profile data, the text
 * or picture of the entry, its time, and the ids that tie it to a question and other users. Two
 * constructors fill the six core fields for either a text entry (content) or a picture entry
 * (picImage). Every other field is filled only through its setter. paramses turns the JSON text
 * held in sourceArray into a list of upload results. Serializable lets the whole object be passed
 * between components.
 */
package com.obsavan.ui.question_mvp.entity;

import android.text.TextUtils;

import com.rentaria.fileuploaddownload.entity.ImageFileUploadResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * There is no no-argument constructor, so code must call one of the two constructors below. Java
 * serialization does not need one here, because the nearest non-serializable superclass is Object.
 */
public class Comments implements Serializable {

    private String content;
    private String answerUserType;
    private long createTime;
    private String answerUserHeadImg;
    private String answerUserName;
    private String picImage;
    private String id;
    /**
     * Both constructors set this field; this class attaches no meaning to its values.
     */
    private int msgType;

    public String getPicImage() {
        return picImage;
    }

    public void setPicImage(String picImage) {
        this.picImage = picImage;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    private String answerUserHospId;
    private String appointUserName;
    private String neteaseMsg;
    private String answerUserAccount;
    private String acceptUserId;
    private String answerUserSectionId;
    private String answerUserJobTitle;
    private String answerUserHospName;
    private String acceptUserType;
    /**
     * Defaults to 0 when never set. Like the other long fields, it carries no unit check.
     */
    private long answerUserBirthday;
    private String msgBody;

    public String getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    private String answerUserHaveIllness;
    private String questionType;
    private String answerUserSex;


    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    /**
     * Starts false and is not touched by either constructor, so only setPlaying changes it. The
     * field is not transient, so its current value is written out with the object when serialized.
     */
    private boolean isPlaying = false;

    public long getAnswerUserBirthday() {
        return answerUserBirthday;
    }

    public void setAnswerUserBirthday(long answerUserBirthday) {
        this.answerUserBirthday = answerUserBirthday;
    }

    public String getNeteaseMsg() {
        return neteaseMsg;
    }

    public void setNeteaseMsg(String neteaseMsg) {
        this.neteaseMsg = neteaseMsg;
    }

    public String getAnswerUserAccount() {
        return answerUserAccount;
    }

    public void setAnswerUserAccount(String answerUserAccount) {
        this.answerUserAccount = answerUserAccount;
    }

    public String getAnswerUserHeadImg() {
        return answerUserHeadImg;
    }

    public void setAnswerUserHeadImg(String answerUserHeadImg) {
        this.answerUserHeadImg = answerUserHeadImg;
    }

    public String getAppointUserName() {
        return appointUserName;
    }

    public void setAppointUserName(String appointUserName) {
        this.appointUserName = appointUserName;
    }

    public String getAnswerUserHospId() {
        return answerUserHospId;
    }

    public void setAnswerUserHospId(String answerUserHospId) {
        this.answerUserHospId = answerUserHospId;
    }

    public String getAnswerUserHospName() {
        return answerUserHospName;
    }

    public void setAnswerUserHospName(String answerUserHospName) {
        this.answerUserHospName = answerUserHospName;
    }

    public String getAnswerUserSectionId() {
        return answerUserSectionId;
    }

    public void setAnswerUserSectionId(String answerUserSectionId) {
        this.answerUserSectionId = answerUserSectionId;
    }

    public String getAnswerUserJobTitle() {
        return answerUserJobTitle;
    }

    public void setAnswerUserJobTitle(String answerUserJobTitle) {
        this.answerUserJobTitle = answerUserJobTitle;
    }

    public String getAnswerUserSectionName() {
        return answerUserSectionName;
    }

    public void setAnswerUserSectionName(String answerUserSectionName) {
        this.answerUserSectionName = answerUserSectionName;
    }

    private String answerUserSectionName;

    public String getAcceptUserId() {
        return acceptUserId;
    }

    public void setAcceptUserId(String acceptUserId) {
        this.acceptUserId = acceptUserId;
    }

    public String getAcceptUserType() {
        return acceptUserType;
    }

    public void setAcceptUserType(String acceptUserType) {
        this.acceptUserType = acceptUserType;
    }

    public String getAnswerUserHaveIllness() {
        return answerUserHaveIllness;
    }

    public void setAnswerUserHaveIllness(String answerUserHaveIllness) {
        this.answerUserHaveIllness = answerUserHaveIllness;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getAnswerUserSex() {
        return answerUserSex;
    }

    public void setAnswerUserSex(String answerUserSex) {
        this.answerUserSex = answerUserSex;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getAnswerUserName() {
        return answerUserName;
    }

    public void setAnswerUserName(String answerUserName) {
        this.answerUserName = answerUserName;
    }

    private String parentId;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }


    private String questionId;



    private String appointUserType;
    private String appointUserId;
    private String sourceArray;
    private int acceptStatus;
    private String answerUserId;


    public String getContent() {
        return content;
    }


    /**
     * Text constructor: fills content and leaves picImage null. It differs from the next overload
     * only in where the long sits (third here, fifth there). For example, new Comments(s, t, 0L,
     * h, n, 1) lands here, while new Comments(s, t, h, n, 0L, 1) lands in the picture constructor
     * with s stored as picImage.
     */
    public Comments(String content, String answerUserType, long createTime, String answerUserHeadImg, String answerUserName, int msgType) {
        this.content = content;
        this.answerUserType = answerUserType;
        this.createTime = createTime;
        this.answerUserHeadImg = answerUserHeadImg;
        this.answerUserName = answerUserName;
        this.msgType = msgType;
    }

    /**
     * Picture constructor: fills picImage and leaves content null. Every field not listed here
     * keeps its default (null, 0 or false) until a setter is called.
     */
    public Comments(String picImage, String answerUserType,  String answerUserHeadImg, String answerUserName, long createTime, int msgType) {
        this.picImage = picImage;
        this.answerUserType = answerUserType;
        this.answerUserHeadImg = answerUserHeadImg;
        this.answerUserName = answerUserName;
        this.createTime = createTime;
        this.msgType = msgType;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getSourceArray() {
        return sourceArray;
    }

    public void setSourceArray(String sourceArray) {
        this.sourceArray = sourceArray;
    }

    public int getAcceptStatus() {
        return acceptStatus;
    }

    public void setAcceptStatus(int acceptStatus) {
        this.acceptStatus = acceptStatus;
    }

    public String getAnswerUserId() {
        return answerUserId;
    }

    public void setAnswerUserId(String answerUserId) {
        this.answerUserId = answerUserId;
    }


    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns null, not an empty list, when sourceArray holds no text. Otherwise it returns a
     * freshly parsed list on each call, so changes to the returned list are never stored back into
     * sourceArray.
     */
    public List<ImageFileUploadResult> paramses() {
        List<ImageFileUploadResult> list = null;
        // TextUtils.isEmpty is true for both null and "". Either case skips parsing and leaves the
        // result null.
        if (!TextUtils.isEmpty(sourceArray)) {
            // The anonymous TypeToken subclass keeps the generic element type that erasure would
            // otherwise lose, so Gson builds ImageFileUploadResult objects and not maps. A new
            // Gson is made on every call, and text that is not a valid JSON array makes Gson throw
            // a JsonSyntaxException.
            list = new Gson().fromJson(sourceArray, new TypeToken<List<ImageFileUploadResult>>() {
            }.getType());
        }
        return list;
    }

}
