/*
 * Holds one health assessment entry: a name, a result score object, whether it was evaluated and
 * which report type applies.
 */
package com.obsavan.ui.homemvp.entity;

import java.io.Serializable;

public class HelthData implements Serializable {
    private String name;
    /**
     * 是否评估
     * no：未评估
     * yes：已评估
     */
    private String isEvaluation;

    /**
     * 1:高血压评估报告
     * 2:冠心病评估报告
     * 3:双病种评估报告
     */
    private int healthTestType;

    // 1.高血压 2.冠心病 3.高血压和冠心病 4.糖尿病
    private String healthTestTypeId;

    /**
     * A String code, unlike the int healthTestType, so compare it with equals.
     */
    public String getHealthTestTypeId() {
        return healthTestTypeId;
    }

    public void setHealthTestTypeId(String healthTestTypeId) {
        this.healthTestTypeId = healthTestTypeId;
    }

    /**
     * isEvaluation is a String. Compare it with "yes"/"no" using equals, not as a number.
     */
    public String getIsEvaluation() {
        return isEvaluation;
    }

    public void setIsEvaluation(String isEvaluation) {
        this.isEvaluation = isEvaluation;
    }

    public ResultHeal getResult() {
        return result;
    }

    public void setResult(ResultHeal result) {
        this.result = result;
    }

    /**
     * 健康评估结果
     */
    private ResultHeal result;

    /**
     * The only constructor sets name and result. Until their setters run, isEvaluation and
     * healthTestTypeId stay null and healthTestType stays 0, which is outside the documented 1 to
     * 3 values.
     */
    public HelthData(String name, ResultHeal result) {
        this.name = name;
        this.result = result;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHealthTestType() {
        return healthTestType;
    }

    public void setHealthTestType(int healthTestType) {
        this.healthTestType = healthTestType;
    }
}
