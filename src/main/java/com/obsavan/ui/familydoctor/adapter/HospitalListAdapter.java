/*
 * Shows a list of community hospitals, one row each with name, address, formatted distance, logo,
 * family-doctor team and doctor counts, and a read-only star rating with the numeric score.
 * Tapping a row opens the hospital detail screen with the hospital id under INTENT_HOSP_ID. The
 * divider below a row is hidden only at the last position, and formatDistance turns the raw
 * distance into a metre or kilometre label.
 */
package com.obsavan.ui.familydoctor.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.community_health_mvp.entity.CommunityHosp;
import com.obsavan.widget.RatingBarView;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.ImageManager;
import com.utils.NumberUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HospitalListAdapter extends BaseListAdapter<CommunityHosp>{

    public HospitalListAdapter(Context context, List<CommunityHosp> items, boolean isLoading) {
        super(context, items, isLoading);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.family_doctor_item, null);
        root.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new HospitalListAdapter.HospitalViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder instanceof HospitalViewHolder) {
            final CommunityHosp hosp = items.get(position);
            if (hosp != null) {
                ((HospitalViewHolder)holder).hospNameView.setText(hosp.getName());
                ((HospitalViewHolder)holder).addressView.setText(hosp.getAddress());
                ((HospitalViewHolder)holder).distanceView.setText(formatDistance(hosp.getDistance()));
                // The logo path is expanded into a full URL by ApiConstants and handed to the
                // loader together with the hospital_default mipmap.
                ImageManager.loadUrlHead(context, ApiConstants.getStaticResourceUrl(hosp.getLogoUrl()), ((HospitalViewHolder)holder).logoImage, R.mipmap.hospital_default);
                ((HospitalViewHolder)holder).teamCountView.setText(String.format(context.getString(R.string.tv_family_doc_team), hosp.getFamilyDoctorTeamNum()));
                ((HospitalViewHolder)holder).doctorCountView.setText(String.format(context.getString(R.string.tv_family_doc_count), hosp.getFamilyDoctorNum()));
                ((HospitalViewHolder)holder).ratingBar.setClickable(false);
                ((HospitalViewHolder)holder).ratingBar.setStar(Integer.parseInt(NumberUtils.formatDoubleVal("#", hosp.getAvgScore())), true);
                ((HospitalViewHolder)holder).scoreView.setText(hosp.getAvgScore() + "分");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("INTENT_HOSP_ID", hosp.getHospId());
                        Navigator.openHospitalDetail(context, bundle);
                    }
                });
                // Visibility is set in both branches because rows are recycled; a holder reused
                // from the last position would otherwise keep its divider hidden.
                if(position == items.size() - 1){
                    ((HospitalViewHolder)holder).dividerView.setVisibility(View.GONE);
                }else {
                    ((HospitalViewHolder)holder).dividerView.setVisibility(View.VISIBLE);
                }
            }
        }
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
     * Distance is treated as metres. Below 1000 it is formatted with "#" and suffixed "m". From
     * 1000 up it is divided by 1000, formatted with "#.#" and suffixed "km", so 1500 reaches the
     * km branch as 1.5. A NaN distance fails both tests and yields an empty string.
     */
    private String formatDistance(double distance){
        String distanceStr = "";
        if(distance < 1000){
            distanceStr = NumberUtils.formatDoubleVal("#", distance/1) + "m";
        }else if(distance >= 1000){
            distanceStr = NumberUtils.formatDoubleVal("#.#", distance/1000) + "km";
        }
        return distanceStr;
    }

    class HospitalViewHolder extends RecyclerView.ViewHolder{
        private TextView hospNameView;
        private TextView distanceView;
        private TextView dividerView;
        private TextView scoreView;
        private TextView teamCountView;
        private TextView doctorCountView;
        private TextView addressView;
        private CircleImageView logoImage;
        private RatingBarView ratingBar;

        public HospitalViewHolder(View itemView) {
            super(itemView);
            hospNameView = (TextView)itemView.findViewById(R.id.tv_hosp_name);
            distanceView = (TextView)itemView.findViewById(R.id.tv_distance);
            dividerView = (TextView)itemView.findViewById(R.id.tv_devide);
            scoreView = (TextView)itemView.findViewById(R.id.tv_score);
            teamCountView = (TextView)itemView.findViewById(R.id.tv_team_count);
            doctorCountView = (TextView)itemView.findViewById(R.id.tv_doc_count);
            addressView = (TextView)itemView.findViewById(R.id.tv_address);
            logoImage = (CircleImageView)itemView.findViewById(R.id.ci_hosp);
            ratingBar = (RatingBarView)itemView.findViewById(R.id.rbv_score);
        }
    }
}
