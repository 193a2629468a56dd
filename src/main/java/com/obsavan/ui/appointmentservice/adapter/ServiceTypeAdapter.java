/*
 * Shows service categories as tiles with a name and a logo, and opens the category screen when one
 * is tapped. Each tap builds a Bundle holding the tapped ServiceTypeEntity under "entity" and the
 * integer 0 under "type", and passes it to Navigator.openServiceType. Every item is shown, with no
 * cap on the count.
 */
package com.obsavan.ui.appointmentservice.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentservice.entity.ServiceTypeEntity;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.ImageManager;

import java.util.ArrayList;
import java.util.List;

public class ServiceTypeAdapter extends BaseListAdapter<ServiceTypeEntity> {

    public ServiceTypeAdapter(Context context, List<ServiceTypeEntity> items, boolean hasMore) {
        super(context, items, hasMore);
        if (items == null) {
            items = new ArrayList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServiceTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.ser_type_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || !(holder instanceof ServiceTypeViewHolder)) {
            return;
        }
        // Captured as final so the listener sends this exact entity object when tapped.
        final ServiceTypeEntity type=items.get(position);
        ((ServiceTypeViewHolder) holder).nameView.setText(type.getName());
       // The logo path is turned into a full URL by ApiConstants, and R.mipmap.mr_fw is passed to
       // the loader along with it.
       ImageManager.loadUrlHead(context, ApiConstants.getStaticResourceUrl(type.getLogo()), ((ServiceTypeViewHolder) holder).headView,R.mipmap.mr_fw);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                // This adapter always sends 0 under the "type" key.
                bundle.putInt("type", 0);
                bundle.putSerializable("entity", type);
                Navigator.openServiceType(context, bundle);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the tile's logo image and its name text.
     */
    class ServiceTypeViewHolder extends RecyclerView.ViewHolder {
        private ImageView headView;
        private TextView nameView;

        public ServiceTypeViewHolder(View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.iv_head);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
