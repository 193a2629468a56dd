/*
 * Lists case review statuses, each with a numeric code and a display label.
 */
package com.obsavan.ui.casemanagementmvp.status;

/**
 * Codes do not follow declaration order (DEFAULT is 5 and AUDIT_FAILURE is 4), so compare statuses
 * by code, never by ordinal().
 */
public enum  CaseStatus {
    PENDING_AUDIT(1, "待审核"),  //待审核
    RE_AUDIT(2, "再审核"),  //待再审核
    AUDITED(3, "已审核"),  //已审核
    DELETED(10, "已删除"),  //已删除
    DEFAULT(5, "审核失败"),  //默认
    AUDIT_FAILURE(4, "再审核失败"),  //再审核失败
    NEW(0, "新添加");  //最新添加记录
    CaseStatus(int code, String label){
        this.code = code;
        this.label = label;
    }
    public int code;
    public String label;
}
