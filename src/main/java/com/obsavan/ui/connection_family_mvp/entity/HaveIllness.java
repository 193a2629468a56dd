/*
 * Illness record with public fields. The two-argument constructor fills only illnessId and
 * illnessName, and the one-argument constructor fills only id. isDelete is an Integer, so it can
 * be null.
 */
package com.obsavan.ui.connection_family_mvp.entity;

public class HaveIllness {
    public HaveIllness () {}
    public HaveIllness(String illnessId, String illnessName) {
        this.illnessId = illnessId;
        this.illnessName = illnessName;
    }

    public HaveIllness(String id) {
        this.id = id;
    }

    public String illnessId;
    public Integer isDelete;
    public String createTime;
    public String illnessName;
    public String illnessTypeId;
    public String detail;
    public String id;
    public String clientUserId;
    public String updateTime;
}
