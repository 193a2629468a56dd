/*
 * Shows a follow-up template message in the chat list as a card with an icon, the template name,
 * its formatted end date and a tag, and opens the follow-up when the card is tapped.
 * inflateContentView looks up the views in the layout from getContentResId, and bindContentView
 * fills them from the message's FollowUpAttachment, so binding relies on the lookups having run
 * first.
 */
package com.obsavan.ui.question_im_mvp.im.session.viewholder;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.question_im_mvp.im.session.extension.FollowUpAttachment;
import com.rentaria.util.date.DateUtils;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 聊天界面中随访模板的自定义消息展示。
 */
public class MsgViewHolderFollowUp extends MsgViewHolderBase {
    private CircleImageView img_icon;
    private TextView tv_top_text;
    private TextView tv_bottom_text;
    private TextView tv_tag;
    private RelativeLayout ll_content;

    public MsgViewHolderFollowUp(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_msg_view_cus_item;
    }

    @Override
    protected void inflateContentView() {
        img_icon = (CircleImageView) findViewById(R.id.img_icon);
        tv_top_text = (TextView) findViewById(R.id.tv_top_text);
        tv_bottom_text = (TextView) findViewById(R.id.tv_bottom_text);
        tv_tag = (TextView)findViewById(R.id.tv_tag);
        ll_content = (RelativeLayout)findViewById(R.id.ll_content);
    }

    @Override
    protected void bindContentView() {
        // The cast assumes this holder is only used for messages whose attachment is a
        // FollowUpAttachment; any other attachment type throws ClassCastException.
        final FollowUpAttachment attachment = (FollowUpAttachment) message.getAttachment();
        if (attachment != null) {
            img_icon.setImageResource(R.drawable.icon_yhd_sf);
            tv_top_text.setText(attachment.getTableName());
            // The end date string is parsed and rewritten in DateUtils.FORMAT_C_ZN.
            tv_bottom_text.setText(DateUtils.format(DateUtils.parse(attachment.getFlowUpEndDate()),DateUtils.FORMAT_C_ZN));
            tv_tag.setText(R.string.follow_up_table_name);
            ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The follow-up id and the template id go to the navigator under the keys
                    // FOLLOW_ID and TABLE_ID, read from the captured attachment at tap time.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("FOLLOW_ID",attachment.getFlowUpId());
                    bundle.putSerializable("TABLE_ID",attachment.getFlowUpTableId());
                    Navigator.actionButton(MsgViewHolderFollowUp.this.context, bundle);
                }
            });
        }
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
