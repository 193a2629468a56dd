/*
 * Draws a tip message with the platform's one-line list item layout. Its single TextView is styled
 * once when the content view is inflated, and each bind only sets the text.
 */
package com.velnezo.im.session.viewholder;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;

/**
 * A tip in the chat (a diamond given, the question ended): its text, small, grey and centred.
 */
public class MsgViewHolderTip extends MsgViewHolderBase {
    private TextView tv_tip;

    public MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    protected void inflateContentView() {
        tv_tip = (TextView) findViewById(android.R.id.text1);
        tv_tip.setGravity(Gravity.CENTER);
        // The plain float overload reads 12 as scaled pixels, so the tip follows the user's font
        // size.
        tv_tip.setTextSize(12);
        tv_tip.setTextColor(Color.GRAY);
    }

    @Override
    protected void bindContentView() {
        tv_tip.setText(message.getContent());
    }
}
