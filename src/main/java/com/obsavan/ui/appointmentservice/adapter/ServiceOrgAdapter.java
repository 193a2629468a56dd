/*
 * Shows up to four organizations, each as a logo and hospital name, and opens that organization's
 * detail screen on tap. getItemCount caps the count at four and onBindViewHolder ignores positions
 * from four up, so both use the same limit. The tapped entity is passed as a Serializable under
 * the "entity" key to Navigator.openOrgDetail.
 */
package com.obsavan.ui.appointmentservice.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentservice.entity.ServiceOrgEntity;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.rentaria.api.rxjava.ApiConstants;
import com.utils.ImageManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ServiceOrgAdapter extends BaseListAdapter<ServiceOrgEntity> {

    public ServiceOrgAdapter(Context context, List<ServiceOrgEntity> items, boolean hasMore) {
        super(context, items, hasMore);
        if (items == null) {
            items = new ArrayList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrgViewHolder(LayoutInflater.from(context).inflate(R.layout.ser_org_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Positions of 4 or more are left unbound; getItemCount never reports that many rows.
        if (holder == null || !(holder instanceof OrgViewHolder)||position>=4) {
            return;
        }
        // This uses com.utils.ImageManager, not the com.rentaria.util one used by the other adapters.
        ImageManager.loadUrlHead(context, ApiConstants.getStaticResourceUrl(items.get(position).getLogoUrl()), ((OrgViewHolder) holder).logoView, R.mipmap.mr_zt);
        ((OrgViewHolder) holder).nameView.setText(items.get(position).getHospitalName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                // The whole entity goes into the bundle, which works because ServiceOrgEntity is
                // Serializable, as putSerializable requires.
                bundle.putSerializable("entity", items.get(position));
                Navigator.openOrgDetail(context, bundle);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    @Override
    public int getItemCount() {
        // Two organizations give 2 and six give 4.
        if (items.size() < 4) {
            return items.size();
        } else {
            return 4;
        }
    }


    class OrgViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView logoView;
        private TextView nameView;

        public OrgViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.ci_head);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
