/*
 * Shows a list of hospitals in a RecyclerView, with the last adapter position rendered as a
 * load-more footer. getItemViewType returns type 257 for that last position and 1 for every other
 * position. onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only
 * hospital rows with logo, name, social-insurance badge, grade, formatted distance and address.
 * Tapping a row opens the hospital detail screen with that hospital's name and id plus the
 * appPerson value given to the constructor.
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
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.HospitalInfo;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.rentaria.api.rxjava.ApiConstants;
import com.utils.ImageManager;
import com.utils.NumberUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Description: 医院列表adapter
 */

public class HospitalListAdapter extends BaseListAdapter<HospitalInfo> {
    /**
     * Fixed at construction and copied unchanged into every detail-screen bundle under
     * INTENT_APP_PERSON.
     */
    private String appPerson;

    public HospitalListAdapter(Context context, List<HospitalInfo> infos, boolean isFooter, String appPerson) {
        super(context, infos, isFooter);
        this.appPerson=appPerson;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hospital_list_item_v2, null);
                // The view is inflated with a null parent, so it has no layout params of its own;
                // explicit full-width, wrap-height params are set for the RecyclerView.
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                holder = new HospitalViewHolder(view);
                break;
            case 257:
                View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, null);
                footView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                holder = new LoadMoreViewHolder(footView);
                break;

            // Any view type other than 1 or 257 leaves the holder null.
            default:
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders fail this check and stay as inflated, so no item is read for the footer
        // position.
        if (holder == null || !(holder instanceof HospitalViewHolder)) {
            return;
        }
        HospitalInfo hospital = items.get(position);
        ImageManager.loadUrlHead(context, ApiConstants.getStaticResourceUrl(hospital.getLogoUrl()), ((HospitalViewHolder) holder).logoView, R.mipmap.hospital_default);
        ((HospitalViewHolder) holder).nameView.setText(hospital.getName());
        // Only a social value of exactly 1 shows the badge. Any other value hides it with GONE,
        // which also clears a badge left on a recycled row.
        if (hospital.getSocial() == 1) {
            ((HospitalViewHolder) holder).badgeView.setVisibility(View.VISIBLE);
            ((HospitalViewHolder) holder).badgeView.setText("社保");

        } else {
            ((HospitalViewHolder) holder).badgeView.setVisibility(View.GONE);
        }
        ((HospitalViewHolder) holder).gradeView.setText(hospital.getGrade());
        ((HospitalViewHolder) holder).distanceView.setText(formatDistance(hospital.getDistance()));
        ((HospitalViewHolder) holder).addressView.setText(hospital.getAddress());
        // A new listener tied to this row's hospital replaces whatever listener the recycled view
        // had before.
        holder.itemView.setOnClickListener(new HospitalClickListener(hospital));
    }

    /**
     * 计算距离
     */
    private String formatDistance(double distance) {
        // Distances are treated as metres. Below 1000 they print as whole metres, so 850 becomes
        // "850m". From 1000 up they are divided by 1000 and formatted with "#.#", so 1234 becomes
        // 1.234 before it is formatted into kilometres. A NaN distance passes neither comparison
        // and returns the empty string.
        String result = "";
        if(distance<1000){
            result = NumberUtils.formatDoubleVal("#", distance/1)+"m";
        }else if(distance>=1000){
            result = NumberUtils.formatDoubleVal("#.#", distance/1000)+"km";
        }
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer type depends only on position, so whichever position is last by getItemCount
        // is always treated as the footer.
        if (position + 1 == getItemCount()) {
            return 257;
        } else {
            return 1;
        }
    }

    /**
     * Keeps the hospital of the row it was created for, and reads that object's name and id when
     * the row is clicked.
     */
    class HospitalClickListener implements View.OnClickListener {
        HospitalInfo hospital;

        public HospitalClickListener(HospitalInfo hospital) {
            this.hospital = hospital;
        }

        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("hospital_name", hospital.getName());
            bundle.putSerializable("hospitalId", hospital.getHospId());
            bundle.putSerializable("INTENT_APP_PERSON", appPerson);
            Navigator.openHospitalDetail(context, bundle);
        }
    }

    class HospitalViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView logoView;
        private TextView nameView;
        private TextView badgeView;
        private TextView gradeView;
        private TextView distanceView;
        private TextView addressView;
        private TextView hisView;

        public HospitalViewHolder(View view) {
            super(view);
            logoView = (CircleImageView) view.findViewById(R.id.iv_hospital_header);
            nameView = (TextView) view.findViewById(R.id.tv_hospital_name);
            badgeView = (TextView) view.findViewById(R.id.tv_sebao);
            gradeView = (TextView) view.findViewById(R.id.tv_grade);
            distanceView = (TextView) view.findViewById(R.id.tv_distance);
            addressView = (TextView) view.findViewById(R.id.tv_address);
            hisView = (TextView) view.findViewById(R.id.tv_his);
        }
    }
}
