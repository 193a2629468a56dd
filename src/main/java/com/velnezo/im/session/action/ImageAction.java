/*
 * Sends a picked image as an IM message and can attach a map of extra fields stored earlier for
 * the message ID given at construction. The stored JSON becomes the message's remote extension
 * before sending.
 */
package com.velnezo.im.session.action;

import android.content.Context;
import android.text.TextUtils;

import com.rentaria.util.sp.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnezo.R;
import com.netease.nim.uikit.session.actions.PickImageAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.Map;

public class ImageAction extends PickImageAction {

    /**
     * Set only by the one-argument constructor.
     */
    private String recentMessageId;

    public ImageAction(String recentMessageId) {
        this();
        this.recentMessageId = recentMessageId;
    }

    public ImageAction() {
        super(R.mipmap.lt_icon_zp, R.string.input_panel_photo, true);
    }

    @Override
    protected void onPicked(File file) {
        IMMessage imageMessage = MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName());
        // The key is "ask" plus the ID, so "m7" gives "askm7", and a null ID gives "asknull".
        String ask = "ask" + recentMessageId;
        String other_file = SPUtils.getDatas(getActivity(), "other_file", Context.MODE_PRIVATE, ask);
        if (!TextUtils.isEmpty(other_file)) {
            // The stored value must be a JSON object whose values are strings. An empty or missing
            // value skips this step, and the image goes out with no extension.
            Map map = new Gson().fromJson(other_file, new TypeToken<Map<String, String>>() {
            }.getType());
            imageMessage.setRemoteExtension(map);
        }

        sendMessage(imageMessage);
    }
}
