/*
 * Shows recharge packages as a single-choice list and remembers the chosen one. The choice is
 * stored in each Diamond's select flag. Binding styles a row by that flag and records a flagged
 * entry in the selected field. Tapping an unselected row sets its flag, clears the flag on every
 * other entry and redraws the list. getSelected returns the last entry recorded, or null until a
 * flagged row is bound or tapped.
 */
package com.obsavan.ui.myaccountmvp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.myaccountmvp.entity.Diamond;

import java.util.List;

public class RechargeAdapter extends BaseListAdapter<Diamond> {

    /**
     * Written both during binding and on tap. If several entries arrive flagged, the last one
     * bound wins.
     */
    private Diamond selected;

    public RechargeAdapter(Context context, List<Diamond> items, boolean showFooter) {
        super(context, items, showFooter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the parent's layout context, and
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.recharge_item, parent, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RechargeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            if (holder instanceof RechargeViewHolder) {
                // The count is shown as a plain number and the price through the tv_seal_price
                // format. For example, num 60 with money 6 shows "60" and the format filled with
                // "6".
                final Diamond diamond = items.get(position);
                ((RechargeViewHolder) holder).numView.setText(diamond.getNum() + "");
                ((RechargeViewHolder) holder).moneyView.setText(String.format(context.getString(R.string.tv_seal_price), diamond.getMoney() + ""));
                // Selected and unselected rows differ in background, text color and trailing icon.
                // Every branch sets all of them, so a reused holder keeps no stale style.
                if (diamond.isSelect()) {
                    ((RechargeViewHolder) holder).itemLayout.setBackgroundResource(R.drawable.btn_c5_mid_v3);
                    ((RechargeViewHolder) holder).numView.setTextColor(context.getResources().getColor(R.color.tv_bg_white_s1));
                    ((RechargeViewHolder) holder).moneyView.setTextColor(context.getResources().getColor(R.color.tv_bg_white_s1));
                    ((RechargeViewHolder) holder).numView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.cz_icon_zs_s), null);
                    selected = diamond;
                } else {
                    ((RechargeViewHolder) holder).itemLayout.setBackgroundResource(R.drawable.btn_c5_mid_null_v3);
                    ((RechargeViewHolder) holder).numView.setTextColor(context.getResources().getColor(R.color.tv_bg_red_c5));
                    ((RechargeViewHolder) holder).moneyView.setTextColor(context.getResources().getColor(R.color.tv_bg_red_c5));
                    ((RechargeViewHolder) holder).numView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.cz_icon_zs_n), null);
                }
                ((RechargeViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // single selection: select this item and clear all others
                        if (!diamond.isSelect()) {
                            diamond.setSelect(true);
                            selected = diamond;
                            for (Diamond diamond1 : items) {
                                // The entries are compared by reference, so only the tapped object
                                // keeps its flag.
                                if (diamond != diamond1) {
                                    diamond1.setSelect(false);
                                }
                            }
                            // A full refresh is needed because the previously selected row can be
                            // anywhere in the list and must be restyled.
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    public Diamond getSelected() {
        return selected;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        // The count is just the number of items. No footer row is counted, whatever showFooter is.
        return items.size();
    }


    class RechargeViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout itemLayout;
        private TextView moneyView;
        private TextView numView;


        public RechargeViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.rl_item);
            numView = view.findViewById(R.id.tv_num);
            moneyView = view.findViewById(R.id.tv_money);
        }
    }
}
