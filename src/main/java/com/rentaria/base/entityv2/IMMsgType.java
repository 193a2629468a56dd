/*
 * Interface holding only string constants, one per custom instant-message type. The constants are
 * implicitly public, static and final.
 */
package com.rentaria.base.entityv2;

public interface IMMsgType {
    //自定义消息类型
    String TYPE_MSG = "type_msg";
    //互动中的消息
    String TYPE_ILLNESS_DISCUSS = "illness_discuss";
    //问诊中的消息
    String TYPE_QUESTION_ASK = "question_ask";
    String TYPE_HOSP_CIRCLE = "hosp_circle";
    //挂号中的消息
    String TYPE_RESERVATION = "type_reservation";
}
