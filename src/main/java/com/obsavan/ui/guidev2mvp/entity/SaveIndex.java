/*
 * Mutable holder pairing an illness id with a quota id. Both strings are set by the constructor
 * and can be replaced through the setters, and nothing here checks either for null or format.
 */
package com.obsavan.ui.guidev2mvp.entity;

public class SaveIndex {
    private String illnessId;
    private String quotaId;

    public SaveIndex(String illnessId, String quotaId) {
        this.illnessId = illnessId;
        this.quotaId = quotaId;
    }

    public String getIllnessId() {
        return illnessId;
    }

    public void setIllnessId(String illnessId) {
        this.illnessId = illnessId;
    }

    public String getQuotaId() {
        return quotaId;
    }

    public void setQuotaId(String quotaId) {
        this.quotaId = quotaId;
    }
}
