/*
 * Binds a list of service entries to rows that show name, price and a divider, and keeps at most
 * one entry flagged as selected through each row's checkbox. The constructor finds the initially
 * flagged index, and binding records the flagged entity for getSelectedService. A checkbox click
 * moves the flag from the old index to the clicked one and asks RecyclerView to rebind both rows.
 * Tapping the row body instead opens the service order screen with the entry's ids and name.
 */
package com.obsavan.ui.familydoctor.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.doctormvp.entity.ServiceEntity;

import java.util.List;

/**
 *
 * 服务列表适配器
 */
public class ServiceAdapter extends BaseListAdapter<ServiceEntity> {

    /**
     * Index of the flagged entry, or -1 when none is flagged; the checkbox handler reads it to
     * know which row to clear.
     */
    private int selectedPosition = -1;
    private ServiceEntity selectedService;

    public ServiceAdapter(Context context, List<ServiceEntity> infos, boolean needFooter) {
        super(context, infos, needFooter);
        // If several entries arrive flagged, the last one wins: flags at indices 1 and 3 leave
        // selectedPosition at 3.
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).isSelected()) {
                selectedPosition = i;
            }
        }
    }

    /**
     * Returns the entity recorded by onBindViewHolder, so it reflects only rows that have been
     * bound, and it is null until a flagged row is bound.
     */
    public ServiceEntity getSelectedService() {
        return selectedService;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the layout's root params are not applied; the
        // explicit params make it full width and as tall as its content.
        View view = LayoutInflater.from(context).inflate(R.layout.family_doc_service_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null || !(holder instanceof ServiceViewHolder)) {
            return;
        }
        final ServiceEntity service = items.get(position);
        if (service == null) {
            return;
        }

        ((ServiceViewHolder) holder).serviceName.setText(service.getServiceName());
        ((ServiceViewHolder) holder).price.setText(service.showPrice());

        ((ServiceViewHolder) holder).serviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("INTENT_SERVICE_ID", service.getServiceId());
                bundle.putSerializable("INTENT_TEAM_ID", service.getTeamId());
                bundle.putSerializable("INTENT_SERVICE_NAME", service.getServiceName());
                bundle.putSerializable("INTENT_FROM_INPUT", true);
                Navigator.openServiceOrder(context, bundle);
            }
        });

        ((ServiceViewHolder) holder).checkBox.setSelected(service.isSelected());
        if (service.isSelected()) {
            selectedService = service;
        }
        ((ServiceViewHolder) holder).checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 单选：取消原选中项，选中当前项
                if (selectedPosition != position) {
                    // Clearing the old flag and notifying its index makes RecyclerView rebind that
                    // row so its checkbox drops the selected state; with -1 there is nothing to
                    // clear.
                    if (selectedPosition >= 0) {
                        items.get(selectedPosition).setSelected(false);
                        notifyItemChanged(selectedPosition);
                    }
                    // position is the value captured when this row was bound.
                    selectedPosition = position;
                    items.get(selectedPosition).setSelected(true);
                    notifyItemChanged(selectedPosition);
                }
            }
        });
        // Only the last row hides its divider: with 5 items, position 4 gets GONE and 0 to 3 get
        // VISIBLE. Both states are set explicitly because holders are reused.
        if (position == items.size() - 1) {
            ((ServiceViewHolder) holder).divider.setVisibility(View.GONE);
        } else {
            ((ServiceViewHolder) holder).divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type lets any holder be recycled for any row.
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 服务项的ViewHolder
     */
    class ServiceViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout serviceLayout;
        private TextView serviceName;
        private TextView price;
        private TextView divider;
        private CheckBox checkBox;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            serviceName = (TextView) itemView.findViewById(R.id.tv_service_name);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            divider = (TextView) itemView.findViewById(R.id.tv_devide);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_choice);
            serviceLayout = (RelativeLayout) itemView.findViewById(R.id.rl_service);
        }
    }

}
