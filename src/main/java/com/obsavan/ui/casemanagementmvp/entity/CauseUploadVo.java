/*
 * Value for uploading an image to a case, fixed once constructed: image URL and real path, remark,
 * image type, committer id and type, user id, and an optional case id. Both constructors assign
 * every field, and no setters exist.
 */
package com.obsavan.ui.casemanagementmvp.entity;

public class CauseUploadVo {
    private String causeId;
    private String imgUrl;
    private String imgRealPath;
    private String remark;
    private String imgType;
    private String committerId;
    private String committerType;
    private String userId;

    public String getCauseId() {
        return causeId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgRealPath() {
        return imgRealPath;
    }

    public String getRemark() {
        return remark;
    }

    public String getImgType() {
        return imgType;
    }

    public String getCommitterId() {
        return committerId;
    }

    public String getCommitterType() {
        return committerType;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Seven-argument form for an upload that has no case yet. It delegates with causeId set to
     * null, so getCauseId returns null for objects built this way.
     */
    public CauseUploadVo(String imgUrl, String imgRealPath, String remark, String imgType, String committerId, String committerType, String userId) {
       this(null, imgUrl, imgRealPath, remark, imgType, committerId, committerType, userId);
    }

    /**
     * All eight parameters are Strings, so two swapped arguments still compile and silently land
     * in the wrong fields.
     */
    public CauseUploadVo(String causeId, String imgUrl, String imgRealPath, String remark, String imgType, String committerId, String committerType, String userId) {
       this.causeId = causeId;
       this.imgUrl = imgUrl;
       this.imgRealPath = imgRealPath;
       this.remark = remark;
       this.imgType = imgType;
       this.committerId = committerId;
       this.committerType = committerType;
       this.userId = userId;
    }
}
