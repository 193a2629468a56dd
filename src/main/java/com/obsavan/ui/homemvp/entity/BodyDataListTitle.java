/*
 * Carries one row of the left-hand title list: an indicator's id, name and value, the illness and
 * illness type it belongs to, and an expanded flag. The only constructor fills the flag, the id
 * and the name. Every other field stays null until its setter is called, so callers must set those
 * fields in a second step before reading them.
 */
package com.obsavan.ui.homemvp.entity;

import java.io.Serializable;

/**
 * 左侧标题栏、数据
 */
public class BodyDataListTitle implements Serializable {

    /**
     * 判断是否展开
     * true：展开
     */
    private boolean isCheck;

    /**
     * id
     */
    private String quotaId;

    /**
     * 指标值
     */
    private String quotaData;
    /**
     * 心血管疾病
     */
    private String illnessName;
    /**
     * 心血管疾病id
     */
    private String illnessId;

    /**
     * Kept beside illnessTypeId, and both stay null unless their setters run.
     */
    private String illnessTypeName;

    private String illnessTypeId;
    /**
     * 指标项
     */
    private String quotaName;

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Writes the same flag that isCheck() reads; the setter drops the is prefix that the getter
     * keeps.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * No no-argument constructor is declared, so every instance is created through this one.
     */
    public BodyDataListTitle(boolean isCheck, String quotaId, String quotaName) {
        this.isCheck = isCheck;
        this.quotaId = quotaId;
        this.quotaName = quotaName;
    }


    public String getQuotaId() {
        return quotaId;
    }

    public void setQuotaId(String quotaId) {
        this.quotaId = quotaId;
    }

    public String getQuotaData() {
        return quotaData;
    }

    public void setQuotaData(String quotaData) {
        this.quotaData = quotaData;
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

    public String getIllnessTypeName() {
        return illnessTypeName;
    }

    public void setIllnessTypeName(String illnessTypeName) {
        this.illnessTypeName = illnessTypeName;
    }

    public String getQuotaName() {
        return quotaName;
    }

    public void setQuotaName(String quotaName) {
        this.quotaName = quotaName;
    }

    public String getIllnessTypeId() {
        return illnessTypeId;
    }

    public void setIllnessTypeId(String illnessTypeId) {
        this.illnessTypeId = illnessTypeId;
    }
}
