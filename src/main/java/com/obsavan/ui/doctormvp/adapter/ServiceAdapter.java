/*
 * Lists recommended services as card rows, each with a title, intro, appointment label, price line
 * and banner image, and opens the service detail screen when a card's content area is tapped.
 * Every row uses the same holder and layout. getItemCount uses only the item list, so no footer
 * row is added whatever hasMore is. The click handler reads family doctor info from the hosting
 * context, which ties this adapter to DoctorInfoActivityMvp.
 */
package com.obsavan.ui.doctormvp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.doctormvp.entity.ServiceEntity;
import com.obsavan.ui.doctormvp.view.activity.DoctorInfoActivityMvp;
import com.rentaria.api.rxjava.ApiConstants;

import java.util.List;

public class ServiceAdapter extends BaseListAdapter<ServiceEntity> {

    public ServiceAdapter(Context context, List<ServiceEntity> items, boolean hasMore, String doctorId) {
        super(context, items, hasMore);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attach set to false keeps the layout's params without
        // adding the view twice; viewType is not used, so every row is a ServiceViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.family_doctor_service_item, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        if (holder instanceof ServiceViewHolder) {
            // 布局也可以跳转简单方式
            ((ServiceViewHolder) holder).contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    // The position captured at bind time picks the item whose id, team id and name
                    // go into the bundle when the click happens.
                    bundle.putSerializable("INTENT_SERVICE_ID", items.get(position).getServiceId());
                    bundle.putSerializable("INTENT_TEAM_ID", items.get(position).getTeamId());
                    bundle.putSerializable("INTENT_SERVICE_NAME", items.get(position).getServiceName());
                    // The context must be a DoctorInfoActivityMvp, or this cast throws
                    // ClassCastException on click; the doctor info is added only when that field
                    // is non-null.
                    if (((DoctorInfoActivityMvp) context).familyDocInfo != null) {
                        bundle.putSerializable("INTENT_DOC_INFO", ((DoctorInfoActivityMvp) context).familyDocInfo);
                    }
                    Navigator.openServiceDetail(context, bundle);

                }
            });

            ((ServiceViewHolder) holder).titleView.setText(items.get(position).getServiceName());
            ((ServiceViewHolder) holder).introView.setText(items.get(position).getIntro());
            // A non-empty free text wins; otherwise a price above zero shows the not-free string,
            // and zero or less shows the free one, e.g. empty free text with price 0 gives
            // free_appointment.
            if (!TextUtils.isEmpty(items.get(position).getFreeText())) {
                ((ServiceViewHolder) holder).appointmentView.setText(items.get(position).getFreeText());
            } else {
                if(items.get(position).getPayPrice()>0){
                    ((ServiceViewHolder) holder).appointmentView.setText(context.getString(R.string.not_free_appointment));
                }else {
                    ((ServiceViewHolder) holder).appointmentView.setText(context.getString(R.string.free_appointment));
                }
            }
            ((ServiceViewHolder) holder).priceView.setText(Html.fromHtml(String.format(context.getString(R.string.money_yuan_year), "" + items.get(position).getPayPrice(), items.get(position).getUnitl())));

            // The banner loads as a bitmap from the static resource URL, shows banner_default
            // until it is ready, caches both source and result on disk, and is resized to 400 by
            // 200.
            Glide.with(context).load(ApiConstants.getStaticResourceUrl(items.get(position).getBanner())).asBitmap().placeholder(R.mipmap.banner_default).
                    diskCacheStrategy(DiskCacheStrategy.ALL).override(400, 200).into(((ServiceViewHolder) holder).iconView);
        }
    }

    @Override

    public int getItemViewType(int position) {
        // Each position reports its own type; onCreateViewHolder ignores the value, so the result
        // only affects how RecyclerView pools holders for reuse.
        return position;
    }

    class ServiceViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView priceView;
        private TextView introView;
        private TextView appointmentView;
        private ImageView iconView;
        private LinearLayout contentLayout;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_service_title);
            introView = (TextView) itemView.findViewById(R.id.tv_service_content);
            priceView = (TextView) itemView.findViewById(R.id.tv_money);
            appointmentView = (TextView) itemView.findViewById(R.id.tv_appointment);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();

    }

}
