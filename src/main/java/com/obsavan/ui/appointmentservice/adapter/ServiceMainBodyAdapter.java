/*
 * Lists named options as rows, showing selected ones with a check icon and blue text and the rest
 * with gray text and the icon hidden. Selection is read from each entity's isSelect flag and is
 * never changed here. To change the selection, a caller must update the flags and notify the
 * adapter, while the adapter only reports clicks to the listener set through
 * setOnItemClickListener.
 */
package com.obsavan.ui.appointmentservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.appointmentservice.entity.ServiceMainBodyEntity;
import com.obsavan.ui.base.view.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ServiceMainBodyAdapter extends BaseListAdapter<ServiceMainBodyEntity> {
    /**
     * Read from this field when a row is clicked, not when the row is bound.
     */
    ServiceMainBodyAdapter.OnItemClickListener listener;

    public ServiceMainBodyAdapter(Context context, List<ServiceMainBodyEntity> items, boolean hasMore) {
        super(context, items, hasMore);
        if (items == null) {
            items = new ArrayList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServiceMainBodyViewHolder(LayoutInflater.from(context).inflate(R.layout.service_adapter_item, null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder_, final int position) {
        if (holder_ == null || !(holder_ instanceof ServiceMainBodyViewHolder)) {
            return;
        }
        final ServiceMainBodyViewHolder holder = (ServiceMainBodyViewHolder) holder_;
        holder.nameView.setText(items.get(position).getName());
        if (items.get(position).isSelect()) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.tv_bg_blue_c6));
        } else {
            holder.selectIcon.setVisibility(View.GONE);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s6));
        }
        // Rows get a click listener only if one was set before they were bound; rows bound earlier
        // stay without it until they are rebound.
        if (listener != null) {
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns the row's position at click time, which can
                    // differ from the bound position after items move, and is
                    // RecyclerView.NO_POSITION (-1) while a layout update is pending.
                    listener.onClick(holder_.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ServiceMainBodyViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView selectIcon;
        private RelativeLayout rootLayout;

        public ServiceMainBodyViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            selectIcon = itemView.findViewById(R.id.iv_select);
            rootLayout = itemView.findViewById(R.id.rl_main);
        }
    }

    /**
     * Callback that receives the clicked row's adapter position.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Should be called before the list binds its rows, because onBindViewHolder attaches row
     * listeners only when this is set.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
