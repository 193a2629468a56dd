/*
 * Carries the fields of a follow-up template message as six strings. The attachment is created
 * with type 9, which CustomAttachParser maps back to this class, so a message written by toJson is
 * read again as a FollowUpAttachment. parseData and packData use the same key constants, so each
 * field round-trips under one name; the setters fill the fields before sending, and several
 * getters feed the chat view holder.
 */
package com.obsavan.ui.question_im_mvp.im.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 随访实体
 */
public class FollowUpAttachment extends CustomAttachment {

    private String flowUpId;        // 随访id
    private String flowUpTableId;   // 随访模板id
    private String tableName;       // 模板名称
    private String userFlowUpNo;    // 患者Hd
    private String flowUpSendDatetime;  // 发送时间
    /**
     * The view holder reads this through DateUtils.parse, so its text must suit that parser.
     */
    private String flowUpEndDate;   // 截至时间

    /**
     * These are the JSON keys of the data object; renaming one stops messages sent under the old
     * name from being read into that field.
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
        // A key absent from the data object leaves the matching field null.
        this.flowUpId = data.getString(IM_FLOWUPID);
        this.flowUpTableId = data.getString(IM_FLOWUPTABLEID);
        this.tableName = data.getString(IM_TABLENAME);
        this.userFlowUpNo = data.getString(IM_USERFLOWUPNO);
        this.flowUpSendDatetime = data.getString(IM_FLOWUPSENDDATETIME);
        this.flowUpEndDate = data.getString(IM_FLOWUPENDDATE);
    }

    @Override
    protected JSONObject packData() {
        // A fresh object is built from the current field values on every call, so changes made
        // through the setters show up in the next toJson.
        JSONObject size = new JSONObject();
        size.put(IM_FLOWUPID,flowUpId);
        size.put(IM_FLOWUPTABLEID,flowUpTableId);
        size.put(IM_TABLENAME,tableName);
        size.put(IM_USERFLOWUPNO, userFlowUpNo);
        size.put(IM_FLOWUPSENDDATETIME,flowUpSendDatetime);
        size.put(IM_FLOWUPENDDATE,flowUpEndDate);
        return size;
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

    public String getFlowUpEndDate() {
        return flowUpEndDate;
    }

    public void setFlowUpEndDate(String flowUpEndDate) {
        this.flowUpEndDate = flowUpEndDate;
    }
}
