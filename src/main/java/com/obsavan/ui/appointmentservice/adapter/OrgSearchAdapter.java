/*
 * Shows organisation search results as rows of hospital names, highlighting the search keyword
 * inside each name. Tapping a row moves the keyword to the front of the search history list, saves
 * that list through SPUtils and opens the organisation screen for the tapped hospital's id.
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
import com.obsavan.ui.appointmentservice.entity.ServiceSearchEntity;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.rentaria.util.sp.SPUtils;
import com.utils.SpanUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 机构搜索结果adapter
 */

public class OrgSearchAdapter extends BaseListAdapter<ServiceSearchEntity.HospListBean> {
    private String keyword;
    /**
     * Stores the caller's list by reference, so the edits made on row clicks also appear in the
     * caller's list.
     */
    private ArrayList<String> searchHistory;

    public OrgSearchAdapter(Context context, List<ServiceSearchEntity.HospListBean> data, boolean isFooter, String keyword, ArrayList<String> history) {
        super(context, data, isFooter);
        this.keyword = keyword;
        this.searchHistory = history;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrgSearchViewHolder(LayoutInflater.from(context).inflate(R.layout.org_search_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || !(holder instanceof OrgSearchViewHolder)) {
            return;
        }
        final ServiceSearchEntity.HospListBean hospital = items.get(position);
        ((OrgSearchViewHolder) holder).orgNameView.setText(SpanUtil.highLight(hospital.getHospitalName(), keyword));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // History is capped at 12. When full and the keyword is not already in it, the
                // last entry is dropped before the duplicate check.
                if (searchHistory.size() == 12 && !searchHistory.contains(keyword)) {//保存12条历史记录
                    searchHistory.remove(11);
                }
                // The loop keeps the last matching index, and only that one entry is removed.
                // Example: in a full history of 12 with the keyword at index 5, the cap drops
                // nothing, index 5 is removed and the keyword is re-added at 0, leaving 12. If the
                // keyword is absent, index 11 is dropped and the keyword is added, again leaving
                // 12.
                int index = -1;
                for (int i = 0; i < searchHistory.size(); i++) {//对已经有的历史记录进行排重
                    if (searchHistory.get(i).equals(keyword)) {
                        index = i;
                    }
                }
                if (index != -1) {
                    searchHistory.remove(index);
                }
                searchHistory.add(0, keyword);
                // Saved after the reordering, so the stored list holds the newest keyword first.
                SPUtils.saveServiceHistory(context, searchHistory);
                Bundle bundle = new Bundle();
                // Only the hospital id is carried into the ServiceOrgEntity handed to the next
                // screen.
                bundle.putSerializable("entity", new ServiceOrgEntity(hospital.getHospitalId()));
                Navigator.openServiceOrg(context, bundle);
            }
        });
    }

    class OrgSearchViewHolder extends RecyclerView.ViewHolder {
        private TextView orgNameView;

        public OrgSearchViewHolder(View view) {
            super(view);
            orgNameView = (TextView) view.findViewById(R.id.tv_org_name);
        }
    }
}
