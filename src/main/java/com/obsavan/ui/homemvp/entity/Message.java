/*
 * Holds one message entry as plain getters and setters: its type code and type name, the content
 * with its id and link, and the time. The time is kept as an unparsed string.
 */
package com.obsavan.ui.homemvp.entity;

import java.io.Serializable;

public class Message implements Serializable {
    /**
     * messageType : 1
     * messageContent : 消息内容
     * messageContentId : 消息ID
     * messageContentUrl : 消息URL
     * messageTypeName: 类型名称
     * messageTime : 时间
     */

    private Integer messageType;
    private String messageContent;
    private String messageContentId;
    /**
     * Kept as a plain string, and nothing here checks it.
     */
    private String messageContentUrl;
    private String messageTypeName;
    private String messageTime;

    /**
     * Returned exactly as stored; no date parsing or formatting happens here.
     */
    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public String getMessageTypeName() {
        return messageTypeName;
    }

    public void setMessageTypeName(String messageTypeName) {
        this.messageTypeName = messageTypeName;
    }


    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getMessageContentId() {
        return messageContentId;
    }

    public void setMessageContentId(String messageContentId) {
        this.messageContentId = messageContentId;
    }

    public String getMessageContentUrl() {
        return messageContentUrl;
    }

    public void setMessageContentUrl(String messageContentUrl) {
        this.messageContentUrl = messageContentUrl;
    }

    /**
     * Returns the boxed type code, which is null when the field was never set. Comparing it to an
     * int literal then throws NullPointerException.
     */
    public Integer getMessageType() {
        return messageType;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }
}
