package com.obsavan.ui.appointmentservice.entity;

public class AppServiceMsgEvent {
    private String msgNum;

    public String getMsgNum() {
        return msgNum;
    }
}
