/*
 * Holds one uploaded case image with its item id, review status code and the cause ids and name
 * attached to it. The status is stored as a raw int and only turned into a CaseStatus when read.
 */
package com.obsavan.ui.casemanagementmvp.entity;

import com.obsavan.ui.casemanagementmvp.status.CaseStatus;

import java.io.Serializable;

/**
 * desc   :已上传的病历图片和信息
 */

public class CaseInfo implements Serializable{
    private String itemId;
    private String imgUrl;
    private int status;
    /**原因详情*/
    private String causeId;
    /**原因*/
    private String dicCauseId;
    private String dicCauseName;

    public String getDicCauseName() {
        return dicCauseName;
    }

    public void setDicCauseName(String dicCauseName) {
        this.dicCauseName = dicCauseName;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Linear search over all CaseStatus constants for one whose code equals the stored int. Any
     * int with no match, such as the default 0 left by the single-argument constructor when no
     * constant uses 0, reads as AUDITED rather than failing.
     */
    public CaseStatus getStatus() {
        for (CaseStatus caseStatus : CaseStatus.values()){
            if (caseStatus.code == status){
                return caseStatus;
            }
        }
        return CaseStatus.AUDITED;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCauseId() {
        return causeId;
    }

    public void setCauseId(String causeId) {
        this.causeId = causeId;
    }

    public String getDicCauseId() {
        return dicCauseId;
    }

    public void setDicCauseId(String dicCauseId) {
        this.dicCauseId = dicCauseId;
    }

    public CaseInfo(String itemId, String imgUrl, int status, String causeId, String dicCauseId, String dicCauseName) {
        this.itemId = itemId;
        this.imgUrl = imgUrl;
        this.status = status;
        this.causeId = causeId;
        this.dicCauseId = dicCauseId;
        this.dicCauseName = dicCauseName;
    }

    /**
     * Only the image URL is set; item id and cause fields stay null and status stays 0, which
     * getStatus then maps as described above.
     */
    public CaseInfo(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
