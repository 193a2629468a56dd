/*
 * Read-only log entry with a type, an integer status, a committer type and name, and a long
 * timestamp. Getters only, no setters.
 */
package com.obsavan.ui.casemanagementmvp.entity;

public class CaseLog {
    private String type;
    private int status;
    private String committerType;
    private String committerName;
    private long timeStamp;

    public String getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getCommitterType() {
        return committerType;
    }

    public String getCommitterName() {
        return committerName;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
