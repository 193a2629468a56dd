/*
 * Read-only holder for one case record: ids for the case, user, doctor and hospital, who committed
 * it, an image type, advice, an integer status, a timestamp and a nested list of CaseInfo items.
 * Values are exposed through getters only. No setter or constructor is declared, so callers can
 * read the values but not change them.
 */
package com.obsavan.ui.casemanagementmvp.entity;

import java.util.List;

public class CaseInfoList {
    private String causeId;
    private String userId;
    private String docId;
    private String docName;
    private String hospId;
    private String hospName;
    private String committerType;
    private String committerName;
    private String imgType;
    private String advice;
    private int status;
    private long timeStamp;
    /**
     * getList returns this reference directly, so it is null when unset and callers must
     * null-check before iterating.
     */
    private List<CaseInfo> list;

    public String getCauseId() {
        return causeId;
    }

    public String getUserId() {
        return userId;
    }

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public String getHospId() {
        return hospId;
    }

    public String getHospName() {
        return hospName;
    }

    public String getCommitterType() {
        return committerType;
    }

    public String getCommitterName() {
        return committerName;
    }

    public String getImgType() {
        return imgType;
    }

    public String getAdvice() {
        return advice;
    }

    public int getStatus() {
        return status;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public List<CaseInfo> getList() {
        return list;
    }
}
