package com.obsavan.ui.messagemvp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.messagemvp.entity.MsgData;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.date.DateUtils;
import com.utils.ImageManager;

import java.util.List;

/**
 * Message type list. The last position is always the load-more footer.
 */
public class MsgListAdapter extends BaseListAdapter<MsgData> {

    public MsgListAdapter(Context context, List<MsgData> list, boolean hasFooter) {
        super(context, list, hasFooter);
    }

    /**
     * Only view types 1 and 257 are handled; any other type returns a null holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case 1: {       //消息条目
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_list_item_mvp, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new MsgListViewHolder(view);
                break;
            }
            case 257: {     //底部加载更多
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new LoadMoreViewHolder(view);
                break;
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The footer holder fails the instanceof test, so items is read only for message
        // positions.
        if (viewHolder != null && viewHolder instanceof MsgListViewHolder) {
            final MsgData data = items.get(position);
            if (null != data) {
                // The icon path goes through getStaticResourceUrl, and icon_moren is passed as the
                // default image.
                ImageManager.loadUrlHead(context, ApiConstants.getStaticResourceUrl(data.getMsgTypeUrl()), ((MsgListViewHolder) viewHolder).headerImage, R.mipmap.icon_moren);
                ((MsgListViewHolder) viewHolder).nameView.setText(data.getMsgTypeName());
                ((MsgListViewHolder) viewHolder).contentView.setText(data.getContent());
                ((MsgListViewHolder) viewHolder).timeView.setText(DateUtils.timeAgoV2(data.getTimeStamp()));
                // A count of 0 hides the badge. Otherwise the number is shown as text, so 3
                // becomes "3".
                if (data.getCount() == 0) {
                    ((MsgListViewHolder) viewHolder).unreadView.setVisibility(View.GONE);
                } else {
                    ((MsgListViewHolder) viewHolder).unreadView.setVisibility(View.VISIBLE);
                    ((MsgListViewHolder) viewHolder).unreadView.setText(data.getCount() + "");
                }
            }
            //设置Item点击事件
            ((MsgListViewHolder) viewHolder).itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This listener is set on every bind and replaces the previous one, so a
                    // recycled holder opens its current item. Reservation chat opens directly.
                    // Every other type opens the detail screen with its type, type id and name
                    // under these keys.
                    switch (data.getMsgType()) {
                        case "type_reservation_chat":
                            Navigator.toReservationChat(context);
                            break;
                        default:
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("msg_type", data.getMsgType());
                            bundle.putSerializable("msg_id", data.getMsgTypeId());
                            bundle.putSerializable("msg_name", data.getMsgTypeName());
                            Navigator.toMsgDetail(context, bundle);
                            break;
                    }
                }
            });
        }
    }

    /**
     * The last position counted by getItemCount is always the footer. For example, with a count of
     * 5, positions 0 to 3 are message types and 4 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一项为底部加载更多
        if ((position + 1 == getItemCount())) {
            return 257;
        } else {
            return 1;
        }
    }

    class MsgListViewHolder extends RecyclerView.ViewHolder {
        private ImageView headerImage;
        private TextView contentView;
        private TextView timeView;
        private TextView nameView;
        private TextView unreadView;
        private RelativeLayout itemLayout;

        public MsgListViewHolder(View itemView) {
            super(itemView);
            headerImage = (ImageView) itemView.findViewById(R.id.iv_header);
            contentView = (TextView) itemView.findViewById(R.id.tv_msg);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            unreadView = (TextView) itemView.findViewById(R.id.tv_unread);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        }
    }
}
