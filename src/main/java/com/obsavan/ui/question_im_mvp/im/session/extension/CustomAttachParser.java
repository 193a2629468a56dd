/*
 * Converts the JSON text of a custom message into an attachment and back. parse reads the integer
 * "type" and the "data" object, builds a FollowUpAttachment for type 9 or a
 * DefaultCustomAttachment for anything else, and lets it fill itself from data; packData writes
 * the same two-key envelope that CustomAttachment.toJson sends.
 */
package com.obsavan.ui.question_im_mvp.im.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息附件解析类
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        // Errors are swallowed: a failure before construction returns null, and a failure inside
        // fromJson returns the partly filled attachment.
        try {
            JSONObject object = JSON.parseObject(json);
            int type = object.getIntValue(KEY_TYPE);
            JSONObject data = object.getJSONObject(KEY_DATA);
            switch (type) {
                case CustomAttachmentType.FOLLOW_UP_DATA:
                    attachment = new FollowUpAttachment();
                    break;
                default:
                    attachment = new DefaultCustomAttachment();
                    break;
            }
            if (attachment != null) {
                attachment.fromJson(data);
            }
        } catch (Exception e) {

        }
        return attachment;
    }

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, Integer.valueOf(type));
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
