/*
 * Displays community medical centers, each with name, distance, grade, social and optional family
 * doctor tags, plus an inline list of that center's doctors drawn by a nested CommunityDocAdapter.
 * The last adapter position is given the load-more footer type and all other positions are center
 * rows; footer holders are skipped during binding. The showFamilyDoc flag, fixed at construction,
 * decides whether the family doctor tag may appear at all.
 */
package com.obsavan.ui.community_health_mvp.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.community_health_mvp.entity.CommunityHosp;
import com.obsavan.widget.RecycleViewScroll;
import com.utils.NumberUtils;

import java.util.List;

/**
 * 社区医疗中心列表适配器
 */
public class CommunityHospAdapter extends BaseListAdapter<CommunityHosp> {
    /**
     * When false, the family doctor tag stays hidden whatever each center's own flag says.
     */
    private boolean showFamilyDoc;
    public CommunityHospAdapter(Context context, List<CommunityHosp> items, boolean loadMore, boolean showFamilyDoc) {
        super(context, items, loadMore);
        this.showFamilyDoc = showFamilyDoc;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            // list item
            case 1: {
                View rootLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_item, null);
                rootLayout.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                holder = new HospViewHolder(rootLayout);
                break;
            }
            // load-more footer
            case 257:
                // The footer uses BaseListAdapter's LoadMoreViewHolder, for which onBindViewHolder
                // returns early.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                holder = new BaseListAdapter.LoadMoreViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders fail the instanceof check and are left unbound here.
        if (holder == null || !(holder instanceof HospViewHolder)) {
            return;
        }

        CommunityHosp hosp = items.get(position);
        if (hosp == null)
            return;

        ((HospViewHolder)holder).hospName.setText(hosp.getName());
        ((HospViewHolder)holder).distance.setText(formatDistance(hosp.getDistance()));

        // The tag appears only when showFamilyDoc is set and the center itself reports
        // isFamilyDoc.
        if (showFamilyDoc)
            ((HospViewHolder)holder).familyDocTag.setVisibility(hosp.isFamilyDoc() ? View.VISIBLE : View.GONE);
        else
            ((HospViewHolder)holder).familyDocTag.setVisibility(View.GONE);
        ((HospViewHolder)holder).socialTag.setVisibility(hosp.isSocial() ? View.VISIBLE : View.GONE);
        ((HospViewHolder)holder).gradeTag.setVisibility(TextUtils.isEmpty(hosp.getGrade()) ? View.GONE : View.VISIBLE);
        ((HospViewHolder)holder).gradeTag.setText(hosp.getGrade());

        // A null or empty doctor list hides the nested list; otherwise a fresh layout manager and
        // a CommunityDocAdapter without load more are attached on each bind.
        if (hosp.getHospitalUserList() == null || hosp.getHospitalUserList().size() <= 0) {
            ((HospViewHolder)holder).doctorList.setVisibility(View.GONE);
        } else {
            ((HospViewHolder)holder).doctorList.setVisibility(View.VISIBLE);
            ((HospViewHolder)holder).doctorList.setLayoutManager(new LinearLayoutManager(context));
            CommunityDocAdapter adapter = new CommunityDocAdapter(context, hosp.getHospitalUserList(), false);
            ((HospViewHolder)holder).doctorList.setAdapter(adapter);
        }

        // Only the row at the list's last index drops its divider.
        if (position == items.size() - 1) {
            ((HospViewHolder)holder).divider.setVisibility(View.GONE);
        } else {
            ((HospViewHolder)holder).divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with getItemCount() of 4, positions 0 to 2 get row type 1 and position 3 gets
        // footer type 257.
        return position + 1 == getItemCount() ? 257 : 1;
    }

    /**
     * Values under 1000 print whole with "m", e.g. 850 gives "850m"; 1000 and above are divided by
     * 1000 and printed with one decimal, e.g. 2500 gives "2.5km". NaN fails both comparisons and
     * yields the empty string.
     */
    private String formatDistance(double distance) {
        if (distance < 1E3) {
            return NumberUtils.formatDoubleVal("#", distance / 1.0) + "m";
        }
        if (distance >= 1E3) {
            return NumberUtils.formatDoubleVal("#.#", distance / 1E3) + "km";
        }
        return "";
    }

    /**
     * Holds one center row's views, including the nested doctor list, looked up once per holder.
     */
    class HospViewHolder extends RecyclerView.ViewHolder {
        private RecycleViewScroll doctorList;
        private TextView hospName, distance, divider, socialTag, gradeTag, familyDocTag;

        public HospViewHolder(View itemView) {
            super(itemView);
            doctorList = (RecycleViewScroll) itemView.findViewById(R.id.rv_contetn);
            hospName = (TextView) itemView.findViewById(R.id.tv_hosp_name);
            distance = (TextView) itemView.findViewById(R.id.tv_distance);
            divider = (TextView) itemView.findViewById(R.id.tv_devide);
            familyDocTag = (TextView) itemView.findViewById(R.id.tv_home_doc);
            gradeTag = (TextView) itemView.findViewById(R.id.tv_sq);
            socialTag = (TextView) itemView.findViewById(R.id.tv_sb);
        }
    }
}
