/*
 * Renders a follow-up message as a card showing the form name, its deadline and a fixed tag, and
 * opens the follow-up screen on tap. Views are looked up once in inflateContentView and filled in
 * bindContentView. That method also wires the click that passes the follow-up and table IDs on.
 */
package com.velnezo.im.session.viewholder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentaria.util.date.DateUtils;
import com.velnezo.R;
import com.velnezo.im.interfacetype.IntentType;
import com.velnezo.im.session.extension.FollowUpAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 随访信息
 */

public class MsgViewHolderFollowUp extends MsgViewHolderBase {

    // 头像
    private CircleImageView img_icon;
    // 标题
    private TextView tv_top_text;
    // 下部文字
    private TextView tv_bottom_text;
    // 标签
    private TextView tv_tag;
    // 点击用到的布局
    private RelativeLayout ll_content;


    public MsgViewHolderFollowUp(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        //当前样式的布局图
        return R.layout.im_msg_view_cus_item;
    }

    @Override
    protected void inflateContentView() {
        // These fields stay null until this runs, and bindContentView uses all of them.
        img_icon = (CircleImageView) findViewById(R.id.img_icon);
        tv_top_text = (TextView) findViewById(R.id.tv_top_text);
        tv_bottom_text = (TextView) findViewById(R.id.tv_bottom_text);
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        ll_content = (RelativeLayout) findViewById(R.id.ll_content);

    }

    @Override
    protected void bindContentView() {
        // The cast needs every message bound here to carry a FollowUpAttachment. A missing
        // attachment just leaves the card unfilled.
        final FollowUpAttachment attachment = (FollowUpAttachment) message.getAttachment();
        if (attachment == null) {
            return;
        }

        // 设置控件等信息
        img_icon.setImageResource(R.drawable.icon_yhd_sf);
        // The deadline set next goes through parse and then format, so the stored end date string
        // must be in a form DateUtils.parse accepts.
        tv_top_text.setText(attachment.getTableName());
        // 时间
        tv_bottom_text.setText(DateUtils.format(DateUtils.parse(attachment.getFlowUpEndDate()), DateUtils.FORMAT_C_ZN));
        // 标签
        tv_tag.setText(R.string.follow_up_table_name);

        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(IntentType.FOLLOW_ID, attachment.getFlowUpId());
                bundle.putSerializable(IntentType.TABLE_ID, attachment.getFlowUpTableId());
                // The string constructor sets an intent action, so the screen is found by an
                // intent filter declaring this exact action. Both IDs travel as Bundle extras
                // under the IntentType keys.
                Intent intent = new Intent(".ui.question_im_mvp.view.followupwebactivity");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected int leftBackground() {
        // The value 0 is used for both sides, so incoming and outgoing cards get identical
        // treatment from the base class.
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
