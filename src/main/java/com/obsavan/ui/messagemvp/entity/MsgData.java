/*
 * One row of the message centre list, as getMsgList returns it: a message type's id, name and
 * link, its latest content and time, and a count.
 */
package com.obsavan.ui.messagemvp.entity;

public class MsgData {
    private String msgType;
    private String msgTypeId;
    private String msgTypeName;
    private String msgTypeUrl;
    private String content;
    /**
     * The unread count shown for this type. As a primitive it reads 0, not null, when never
     * filled.
     */
    private int count;
    private long timeStamp;

    public String getMsgType() {
        return msgType;
    }

    public String getMsgTypeId() {
        return msgTypeId;
    }

    public String getMsgTypeName() {
        return msgTypeName;
    }

    public String getMsgTypeUrl() {
        return msgTypeUrl;
    }

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
