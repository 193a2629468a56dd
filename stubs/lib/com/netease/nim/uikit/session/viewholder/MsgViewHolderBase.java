// Stand-in for NetEase NIM UIKit (the vendor's chat UI library, never published): draws one message in a chat's list. A subclass names
// its layout, finds its views once and fills them for each message bound to it.
package com.netease.nim.uikit.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {
    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected IMMessage message;
    protected View view;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    /** Background of a received message; 0 keeps the layout's own. */
    protected int leftBackground() {
        return 0;
    }

    /** Background of a sent message; 0 keeps the layout's own. */
    protected int rightBackground() {
        return 0;
    }

    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    public View getView(ViewGroup parent) {
        if (view == null) {
            context = parent.getContext();
            view = LayoutInflater.from(context).inflate(getContentResId(), parent, false);
            inflateContentView();
        }
        return view;
    }

    public void bind(IMMessage item) {
        message = item;
        boolean sent = item.getFromAccount() != null && item.getFromAccount().equals(NIMClient.getAccount());
        int background = sent ? rightBackground() : leftBackground();
        if (background != 0) {
            view.setBackgroundResource(background);
        }
        bindContentView();
    }
}
