/*
 * A serializable row for one related family member. It carries the member's ids, display name,
 * avatar, gender, a relation status code and a public selection flag. Callers build it through one
 * of four constructors. getRelativeId turns a missing id into an empty string, and isEmpty tells
 * whether the four text fields are all blank.
 */
package com.obsavan.ui.appointmentmvp.entity.eneityoffline;

import android.text.TextUtils;

import java.io.Serializable;

public class RelationFamilyVo implements Serializable {
    private String relativeId; //关联人ID
    private String clientUserId;//关联人userId
    private String remarkName;//关联人名字
    private String headImg;//关联人头像
    private int status;//关联人状态(0:申请中，1:已通过、2已删除 3 非会员)
    /**
     * A public field that callers read and write directly, with no accessor. Only the constructor
     * that takes a boolean sets it at construction, and it is false otherwise.
     */
    public boolean isCheck;
    private String gender;//性别

    public RelationFamilyVo() {
    }

    public RelationFamilyVo(String clientUserId, String remarkName, String headImg) {
        this.clientUserId = clientUserId;
        this.remarkName = remarkName;
        this.headImg = headImg;
    }

    public RelationFamilyVo(String clientUserId, String remarkName, String headImg, boolean isCheck) {
        this.relativeId = relativeId;
        this.clientUserId = clientUserId;
        this.remarkName = remarkName;
        this.headImg = headImg;
        this.isCheck = isCheck;
    }
    public RelationFamilyVo(String relativeId, String clientUserId, String remarkName, String headImg,int status,String gender) {
        this.relativeId = relativeId;
        this.clientUserId = clientUserId;
        this.remarkName = remarkName;
        this.headImg = headImg;
        this.status = status;
        this.gender = gender;
    }
    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
    /**
     * Returns "" when relativeId is null or empty, so callers can compare or append it without a
     * null check. The other getters return their raw value, which may be null. For example, an
     * object built with the three-argument constructor has a null relativeId, and this returns "".
     */
    public String getRelativeId() {
        return TextUtils.isEmpty(relativeId)?"":relativeId;
    }

    public void setRelativeId(String relativeId) {
        this.relativeId = relativeId;
    }

    public String getClientUserId() {
        return clientUserId;
    }

    public void setClientUserId(String clientUserId) {
        this.clientUserId = clientUserId;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    /**
     * True only when all four text fields are null or empty. status, gender and isCheck are
     * ignored, so an object with status 1 and no text still counts as empty.
     */
    public boolean isEmpty(){
        return TextUtils.isEmpty(relativeId) && TextUtils.isEmpty(clientUserId) && TextUtils.isEmpty(remarkName) && TextUtils.isEmpty(headImg);
    }
}
