/*
 * A quota entry with id, name and creation time, plus a list of Data rows, each holding name, unit
 * and value as strings.
 */
package com.obsavan.ui.homemvp.entity;

import java.util.List;

public class HealthDynamic {
    private String quotaId;
    private String quotaName;
    private String createTime;
    private List<Data> data;

    /**
     * value is text, so callers must parse it before arithmetic. getData returns the list
     * reference directly, and it is null when unset.
     */
    public static class Data {
        private String name;
        private String unit;
        private String value;

        public String getName() {
            return name;
        }

        public String getUnit() {
            return unit;
        }

        public String getValue() {
            return value;
        }
    }

    public String getQuotaId() {
        return quotaId;
    }

    public String getQuotaName() {
        return quotaName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<Data> getData() {
        return data;
    }
}
