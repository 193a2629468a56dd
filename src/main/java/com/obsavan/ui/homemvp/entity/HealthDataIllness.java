/*
 * Groups a list of IllnessData entries under one illness name and id, all three given to the
 * constructor.
 */
package com.obsavan.ui.homemvp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 儿科
 * 心血管疾病
 */
public class HealthDataIllness implements Serializable {

    /**
     * 系别名称
     */
    private String illnessName;
    /**
     * 系别Id
     */
    private String illnessId;

    private List<IllnessData> listData;

    public HealthDataIllness(String illnessName, String illnessId, List<IllnessData> listData) {
        this.illnessName = illnessName;
        this.illnessId = illnessId;
        this.listData = listData;
    }

    public String getIllnessName() {
        return illnessName;
    }

    public void setIllnessName(String illnessName) {
        this.illnessName = illnessName;
    }

    public String getIllnessId() {
        return illnessId;
    }

    public void setIllnessId(String illnessId) {
        this.illnessId = illnessId;
    }


    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     * There is no setter, so only a new instance can replace the list.
     */
    public List<IllnessData> getListData() {
        return listData;
    }

}
