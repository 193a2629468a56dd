/*
 * Holds a type together with a flowUpId and a flowUpTableId, as three read-only strings.
 */
package com.obsavan.ui.messagemvp.entity;

public class FollowInfo {
    private String type;
    private String flowUpId;
    private String flowUpTableId;

    public String getType() {
        return type;
    }

    public String getFlowUpId() {
        return flowUpId;
    }

    public String getFlowUpTableId() {
        return flowUpTableId;
    }
}
