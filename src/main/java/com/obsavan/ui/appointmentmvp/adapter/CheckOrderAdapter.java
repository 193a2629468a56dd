/*
 * Renders a paged list of check and medical orders, each row showing hospital, creation time,
 * price, a service label, a status badge, a record indicator and a paid/unpaid marker. The row for
 * the last adapter position uses a separate footer type and layout. Binding picks badge, record
 * indicator and the clickable state of the appointment area from each order's own type and numeric
 * status. Tapping a row opens the order detail screen, and tapping the pay area opens payment only
 * while the order's pay status is not 3 or 9.
 */
package com.obsavan.ui.appointmentmvp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentmvp.entity.CheckOrder;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.activity.CheckOrMedcareDetailActiityMvp;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.rentaria.util.date.DateUtils;

import java.util.List;

public class CheckOrderAdapter extends BaseListAdapter<CheckOrder> {

    /**
     * Set once in the constructor and shared by all rows: it picks the service label text and is
     * sent as the service type to the detail screen, separately from each order's own type.
     */
    private String orderType;

    public CheckOrderAdapter(Context context, List<CheckOrder> items, boolean hasLoadMore, String orderType) {
        super(context, items, hasLoadMore);
        this.orderType = orderType;
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一项为加载更多的底部
        if (position + 1 == getItemCount()) {
            // Example: if getItemCount() returns 6, position 5 gets the footer type 257 and
            // positions 0 to 4 get 1, the two values onCreateViewHolder switches on.
            return 257;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only the types 1 and 257 build a holder; any other value leaves holder null.
        switch (viewType) {
            case 1:
                // The view is inflated without a parent, so the layout's root parameters are not
                // applied; full-width, wrap-height parameters are set by hand to keep rows from
                // shrinking.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_item, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                holder = new CheckOrderViewHolder(view);
                break;
            case 257:
                View loadMoreView = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, null);
                loadMoreView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                holder = new BaseListAdapter.LoadMoreViewHolder(loadMoreView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Returns early on a null holder, as built by onCreateViewHolder for an unmatched view
        // type.
        if (holder == null){
            return;
        }
        // Footer holders fail this check and are left as created; only order rows read from items,
        // so position must index into the list.
        if (holder instanceof CheckOrderViewHolder) {
            final CheckOrder order = items.get(position);
            ((CheckOrderViewHolder) holder).hospNameText.setText(order.getHospName());
            ((CheckOrderViewHolder) holder).timeText.setText(DateUtils.timeStampToDateStr(order.getCreateTime(), DateUtils.FORMAT_LONG));
            ((CheckOrderViewHolder) holder).moneyText.setText(String.format(context.getResources().getString(R.string.tv_how_much_money), "" + order.getTotalPrice()));
            ((CheckOrderViewHolder) holder).scoreText.setText(orderType.equals("type_check") ? context.getResources().getString(R.string.tv_check_and_check) : context.getResources().getString(R.string.tv_medciral_recipe));
            // The status display branches on the order's own type string, while the service label
            // above uses the adapter-wide orderType.
            if (order.getOrderType().equals("type_check")) {
                // Every case sets the badge, record views, label colour and appointment
                // clickability, because a recycled holder would otherwise keep the look of the
                // order it showed before.
                switch (order.getStatus()) {
                    case 1:
                        ((CheckOrderViewHolder) holder).statusText.setText(R.string.tv_un_paied);
                        ((CheckOrderViewHolder) holder).statusText.setBackgroundResource(R.drawable.shape_not_pay);
                        ((CheckOrderViewHolder) holder).recordImage.setVisibility(View.GONE);
                        ((CheckOrderViewHolder) holder).recordText.setVisibility(View.GONE);
                        ((CheckOrderViewHolder) holder).scoreText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s6));
                        ((CheckOrderViewHolder) holder).appointLine.setClickable(false);
                        break;
                    case 2:  //  待检查
                        ((CheckOrderViewHolder) holder).statusText.setText(R.string.tv_wait_check);
                        ((CheckOrderViewHolder) holder).statusText.setBackgroundResource(R.drawable.shape_question_waiting);
                        ((CheckOrderViewHolder) holder).recordImage.setVisibility(View.GONE);
                        ((CheckOrderViewHolder) holder).recordText.setVisibility(View.GONE);
                        ((CheckOrderViewHolder) holder).scoreText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s6));
                        ((CheckOrderViewHolder) holder).appointLine.setClickable(false);
                        break;
                    case 3:  // 待出报告
                        ((CheckOrderViewHolder) holder).statusText.setText(R.string.tv_wait_report);
                        ((CheckOrderViewHolder) holder).statusText.setBackgroundResource(R.drawable.shape_question_checking);
                        ((CheckOrderViewHolder) holder).recordImage.setVisibility(View.GONE);
                        ((CheckOrderViewHolder) holder).recordText.setVisibility(View.GONE);
                        ((CheckOrderViewHolder) holder).scoreText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s6));
                        ((CheckOrderViewHolder) holder).appointLine.setClickable(false);
                        break;
                    // Statuses 4 and 5 share the finished badge; 4 shows the record icon with the
                    // committed text, 5 the other icon with the not-committed text.
                    case 4:
                        ((CheckOrderViewHolder) holder).statusText.setText(R.string.tv_check_finish);
                        ((CheckOrderViewHolder) holder).statusText.setBackgroundResource(R.drawable.shape_question_solved);
                        ((CheckOrderViewHolder) holder).recordImage.setVisibility(View.VISIBLE);
                        ((CheckOrderViewHolder) holder).recordText.setVisibility(View.VISIBLE);
                        ((CheckOrderViewHolder) holder).recordText.setText(R.string.case_commited);
                        ((CheckOrderViewHolder) holder).recordImage.setImageResource(R.mipmap.mzyy_bingli_yes);
                        ((CheckOrderViewHolder) holder).scoreText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s6));
                        ((CheckOrderViewHolder) holder).appointLine.setClickable(false);
                        break;
                    case 5:
                        ((CheckOrderViewHolder) holder).statusText.setText(R.string.tv_check_finish);
                        ((CheckOrderViewHolder) holder).statusText.setBackgroundResource(R.drawable.shape_question_solved);
                        ((CheckOrderViewHolder) holder).recordImage.setImageResource(R.mipmap.mzyy_bingli_no);
                        ((CheckOrderViewHolder) holder).recordImage.setVisibility(View.VISIBLE);
                        ((CheckOrderViewHolder) holder).recordText.setVisibility(View.VISIBLE);
                        ((CheckOrderViewHolder) holder).recordText.setText(R.string.case_not_commit);
                        ((CheckOrderViewHolder) holder).scoreText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s6));
                        ((CheckOrderViewHolder) holder).appointLine.setClickable(false);
                        break;
                    // Status 6 is the only check status that leaves the appointment area
                    // clickable.
                    case 6:
                        ((CheckOrderViewHolder) holder).statusText.setText(R.string.tv_check_failed);
                        ((CheckOrderViewHolder) holder).statusText.setBackgroundResource(R.drawable.shape_question_failed);
                        ((CheckOrderViewHolder) holder).recordImage.setVisibility(View.GONE);
                        ((CheckOrderViewHolder) holder).recordText.setVisibility(View.GONE);
                        ((CheckOrderViewHolder) holder).scoreText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s6));
                        ((CheckOrderViewHolder) holder).appointLine.setClickable(true);
                        break;
                }
            } else if (order.getOrderType().equals("type_medical")) {
                // Medical orders use their own status numbering: 1 unpaid, 2 in progress, 3 and 4
                // finished, 5 failed.
                switch (order.getStatus()) {
                    case 1:
                        ((CheckOrderViewHolder) holder).statusText.setText(R.string.tv_un_paied);
                        ((CheckOrderViewHolder) holder).statusText.setBackgroundResource(R.drawable.shape_not_pay);
                        ((CheckOrderViewHolder) holder).recordImage.setVisibility(View.GONE);
                        ((CheckOrderViewHolder) holder).recordText.setVisibility(View.GONE);
                        ((CheckOrderViewHolder) holder).scoreText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s6));
                        ((CheckOrderViewHolder) holder).appointLine.setClickable(false);
                        break;
                    case 2:
                        ((CheckOrderViewHolder) holder).statusText.setText(R.string.tv_get_med);
                        ((CheckOrderViewHolder) holder).statusText.setBackgroundResource(R.drawable.shape_question_checking);
                        ((CheckOrderViewHolder) holder).recordImage.setVisibility(View.GONE);
                        ((CheckOrderViewHolder) holder).recordText.setVisibility(View.GONE);
                        ((CheckOrderViewHolder) holder).scoreText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s6));
                        ((CheckOrderViewHolder) holder).appointLine.setClickable(false);
                        break;
                    case 3:  // 已调药已递送
                        ((CheckOrderViewHolder) holder).statusText.setText(R.string.tv_finish_med);
                        ((CheckOrderViewHolder) holder).statusText.setBackgroundResource(R.drawable.shape_question_solved);
                        ((CheckOrderViewHolder) holder).recordImage.setVisibility(View.VISIBLE);
                        ((CheckOrderViewHolder) holder).recordText.setVisibility(View.VISIBLE);
                        ((CheckOrderViewHolder) holder).recordText.setText(R.string.case_commited);
                        ((CheckOrderViewHolder) holder).recordImage.setImageResource(R.mipmap.mzyy_bingli_yes);
                        ((CheckOrderViewHolder) holder).scoreText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s6));
                        ((CheckOrderViewHolder) holder).appointLine.setClickable(false);
                        break;
                    // Same badge as status 3; only the record icon and text differ.
                    case 4:  // 已调药未递送
                        ((CheckOrderViewHolder) holder).statusText.setText(R.string.tv_finish_med);
                        ((CheckOrderViewHolder) holder).statusText.setBackgroundResource(R.drawable.shape_question_solved);
                        ((CheckOrderViewHolder) holder).recordImage.setImageResource(R.mipmap.mzyy_bingli_no);
                        ((CheckOrderViewHolder) holder).recordImage.setVisibility(View.VISIBLE);
                        ((CheckOrderViewHolder) holder).recordText.setVisibility(View.VISIBLE);
                        ((CheckOrderViewHolder) holder).recordText.setText(R.string.case_not_commit);
                        ((CheckOrderViewHolder) holder).scoreText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s6));
                        ((CheckOrderViewHolder) holder).appointLine.setClickable(false);
                        break;
                    // Status 5 is the only medical status that leaves the appointment area
                    // clickable.
                    case 5:
                        ((CheckOrderViewHolder) holder).statusText.setText(R.string.tv_get_failed);
                        ((CheckOrderViewHolder) holder).statusText.setBackgroundResource(R.drawable.shape_question_failed);
                        ((CheckOrderViewHolder) holder).recordImage.setVisibility(View.GONE);
                        ((CheckOrderViewHolder) holder).recordText.setVisibility(View.GONE);
                        ((CheckOrderViewHolder) holder).scoreText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s6));
                        ((CheckOrderViewHolder) holder).appointLine.setClickable(true);
                        break;
                }
            }
            // 点击跳转到订单详情页面
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen gets the adapter's orderType as service type and the
                    // order's item id, not its order id.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(CheckOrMedcareDetailActiityMvp.serviceTypeKey, orderType);
                    bundle.putSerializable(CheckOrMedcareDetailActiityMvp.serviceIdKey, order.getItemId());
                    Navigator.goCheckOrMedcareDetail(context, bundle);
                }
            });

            // Pay status 3 or 9 counts as paid; any other value, e.g. 1, shows the unpaid text in
            // blue.
            if (order.getPayStatus() != 3 && order.getPayStatus() != 9) {
                ((CheckOrderViewHolder) holder).payStatusText.setText(context.getResources().getString(R.string.tv_un_paied));
                ((CheckOrderViewHolder) holder).payStatusText.setTextColor(context.getResources().getColor(R.color.blue_color_v2));
            } else {
                ((CheckOrderViewHolder) holder).payStatusText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s6));
                ((CheckOrderViewHolder) holder).payStatusText.setText(context.getResources().getString(R.string.tv_have_paied));
            }
            // 点击跳转到支付页面
            ((CheckOrderViewHolder) holder).payLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is attached to every row, so the same paid test is repeated at
                    // tap time and paid orders ignore the tap; payment receives the order's id
                    // rather than its item id.
                    if (order.getPayStatus() != 3 && order.getPayStatus() != 9){
                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("order_id", order.getId());
                        bundle2.putSerializable("TYPE_FROM", "form_pay_app");
                        Navigator.goPay(context, bundle2);
                    }

                }
            });
            // Hides the divider under the last order; with 5 orders, position 4 hides it and
            // positions 0 to 3 show it.
            if (position == items.size() - 1){
                ((CheckOrderViewHolder) holder).divider.setVisibility(View.GONE);
            }else{
                ((CheckOrderViewHolder) holder).divider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Looks up the row's child views once, when the holder is created, so binding only sets their
     * content.
     */
    class CheckOrderViewHolder extends RecyclerView.ViewHolder {
        private TextView statusText;
        private TextView timeText;
        private TextView scoreText;
        private TextView moneyText;
        private TextView payStatusText;
        private TextView hospNameText;
        private TextView divider;
        private LinearLayout payLine;
        private LinearLayout appointLine;
        private ImageView recordImage;
        private TextView recordText;

        public CheckOrderViewHolder(View itemView) {
            super(itemView);
            statusText = (TextView) itemView.findViewById(R.id.tv_appointment_status);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            scoreText = (TextView) itemView.findViewById(R.id.tv_score);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            payStatusText = (TextView) itemView.findViewById(R.id.tv_is_payed);
            hospNameText = (TextView) itemView.findViewById(R.id.tv_hosp_name);
            divider = (TextView) itemView.findViewById(R.id.tv_devide);
            payLine = (LinearLayout) itemView.findViewById(R.id.line_pay);
            appointLine = (LinearLayout) itemView.findViewById(R.id.line_app);
            recordImage = (ImageView) itemView.findViewById(R.id.iv_record);
            recordText = (TextView) itemView.findViewById(R.id.tv_record);
        }
    }
}
