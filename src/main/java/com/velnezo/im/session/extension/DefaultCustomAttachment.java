/*
 * Fallback attachment that keeps any unrecognized data object verbatim as a JSON string and
 * re-parses it when packed.
 */
package com.velnezo.im.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 默认的自定义消息
 */
public class DefaultCustomAttachment extends CustomAttachment {

    private String content;

    public DefaultCustomAttachment() {
        // The type is always 0, so repacking writes type 0 whatever code was received.
        super(0);
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.toJSONString();
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = null;
        try {
            data = JSONObject.parseObject(content);
        } catch (Exception e) {
        }
        // This is null when content is null or not valid JSON, and the packed envelope then drops
        // the data key.
        return data;
    }

    public String getContent() {
        return content;
    }
}
