/*
 * Holds an assessment score and a condition text.
 */
package com.obsavan.ui.homemvp.entity;

import java.io.Serializable;

public class ResultHeal implements Serializable {
    private double score;// 分数

    public ResultHeal(double score) {
        this.score = score;
    }

    public double getScore() {
        return score;
    }

    /**
     * Takes a boxed Double and unboxes it into the primitive score, so passing null throws
     * NullPointerException.
     */
    public void setScore(Double score) {
        this.score = score;
    }

    private String condition;//病情

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }
}
