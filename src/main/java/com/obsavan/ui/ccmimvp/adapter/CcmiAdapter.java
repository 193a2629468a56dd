/*
 * RecyclerView adapter that shows one row per medication record. It styles each row as active or
 * inactive and lists the record's times as small chips. A tap on the row opens the detail screen
 * with the whole record in a Bundle. A tap on the delete button is reported by position to the
 * OnDeleteListener given to setListener. Binding reads the list passed to the constructor
 * directly.
 */
package com.obsavan.ui.ccmimvp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.ccmimvp.entity.CcmiData;

import java.util.List;

/**
 * 特推 adapter
 */
public class CcmiAdapter extends BaseListAdapter<CcmiData> {

    private LayoutInflater inflater;
    /**
     * Receives delete taps; it stays null until setListener is called.
     */
    private OnDeleteListener listener;


    public CcmiAdapter(Context context, List<CcmiData> data, boolean canLoadMore) {
        super(context, data, canLoadMore);
        inflater = LayoutInflater.from(context);
        // Keeps the caller's list itself, so changes to that list appear once the adapter is
        // notified.
        items = data;
    }

    /**
     * Returns 1 for every position, the last one included, so onCreateViewHolder builds each row
     * as a CcmiViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if ((position + 1) == getItemCount()) {
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Skips holders of any other type, such as the load-more footer, which have no record
        // fields to fill.
        if (null == holder || !(holder instanceof CcmiViewHolder)) {
            return;
        }

        final CcmiData ccmiData = items.get(position);
        // A null entry returns without touching the row's views.
        if (null == ccmiData) {
            return;
        }

        // An isRemain of 1 selects the active style: dark name, blue times and label, switch
        // hidden. Any other value greys every text and shows the switch. Both branches set every
        // styled view because holders are recycled, and a setting made in only one branch would
        // carry over into a row bound later.
        if (ccmiData.getIsRemain() == 1) {
            ((CcmiViewHolder) holder).switchText.setVisibility(View.GONE);
            ((CcmiViewHolder) holder).nameText.setTextColor(context.getResources().getColor(R.color.black_color_v2));
            ((CcmiViewHolder) holder).startText.setTextColor(context.getResources().getColor(R.color.gray_light_2_v2));
            ((CcmiViewHolder) holder).endText.setTextColor(context.getResources().getColor(R.color.gray_light_2_v2));
            ((CcmiViewHolder) holder).docDescText.setTextColor(context.getResources().getColor(R.color.blue_color_v2));
            ((CcmiViewHolder) holder).startTimeText.setTextColor(context.getResources().getColor(R.color.blue_color_v2));
            ((CcmiViewHolder) holder).endTimeText.setTextColor(context.getResources().getColor(R.color.blue_color_v2));
            ((CcmiViewHolder) holder).docDescText.setBackground(context.getResources().getDrawable(R.drawable.btn_c1_small_null_v3));
        } else {
            ((CcmiViewHolder) holder).switchText.setVisibility(View.VISIBLE);
            ((CcmiViewHolder) holder).nameText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s5));
            ((CcmiViewHolder) holder).startText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s5));
            ((CcmiViewHolder) holder).endText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s5));
            ((CcmiViewHolder) holder).docDescText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s5));
            ((CcmiViewHolder) holder).startTimeText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s5));
            ((CcmiViewHolder) holder).endTimeText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s5));
            ((CcmiViewHolder) holder).docDescText.setBackground(context.getResources().getDrawable(R.drawable.btn_s5_small_null_v3));
        }

        // Chips are rebuilt before the texts are set, and their colors follow the same isRemain
        // rule as the row.
        bindRateTimes((CcmiViewHolder) holder, ccmiData);

        ((CcmiViewHolder) holder).nameText.setText(items.get(position).getMedName());
        ((CcmiViewHolder) holder).endTimeText.setText(items.get(position).getEndTime());
        ((CcmiViewHolder) holder).startTimeText.setText(items.get(position).getBeginTime());

        // The label shows only when the creator type is exactly "type_doc"; any other value hides
        // it, so a recycled row never keeps an old label.
        if (items.get(position).getCreateUserType().equals("type_doc")) {
            ((CcmiViewHolder) holder).docDescText.setVisibility(View.VISIBLE);
            ((CcmiViewHolder) holder).docDescText.setText("医嘱");
        } else {
            ((CcmiViewHolder) holder).docDescText.setVisibility(View.GONE);
        }

        ((CcmiViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record goes in whole under the key "ccmi_detail", and the detail screen must
                // read it back with that key.
                Bundle bundle = new Bundle();
                bundle.putSerializable("ccmi_detail", items.get(position));
                Navigator.openCcmiDetail(context, bundle);
            }
        });

        ((CcmiViewHolder) holder).deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the index is reported; the delete request and the list update are left to
                // the listener.
                listener.onDeleteClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts only records, with no extra slot for a footer.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mHolder = null;
        switch (viewType) {
            case 1:
                // Inflating with a null parent drops the layout's root parameters, so full-width,
                // wrap-height parameters are set by hand.
                View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.ccmi_drug_list_item, null);
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));//设置item的布局参数
                mHolder = new CcmiViewHolder(item);
                break;
            // 257 builds the load-more footer; any type other than 1 or 257 returns null.
            case 257:
                // 加载更多的底部视图
                View foot = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, null);
                foot.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mHolder = new LoadMoreViewHolder(foot);
                break;
        }
        return mHolder;
    }


    class CcmiViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView startTimeText;
        private TextView endTimeText;
        private TextView startText;
        private TextView endText;
        private TextView switchText;
        private TextView docDescText;
        private LinearLayout addTimeLayout;
        private LinearLayout itemLayout;
        private Button deleteButton;

        /**
         * Looks each child view up once, so binding does not search the view tree again.
         */
        public CcmiViewHolder(View itemView) {
            super(itemView);
            addTimeLayout = (LinearLayout) itemView.findViewById(R.id.lineralayout_addtime);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.linearlayout_item);
            deleteButton = (Button) itemView.findViewById(R.id.btn_delete);
            nameText = (TextView) itemView.findViewById(R.id.tv_ccmi_name);
            startTimeText = (TextView) itemView.findViewById(R.id.tv_ccmi_s_time);
            endTimeText = (TextView) itemView.findViewById(R.id.tv_ccmi_e_time);
            startText = (TextView) itemView.findViewById(R.id.tv_start);
            endText = (TextView) itemView.findViewById(R.id.tv_end);
            switchText = (TextView) itemView.findViewById(R.id.tv_switch);
            docDescText = (TextView) itemView.findViewById(R.id.tv_ccmi_doc_descripes);
        }
    }

    /**
     * Rebuilds the row's time chips from the record's rateTime text. Old chips are removed first
     * because the holder may be reused. The text loses brackets, backslashes and double quotes and
     * is split on commas, so ["08:00","12:00"] becomes the two chips 08:00 and 12:00. An empty or
     * null rateTime leaves the chip row empty.
     */
    private void bindRateTimes(CcmiViewHolder viewHolder, CcmiData data) {
        if (viewHolder.addTimeLayout.getChildCount() != 0) {
            viewHolder.addTimeLayout.removeAllViews();
        }
        if (!TextUtils.isEmpty(data.getRateTime())) {
            String rateTime = data.getRateTime();
            String string = rateTime.replace("[", "").replace("]", "").replace("\\", "").replace("\"", "");
            String[] s = string.split(",");
            for (int i = 0; i < s.length; i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.ccmi_addtime_item, null);
                TextView textView = view.findViewById(R.id.tv_time);
                if (data.getIsRemain() == 1) {
                    textView.setTextColor(context.getResources().getColor(R.color.blue_color_v2));
                    textView.setBackground(context.getResources().getDrawable(R.mipmap.yyzs_btn_yao));
                } else {
                    textView.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s5));
                    textView.setBackground(context.getResources().getDrawable(R.mipmap.yyzs_btn_yao_n));
                }
                textView.setText(s[i]);
                LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                textViewParams.gravity = Gravity.CENTER_VERTICAL;
                textViewParams.setLayoutDirection(Gravity.CENTER);
                // Margins are in pixels, so the 5 px left gap looks smaller on denser screens.
                textViewParams.setMargins(5, 0, 0, 0);
                view.setLayoutParams(textViewParams);
                viewHolder.addTimeLayout.addView(view);
            }
        }
    }

    /**
     * Replaces any earlier listener; set it before the delete button can be tapped.
     */
    public void setListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    public interface OnDeleteListener {
        void onDeleteClick(int position);
    }

}
