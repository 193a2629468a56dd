/*
 * Mutable bean for a step-goal setting: an id, the executing user's id, type and name, and a
 * target step count. Every field is a string with a plain getter and setter and no default, so
 * each stays null until set.
 */
package com.obsavan.ui.guidev2mvp.entity;

public class StepSetting {

    private String id;
    private String executeUserId;
    private String executeUserType;
    private String executeUserName;
    /**
     * The count is held as text rather than a number, so a caller doing arithmetic on it must
     * parse it first.
     */
    private String targetStepCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExecuteUserId() {
        return executeUserId;
    }

    public void setExecuteUserId(String executeUserId) {
        this.executeUserId = executeUserId;
    }

    public String getExecuteUserType() {
        return executeUserType;
    }

    public void setExecuteUserType(String executeUserType) {
        this.executeUserType = executeUserType;
    }

    public String getExecuteUserName() {
        return executeUserName;
    }

    public void setExecuteUserName(String executeUserName) {
        this.executeUserName = executeUserName;
    }

    public String getTargetStepCount() {
        return targetStepCount;
    }

    public void setTargetStepCount(String targetStepCount) {
        this.targetStepCount = targetStepCount;
    }
}
