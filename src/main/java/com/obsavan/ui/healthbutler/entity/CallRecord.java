/*
 * Mutable data holder for one call record, with public fields only.
 */
package com.obsavan.ui.healthbutler.entity;

public class CallRecord {
    public String id;
    public String healthButlerId;
    public String clientUserId;
    public String type;
    public int callStatus;
    public int isCancel;
    public String createTime;
}
