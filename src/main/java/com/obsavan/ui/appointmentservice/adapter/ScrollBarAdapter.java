/*
 * Draws one bar segment per entry and colors each segment's line view by the entry's isSelect
 * flag: tv_bg_blue_c4 when selected and tv_bg_blue_c9 otherwise. Selection is stored in the
 * entities, so a caller changes the highlight by updating those flags and notifying the adapter.
 */
package com.obsavan.ui.appointmentservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsavan.R;
import com.obsavan.ui.appointmentservice.entity.ScrollBarEntity;
import com.obsavan.ui.base.view.BaseListAdapter;

import java.util.List;

public class ScrollBarAdapter extends BaseListAdapter<ScrollBarEntity> {

    public ScrollBarAdapter(Context context, List<ScrollBarEntity> items, boolean hasMore) {
        super(context, items, hasMore);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated with a null parent, so the inflater does not apply layout_
        // attributes on the item's root.
        return new ScrollBarViewHolder(LayoutInflater.from(context).inflate(R.layout.ser_scroll_bar_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || !(holder instanceof ScrollBarViewHolder)) {
            return;
        }
        // Both branches set a color, so a reused holder always shows the state of its current
        // entry.
        if (items.get(position).isSelect()) {
            ((ScrollBarViewHolder) holder).lineView.setBackgroundColor(context.getResources().getColor(R.color.tv_bg_blue_c4));
        }else {
            ((ScrollBarViewHolder) holder).lineView.setBackgroundColor(context.getResources().getColor(R.color.tv_bg_blue_c9));

        }
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type lets any holder be reused at any position.
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ScrollBarViewHolder extends RecyclerView.ViewHolder {
        private View lineView;

        public ScrollBarViewHolder(View itemView) {
            super(itemView);
            this.lineView=itemView.findViewById(R.id.v_line);
        }
    }
}
