/*
 * One message on a page from getMsgDetailList: its content, its timestamp, and the PushExtraV3
 * kept in exras.
 */
package com.obsavan.ui.messagemvp.entity;

import com.obsavan.jpush.entity.PushExtraV3;

public class MsgDetailData {
    private String content;
    private long timeStamp;
    private PushExtraV3 exras;

    public String getContent() {
        return content;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public PushExtraV3 getExras() {
        return exras;
    }
}
