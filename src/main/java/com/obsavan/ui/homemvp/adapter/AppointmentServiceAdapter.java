/*
 * Shows appointment services as rows, each with the service name and logo, and opens the service
 * detail screen when a row is tapped. The base list adapter supplies the context and the items
 * list. Binding reads the entity at the row's position, and the click handler reads it again from
 * the same list when the tap happens, passing its id and name on through a Bundle.
 */
package com.obsavan.ui.homemvp.adapter;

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
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.homemvp.entity.AppointmentServiceListEntity;
import com.rentaria.api.rxjava.ApiConstants;
import com.utils.ImageManager;

import java.util.List;

public class AppointmentServiceAdapter extends BaseListAdapter<AppointmentServiceListEntity> {

    public AppointmentServiceAdapter(Context context, List<AppointmentServiceListEntity> list, boolean showFoot) {
        super(context, list, showFoot);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent without attaching it lets the row keep the layout
        // parameters declared on its XML root.
        return new AppointmentViewHolder(LayoutInflater.from(context).inflate(R.layout.appointment_service_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof AppointmentViewHolder){
            ((AppointmentViewHolder) holder).contentText.setText(items.get(position).getServiceName()!=null?items.get(position).getServiceName():"");
            // The stored logo path is turned into a full URL by ApiConstants before it is loaded
            // into the head image, with the default service mipmap passed along.
            ImageManager.loadImageDetail(context, ApiConstants.getStaticResourceUrl(items.get(position).getServiceLogo()),((AppointmentViewHolder) holder).headImage,R.mipmap.fuwu_pic_default);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // The detail screen receives the id and name under these exact keys, with their
                // case as written, so both sides must agree on them.
                bundle.putSerializable("service_id", items.get(position).getId());
                bundle.putSerializable("service_NAME", items.get(position).getServiceName());
                Navigator.openServiceDetail(context, bundle);
            }
        });
    }



    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView only reuses a
        // holder for the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class AppointmentViewHolder extends RecyclerView.ViewHolder{

        ImageView headImage;
        TextView contentText;
        public AppointmentViewHolder(View itemView) {
            super(itemView);
            headImage= (ImageView) itemView.findViewById(R.id.iv_service_head);
            contentText= (TextView) itemView.findViewById(R.id.tv_service_content);
        }
    }
}
