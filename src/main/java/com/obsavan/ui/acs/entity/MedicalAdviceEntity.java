/*
 * Carries one medical advice record: its category, cancel text and creation date as strings, the
 * hospital user as a shared RecordUser, and a list of MedicalModel entries.
 */
package com.obsavan.ui.acs.entity;

import java.util.List;

public class MedicalAdviceEntity {
    private String category;
    private String cancelAdvice;
    private String createDate;
    private ACSManagerListEntity.RecordUser hospitalUser;
    /**
     * Null, not an empty list, when never filled.
     */
    private List<MedicalModel> clientUserCauseLogsMedicalList;

    public String getCategory() {
        return category;
    }

    public String getCancelAdvice() {
        return cancelAdvice;
    }

    public String getCreateDate() {
        return createDate;
    }

    public ACSManagerListEntity.RecordUser getHospitalUser() {
        return hospitalUser;
    }

    public List<MedicalModel> getClientUserCauseLogsMedicalList() {
        return clientUserCauseLogsMedicalList;
    }
}
