// Stand-in for NetEase NIM UIKit (the vendor's chat UI library, never published): a chat input action that lets the user pick a
// picture (from the system's picker) and hands it to onPicked as a local file.
package com.netease.nim.uikit.session.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

public abstract class PickImageAction implements Serializable {
    private final int iconResId;
    private final int titleId;
    private final boolean multiSelect;
    private transient Fragment fragment;
    private String account;
    private SessionTypeEnum sessionType;
    private int requestCode;

    protected PickImageAction(int iconResId, int titleId, boolean multiSelect) {
        this.iconResId = iconResId;
        this.titleId = titleId;
        this.multiSelect = multiSelect;
    }

    protected abstract void onPicked(File file);

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    /** Ties the action to the chat screen's session; its picker answers to requestCode. */
    public void setContainer(Fragment container, String sessionId, SessionTypeEnum type, int code) {
        fragment = container;
        account = sessionId;
        sessionType = type;
        requestCode = code;
    }

    public Activity getActivity() {
        return fragment.getActivity();
    }

    public String getAccount() {
        return account;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public void onClick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiSelect);
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Copies each picked picture into the cache folder and hands the copy to onPicked. */
    public void onActivityResult(int code, int resultCode, Intent data) {
        if (code != requestCode || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                pick(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            pick(data.getData());
        }
    }

    private void pick(Uri uri) {
        File file = new File(getActivity().getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + uri.getLastPathSegment());
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | NullPointerException e) {
            return;
        }
        onPicked(file);
    }

    protected void sendMessage(IMMessage message) {
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }
}
