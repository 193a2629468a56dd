/*
 * Carries a follow-up form message made of six string fields, read from and written to the data
 * object under the IM_* key names. The parser creates it for type FOLLOW_UP_DATA and calls
 * fromJson. The view holder then reads the table name, the end date and the two IDs. Setters let
 * code fill the fields before toJson packs them.
 */
package com.velnezo.im.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 随访自定义消息结构
 */

public class FollowUpAttachment extends CustomAttachment {

    // 随访id
    private String flowUpId;

    // 随访表id
    private String flowUpTableId;

    // 表名称
    private String tableName;

    // 随访编号
    private String userFlowUpNo;

    // 随访发送时间
    private String flowUpSendDatetime;

    // 随访填写截止时间
    private String flowUpEndDate;

    /**
     * These are the wire key names. parseData and packData must use the same ones, or fields are
     * lost between sender and receiver.
     */
    public static final String IM_FLOWUPID = "flowUpId";
    public static final String IM_FLOWUPTABLEID = "flowUpTableId";
    public static final String IM_TABLENAME = "tableName";
    public static final String IM_USERFLOWUPNO = "userFlowUpNo";
    public static final String IM_FLOWUPSENDDATETIME = "flowUpSendDatetime";
    public static final String IM_FLOWUPENDDATE = "flowUpEndDate";

    public FollowUpAttachment() {
        super(CustomAttachmentType.FOLLOW_UP_DATA);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing key yields null for that field rather than an error.
        flowUpId = data.getString(IM_FLOWUPID);
        flowUpTableId = data.getString(IM_FLOWUPTABLEID);
        tableName = data.getString(IM_TABLENAME);
        userFlowUpNo = data.getString(IM_USERFLOWUPNO);
        flowUpSendDatetime = data.getString(IM_FLOWUPSENDDATETIME);
        flowUpEndDate = data.getString(IM_FLOWUPENDDATE);
    }

    @Override
    protected JSONObject packData() {
        // Null fields are still put here, but fastjson's default serialization leaves null-valued
        // keys out of the output.
        JSONObject data = new JSONObject();
        data.put(IM_FLOWUPID, flowUpId);
        data.put(IM_FLOWUPTABLEID, flowUpTableId);
        data.put(IM_TABLENAME, tableName);
        data.put(IM_USERFLOWUPNO, userFlowUpNo);
        data.put(IM_FLOWUPSENDDATETIME, flowUpSendDatetime);
        data.put(IM_FLOWUPENDDATE, flowUpEndDate);
        return data;
    }

    public String getFlowUpId() {
        return flowUpId;
    }

    public void setFlowUpId(String flowUpId) {
        this.flowUpId = flowUpId;
    }

    public String getFlowUpTableId() {
        return flowUpTableId;
    }

    public void setFlowUpTableId(String flowUpTableId) {
        this.flowUpTableId = flowUpTableId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getUserFlowUpNo() {
        return userFlowUpNo;
    }

    public void setUserFlowUpNo(String userFlowUpNo) {
        this.userFlowUpNo = userFlowUpNo;
    }

    public String getFlowUpSendDatetime() {
        return flowUpSendDatetime;
    }

    public void setFlowUpSendDatetime(String flowUpSendDatetime) {
        this.flowUpSendDatetime = flowUpSendDatetime;
    }

    /**
     * Read by the follow-up view holder, which parses it as a date for display.
     */
    public String getFlowUpEndDate() {
        return flowUpEndDate;
    }

    public void setFlowUpEndDate(String flowUpEndDate) {
        this.flowUpEndDate = flowUpEndDate;
    }

}
