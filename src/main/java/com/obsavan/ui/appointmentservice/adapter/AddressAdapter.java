/*
 * Lists address names in a RecyclerView and colors each name by its entity's isSelect flag. Taps
 * are reported to an optional ItemClickListener as an adapter position. The adapter never changes
 * selection itself: a listener has to update the entities' flags and notify the adapter before the
 * colors change. All rows share one view type and one layout.
 */
package com.obsavan.ui.appointmentservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.appointmentservice.entity.AddressEntity;
import com.obsavan.ui.base.view.BaseListAdapter;

import java.util.List;

public class AddressAdapter extends BaseListAdapter<AddressEntity> {
    /**
     * Null until setListener is called, and read at bind time. Rows bound before it is set get no
     * click handler until they are rebound.
     */
    ItemClickListener listener;

    public AddressAdapter(Context context,  List<AddressEntity> items,  boolean hasLoadMore) {
        super(context, items, hasLoadMore);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // Counts only the entities, so no extra row is counted for the hasLoadMore flag given to
        // the base class.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressViewHolder(LayoutInflater.from(context).inflate(R.layout.address_item,null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if(holder==null||!(holder instanceof AddressViewHolder)){
            return;
        }
        AddressEntity entity=items.get(position);
        ((AddressViewHolder) holder).nameView.setText(entity.getName());
        ((AddressViewHolder) holder).nameView.setTextColor(entity.isSelect()?context.getResources().getColor(R.color.tv_bg_blue_c6):context.getResources().getColor(R.color.tv_bg_gray_s6));
        if(listener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is tapped, not captured at bind time, so
                    // the listener gets the row's current position. During a pending layout change
                    // this can be RecyclerView.NO_POSITION (-1).
                    listener.onItemClick(holder.getAdapterPosition());
                }
            });
        }
    }

    class  AddressViewHolder extends RecyclerView.ViewHolder{
        private TextView nameView;
        public AddressViewHolder(View itemView) {
            super(itemView);
            nameView=(TextView)itemView.findViewById(R.id.tv_name);
        }
    }

    public void setListener(ItemClickListener listener){
        this.listener=listener;
    }
    public interface ItemClickListener{
        void onItemClick(int position);
    }
}
