/*
 * Groups an illness and a quota with a display number and unit, plus a list of QuotaData points,
 * each holding a name and a value.
 */
package com.obsavan.ui.homemvp.entity;

import java.io.Serializable;
import java.util.List;

public class BodyHealthData {
    private String illnessId;
    private String illnessName;
    private String quotaId;
    private String quotaName;
    /**
     * num is a string while QuotaData.value is a double, so the display number and the points need
     * different handling.
     */
    private String num;
    private String unit;
    private List<QuotaData> quotaData;

    /**
     * Only this nested QuotaData implements Serializable; the outer class does not.
     */
    public static class QuotaData implements Serializable {
        private String name;
        private double value;

        public String getName() {
            return name;
        }

        public double getValue() {
            return value;
        }
    }

    public String getIllnessId() {
        return illnessId;
    }

    public String getIllnessName() {
        return illnessName;
    }

    public String getQuotaId() {
        return quotaId;
    }

    public String getQuotaName() {
        return quotaName;
    }

    public String getNum() {
        return num;
    }

    public String getUnit() {
        return unit;
    }

    public List<QuotaData> getQuotaData() {
        return quotaData;
    }
}
