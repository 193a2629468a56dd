package com.obsavan.ui.question_im_mvp.im.session.extension;

/**
 * 消息附件类型常量
 */
public interface CustomAttachmentType {
    /**
     * Wire values. Only FOLLOW_UP_DATA has its own parser branch.
     */
    int STICKER = 3; //贴图消息
     int CM_TYPE_IDCARD = 5;// 身份证
     int CM_TYPE_PATIENT_DATA = 6;// 被收藏的基本信息
     int CM_TYPE_PATIENT_CASE = 7;//被收藏的个人病历
     int FOLLOW_UP_DATA = 9;//随访模板
}
