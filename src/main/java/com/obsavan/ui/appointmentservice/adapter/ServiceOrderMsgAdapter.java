/*
 * Shows order status messages, one row per ServiceOrderEntity, with the last position rendered as
 * a load-more footer. getItemViewType returns 257 for that position and 1 otherwise, and
 * onCreateViewHolder inflates the message or footer layout to match. onBindViewHolder fills only
 * message rows, writing the order's date and time and a message taken from a string resource
 * chosen by status and formatted with the service name.
 */
package com.obsavan.ui.appointmentservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.appointmentservice.entity.ServiceOrderEntity;
import com.obsavan.ui.base.view.BaseListAdapter;

import java.util.List;

/**
 * Description:消息详情adapter
 */

public class ServiceOrderMsgAdapter extends BaseListAdapter<ServiceOrderEntity>{

    public ServiceOrderMsgAdapter(Context context, List<ServiceOrderEntity> data, boolean isFooter) {
        super(context, data, isFooter);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is decided purely by position, so the last position by getItemCount always
        // becomes the footer.
        if (position + 1 == getItemCount()) {
            return 257;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_detail_list_item_mvp, null);
                // Explicit full-width, wrap-height params are needed because the view is inflated
                // without a parent.
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                holder = new MsgViewHolder(view);
                break;
            case 257:
                View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, null);
                footView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                holder = new LoadMoreViewHolder(footView);
                break;
            // Unknown view types return a null holder.
            default:
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders stop here, so items.get is never called for the footer position.
        if (holder == null || !(holder instanceof MsgViewHolder)) {
            return;
        }
        ServiceOrderEntity entity = items.get(position);
        // A null entry leaves the row unbound, so a recycled holder keeps the previous message's
        // text. For non-null entries the date and time are joined with no separator.
        if (entity != null) {
            ((MsgViewHolder) holder).timeView.setText(entity.getServiceDate() + entity.getServiceTime());
            // Status 4 also inserts the remark. Statuses 5 and 7 share one message, and any other
            // status clears the message text.
            switch (entity.getStatus()) {
                case 2:
                    ((MsgViewHolder) holder).msgView.setText(String.format(context.getResources().getString(R.string.order_msg_content_d), entity.getServiceName()));
                    break;
                // Passes the remark as a second format argument after the service name.
                case 4:
                    ((MsgViewHolder) holder).msgView.setText(String.format(context.getResources().getString(R.string.order_msg_content_c), entity.getServiceName(), entity.getRemark()));
                    break;
                case 6:
                    ((MsgViewHolder) holder).msgView.setText(String.format(context.getResources().getString(R.string.order_msg_content_e), entity.getServiceName()));
                    break;
                case 5:
                    ((MsgViewHolder) holder).msgView.setText(String.format(context.getResources().getString(R.string.order_msg_content_f), entity.getServiceName()));
                    break;
                case 7:
                    ((MsgViewHolder) holder).msgView.setText(String.format(context.getResources().getString(R.string.order_msg_content_f), entity.getServiceName()));
                    break;
                default:
                    ((MsgViewHolder) holder).msgView.setText("");
                    break;
            }
        }

    }

    /**
     * Holds the message and time views, looked up once per created row.
     */
    class MsgViewHolder extends RecyclerView.ViewHolder {
        private TextView msgView;
        private TextView timeView;
        private TextView nextView;

        public MsgViewHolder(View view) {
            super(view);
            msgView = (TextView) view.findViewById(R.id.tv_msg);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            nextView = (TextView) view.findViewById(R.id.tv_next);
        }
    }
}
