/*
 * Carries one message-number string, set in the constructor and never changed afterwards.
 */
package com.obsavan.ui.appointmentservice.entity;

public class AppServiceMsgEvent {
    private String msgNum;

    public AppServiceMsgEvent(String msgNum) {
        this.msgNum = msgNum;
    }

    public String getMsgNum() {
        return msgNum;
    }
}
