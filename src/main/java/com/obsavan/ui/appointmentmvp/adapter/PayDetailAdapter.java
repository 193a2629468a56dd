/*
 * Binds PayDetail.Medcaina entries as rows of a name and a price, appending a unit character to
 * the price's toString(). There is one view type, with one row per item and no footer.
 */
package com.obsavan.ui.appointmentmvp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.appointmentmvp.entity.PayDetail;
import com.obsavan.ui.base.view.BaseListAdapter;

import java.util.List;

public class PayDetailAdapter extends BaseListAdapter<PayDetail.Medcaina> {

    public PayDetailAdapter(Context context, List<PayDetail.Medcaina> items, boolean isMore) {
        super(context, items, isMore);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the full-width, wrap-height params are set by hand.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_detail_item, null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new PayDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || !(holder instanceof PayDetailViewHolder)) {
            return;
        }
        // getPrice() must be non-null, because toString() is called on it when the price is bound.
        PayDetail.Medcaina medcaina = items.get(position);
        ((PayDetailViewHolder) holder).nameText.setText(medcaina.getName());
        ((PayDetailViewHolder) holder).moneyText.setText(medcaina.getPrice().toString() + "元");
    }

    @Override
    public int getItemViewType(int position) {
        // The only view type, so onCreateViewHolder does not check viewType.
        return 0;
    }

    @Override
    public int getItemCount() {
        // The count equals items.size(), so each position maps to an entry.
        return items.size();
    }

    class PayDetailViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        TextView moneyText;

        public PayDetailViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }
}
