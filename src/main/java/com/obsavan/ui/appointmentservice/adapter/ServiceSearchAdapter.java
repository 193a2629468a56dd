/*
 * Lists search results with the keyword highlighted inside each service name. On tap it records
 * the keyword in the search history before opening the service detail screen. The history list is
 * the one passed to the constructor and is edited in place, so the caller sees each change. After
 * every edit the list is written out through SPUtils.saveServiceHistory. Any earlier copy of the
 * keyword is removed and the keyword is placed at the front, so the history runs from newest to
 * oldest.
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
import com.obsavan.ui.appointmentservice.entity.ServiceSearchEntity;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.ImageManager;
import com.rentaria.util.sp.SPUtils;
import com.utils.SpanUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceSearchAdapter extends BaseListAdapter<ServiceSearchEntity.ServiceListBean> {
    /**
     * Highlighted in each service name and added to the history on every click.
     */
    private String keyword;
    /**
     * Same list object the caller passed in; clicks reorder and trim it.
     */
    private ArrayList<String> history;

    public ServiceSearchAdapter(Context context, List<ServiceSearchEntity.ServiceListBean> items, boolean hasMore, String keyword, ArrayList<String> history) {
        super(context, items, hasMore);
        if (items == null) {
            items = new ArrayList<>();
        }
        this.keyword=keyword;
        this.history=history;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServiceSearchViewHolder(LayoutInflater.from(context).inflate(R.layout.service_search_item, null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder == null || !(holder instanceof ServiceSearchViewHolder)) {
            return;
        }
        // Captured as final so the click listener opens the service that was bound to this row.
        final ServiceSearchEntity.ServiceListBean service = items.get(position);
        ImageManager.loadUrlHead(context, ApiConstants.getStaticResourceUrl(service.getServiceLogo()), ((ServiceSearchViewHolder) holder).logoView, R.mipmap.mr_fw);
        ((ServiceSearchViewHolder) holder).nameView.setText(SpanUtil.highLight(service.getServiceName(),keyword));
        ((ServiceSearchViewHolder) holder).descView.setText(service.getServiceDetail());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //刷新历史记录
                if(history.size()==12 && !history.contains(keyword)){
                    // At 12 entries, and only when the keyword is not already stored, the last
                    // (oldest) entry is dropped first. A list that starts at 12 or fewer therefore
                    // never grows past 12 after the insert below.
                    history.remove(11);
                }
                // The loop keeps the last index whose entry equals the keyword, and only that one
                // entry is removed below.
                int indexSame=-1;
                for (int i = 0; i < history.size(); i++) {
                    if(history.get(i).equals(keyword)){
                        indexSame=i;
                    }
                }
                // With history [a, b, c] and keyword b, indexSame is 1, the list becomes [a, c],
                // and the insert gives [b, a, c].
                if(indexSame!=-1){
                    history.remove(indexSame);
                }
                // Inserting at index 0 keeps the newest search first.
                history.add(0, keyword);
                SPUtils.saveServiceHistory(context, history);
                Bundle bundle=new Bundle();
                // The id and name travel under "service_id" and "service_NAME"; note the mixed
                // case of the second key.
                bundle.putString("service_id", service.getServiceId());
                bundle.putString("service_NAME", service.getServiceName());
                Navigator.openServiceDetail(context,bundle);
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

    class ServiceSearchViewHolder extends RecyclerView.ViewHolder {
        private ImageView logoView;
        private TextView nameView;
        private TextView descView;

        public ServiceSearchViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.iv_service_icon);
            nameView = itemView.findViewById(R.id.tv_service_name);
            descView = itemView.findViewById(R.id.tv_service_dec);
        }
    }
}
