/*
 * Base for custom attachments: it holds the type number, leaves parsing and packing of the body to
 * subclasses, and wraps that body in the parser's type/data envelope.
 */
package com.obsavan.ui.question_im_mvp.im.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息附件基类
 */
public abstract class CustomAttachment implements MsgAttachment {

    protected int type; //消息类型

    CustomAttachment(int type) {
        this.type = type;
    }

    /**
     * A null data object skips parseData, so subclasses may assume a non-null argument.
     */
    public void fromJson(JSONObject json) {
        if (json != null) {
            parseData(json);
        }
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

    public int getType() {
        return type;
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();
}
