/*
 * Holds one step-counting record for a user: current and target step counts, a timestamp,
 * distance, cariello and a sharding string, all as plain fields. No constructor is declared, so
 * numeric fields start at 0 and strings at null until setters fill them.
 */
package com.obsavan.ui.homemvp.entity;

import java.io.Serializable;

public class SportStep implements Serializable {

    private String id;
    private String executeUserId;
    private String executeUserType;
    private String executeUserName;
    /**
     * Primitive ints, so an unset count reads as 0 and cannot be told apart from a real zero.
     */
    private int currentStepCount;
    private int targetStepCount;
    /**
     * A long whose unit is not fixed here; the class only stores and returns it.
     */
    private long timeStamp;
    /**
     * An opaque string, stored and returned unchanged.
     */
    private String sharding;
    /**
     * Doubles default to 0.0 when not set.
     */
    private double distance;
    private double cariello;//卡路里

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

    public int getTargetStepCount() {
        return targetStepCount;
    }

    public void setTargetStepCount(int targetStepCount) {
        this.targetStepCount = targetStepCount;
    }

    public int getCurrentStepCount() {
        return currentStepCount;
    }

    public void setCurrentStepCount(int currentStepCount) {
        this.currentStepCount = currentStepCount;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSharding() {
        return sharding;
    }

    public void setSharding(String sharding) {
        this.sharding = sharding;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getCariello() {
        return cariello;
    }

    public void setCariello(double cariello) {
        this.cariello = cariello;
    }
}
