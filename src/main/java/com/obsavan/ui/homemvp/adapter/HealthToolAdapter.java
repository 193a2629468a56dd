/*
 * Lists health evaluations by name. Tapping one sets HomeFragment.healthDataDirty and opens a
 * full-screen web page for the calculation tool. The page gets the item's name as its title and
 * the item's risk type.
 */
package com.obsavan.ui.homemvp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.homemvp.entity.HelthData;
import com.obsavan.ui.homemvp.view.fragment.HomeFragment;
import com.rentaria.api.rxjava.ApiConstants;

import java.util.List;

public class HealthToolAdapter extends BaseListAdapter<HelthData> {

    public HealthToolAdapter(Context context, List<HelthData> items, boolean clear) {
        super(context, items, clear);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the layout's own params apply
        // and RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.hosp_tool_item, parent, false);
        return new HealthToolViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) return;
        if (holder instanceof HealthToolViewHolder) {
            final HelthData item = items.get(position);

            // A null entry binds nothing: the row keeps its freshly inflated layout, with no text
            // and no click handler.
            if (item == null) return;

            ((HealthToolViewHolder) holder).nameView.setText(item.getName());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The static flag is set before navigating, so it is already true while the
                    // web page is open.
                    HomeFragment.healthDataDirty=true;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("web_title",  item.getName());
                    bundle.putSerializable("web_url", ApiConstants.getRequestUrl("medcare/dest/client/medCalculation/index.html"));
                    // Prefers healthTestTypeId when it is non-empty; otherwise it uses
                    // healthTestType turned into a String by concatenation, so an empty id with
                    // type 3 sends "3".
                    bundle.putSerializable("risk_type", TextUtils.isEmpty(item.getHealthTestTypeId())?item.getHealthTestType()+"":item.getHealthTestTypeId());
                    Navigator.openFull(context, bundle);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so holders are never shared between positions.
        return position;
    }


    class HealthToolViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public HealthToolViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    @Override
    public int getItemCount() {
        // Unlike the doctor list, there is no cap: every item gets a row.
        return items.size();
    }
}
