/*
 * Type codes for the JSON "type" field; the parser maps only FOLLOW_UP_DATA specially.
 */
package com.velnezo.im.session.extension;

public interface CustomAttachmentType {
    //表情贴图
    int STICKER = 3;
    int CM_TYPE_IDCARD = 5;        // 卡片
    int CM_TYPE_PATIENT_DATA = 6;
    int CM_TYPE_PATIENT_CASE = 7;

    //随访数据自定义
    int FOLLOW_UP_DATA = 9; // 随访
}
