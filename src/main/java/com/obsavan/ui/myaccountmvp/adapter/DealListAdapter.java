/*
 * Shows a paged list of account transactions in a RecyclerView, with a load-more footer in the
 * last slot. getItemViewType gives the final position type 257 and every other position type 1.
 * onCreateViewHolder inflates a footer or a transaction row to match. onBindViewHolder fills only
 * transaction rows: it sets the amount sign, balance, time, icon and status badge from the entry's
 * type and status strings. It also wires a tap on the row to open the detail screen with the
 * entry's id.
 */
package com.obsavan.ui.myaccountmvp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.myaccountmvp.entity.DealListInfo;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.date.DateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DealListAdapter extends BaseListAdapter<DealListInfo> {

    public DealListAdapter(Context context, List<DealListInfo> items, boolean showFooter) {
        super(context, items, showFooter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types other than 1 and 257 leave this null, and the method returns that null.
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case 1:
                // Inflating with a null parent drops the root layout params from the XML, so full
                // width and wrap-content height are set explicitly here.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_item, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new DealViewHolder(view);
                break;

            // load-more footer
            case 257:
                View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, null);
                footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new LoadMoreViewHolder(footerView);
                break;


        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The footer holder is skipped here, so only DealViewHolder rows receive data.
        if (holder != null) {
            if (holder instanceof DealViewHolder) {
                // The position indexes items directly, so row 0 shows items.get(0).
                final DealListInfo info = items.get(position);
                // A null entry gets no text, icon or badge. Otherwise the amount is prefixed "+"
                // when the type is "type_in" and "-" for any other type, so a tradeVoucher of 50
                // shows "+50" or "-50".
                if (info != null) {
                    ((DealViewHolder) holder).statusView.setText(info.getTradeStatus());
                    ((DealViewHolder) holder).nameView.setText(info.getTypeName());
                    ((DealViewHolder) holder).countView.setText(info.getType().equals("type_in") ? "+" + info.getTradeVoucher() : "-" + info.getTradeVoucher());
                    // The balance shows surplusVoucher only when the status is "status_success".
                    // Any other status shows beforeSurplusVoucher, and both values are formatted
                    // into the tv_deal_yue string.
                    switch (info.getStatus()) {
                        case "status_success":
                            ((DealViewHolder) holder).balanceView.setText(String.format(context.getString(R.string.tv_deal_yue), "" + info.getSurplusVoucher()));
                            break;
                        default:
                            ((DealViewHolder) holder).balanceView.setText(String.format(context.getString(R.string.tv_deal_yue), "" + info.getBeforeSurplusVoucher()));
                            break;
                    }


                    ((DealViewHolder) holder).timeView.setText(DateUtils.timeAgoV2(info.getCreateTime()));
                    // The icon path is turned into a full URL by
                    // ApiConstants.getStaticResourceUrl, and icon_moren shows while it loads.
                    Glide.with(context)
                            .load(ApiConstants.getStaticResourceUrl(info.getIcon()))
                            .placeholder(R.mipmap.icon_moren)
                            .into(((DealViewHolder) holder).avatar);

                    // Each of the four listed status strings sets its own badge background and
                    // text color. Any other status sets neither.
                    switch (info.getStatus()) {
                        case "status_failure":
                            ((DealViewHolder) holder).statusView.setBackgroundResource(R.drawable.btn_c5_small_null_v3);
                            ((DealViewHolder) holder).statusView.setTextColor(context.getResources().getColor(R.color.tv_bg_red_c5));
                            break;
                        case "status_timeout":
                            ((DealViewHolder) holder).statusView.setBackgroundResource(R.drawable.btn_c5_mid_null_v3);
                            ((DealViewHolder) holder).statusView.setTextColor(context.getResources().getColor(R.color.tv_bg_red_c5));
                            break;
                        case "status_ing":
                            ((DealViewHolder) holder).statusView.setBackgroundResource(R.drawable.btn_c6_small_null_v3);
                            ((DealViewHolder) holder).statusView.setTextColor(context.getResources().getColor(R.color.tv_bg_blue_c6));
                            break;
                        case "status_success":
                            ((DealViewHolder) holder).statusView.setBackgroundResource(R.drawable.btn_c2_small_null_v3);
                            ((DealViewHolder) holder).statusView.setTextColor(context.getResources().getColor(R.color.tv_bg_green_c2));
                            break;
                    }
                }
                // The listener is attached even for a null entry. The captured info is checked at
                // click time instead.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (info == null) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        // The entry's id goes into a Bundle under the key "DEAL_ID", which
                        // Navigator.toDealDetail receives.
                        bundle.putSerializable("DEAL_ID", info.getId());
                        Navigator.toDealDetail(context, bundle);
                    }
                });
            }
        }
    }

    // the last position holds the load-more footer
    @Override
    public int getItemViewType(int position) {
        return position + 1 == getItemCount() ? 257 : 1;
    }


    /**
     * Holds the row's child views, looked up once when the row is inflated rather than on every
     * bind.
     */
    class DealViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatar;
        private TextView nameView;
        private TextView countView;
        private TextView balanceView;
        private TextView timeView;
        private TextView statusView;


        public DealViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.ci_header);
            nameView = view.findViewById(R.id.tv_name);
            countView = view.findViewById(R.id.tv_count);
            balanceView = view.findViewById(R.id.tv_yue);
            timeView = view.findViewById(R.id.tv_time);
            statusView = view.findViewById(R.id.tv_status);
        }
    }
}
