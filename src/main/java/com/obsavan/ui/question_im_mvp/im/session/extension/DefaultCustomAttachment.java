/*
 * Fallback for unknown types: it stores the data object as JSON text and reparses it on sending,
 * under type 0 rather than the type received.
 */
package com.obsavan.ui.question_im_mvp.im.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 默认的自定义消息
 */
public class DefaultCustomAttachment extends CustomAttachment {

    private String content;

    public DefaultCustomAttachment() {
        super(0);
    }

    @Override
    protected void parseData(JSONObject data) {
        this.content = data.toJSONString();
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = null;
        try {
            // A reparse failure yields null, so the envelope omits the data key.
            data = JSONObject.parseObject(content);
        } catch (Exception e) {
        }
        return data;
    }

    public String getContent() {return content;}
}
