/*
 * Holds a custom message as a numeric type plus a nested Data object with four string fields.
 * Nothing in this class interprets the type code or parses the strings.
 */
package com.obsavan.ui.question_mvp.entity;

public class QuestionHistoryCustomMsg {
    /**
     * No constants for type are declared here, so callers compare the raw int themselves.
     */
    private int type;
    private Data data;

    public static class Data {
        private String tableName;
        /**
         * The end date is kept as a String and is never parsed in this class.
         */
        private String flowUpEndDate;
        private String flowUpId;
        private String flowUpTableId;

        public String getTableName() {
            return tableName;
        }

        public String getFlowUpEndDate() {
            return flowUpEndDate;
        }

        public String getFlowUpId() {
            return flowUpId;
        }

        public String getFlowUpTableId() {
            return flowUpTableId;
        }
    }

    public int getType() {
        return type;
    }

    public Data getData() {
        return data;
    }
}
