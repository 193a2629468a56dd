/*
 * Shows one card per hospital team with its name, address, logo, distance from the user, an extra
 * marker when social equals 2, and a nested list of its doctors drawn by DoctorCardAdapter. The
 * card's two buttons call CDServiceActivity.showDoctors with the team and its doctor list, passing
 * true for consult and false for appointment. Clicks cast context to CDServiceActivity, so the
 * adapter has to be built with that activity.
 */
package com.obsavan.ui.chronicdiseaseservicemvp.adapter;

import android.content.Context;
import android.location.Location;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obsavan.R;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.chronicdiseaseservicemvp.entity.CDServiceEntity;
import com.obsavan.ui.chronicdiseaseservicemvp.view.activity.CDServiceActivity;
import com.obsavan.widget.RecycleViewScroll;
import com.rentaria.api.rxjava.ApiConstants;
import com.utils.LocationUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HospitalAdapter extends BaseListAdapter<CDServiceEntity.TeamList> {
    /**
     * May be null when no location is known; then every card's distance text is left empty.
     */
    private Location userLocation;

    public HospitalAdapter(Context context, List<CDServiceEntity.TeamList> items, boolean hasMore, Location userLocation) {
        super(context, items, hasMore);
        this.userLocation = userLocation;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with no parent, so the item root's layout_ attributes are not resolved against
        // the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hospital_service_item, null);
        return new HospitalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder != null && holder instanceof HospitalViewHolder) {

            String distance = "";
            if (userLocation != null) {
                double LATITUDE = userLocation.getLatitude();
                double LONGITUDE = userLocation.getLongitude();
                // Both coordinate pairs are turned into strings by concatenation, e.g. 30.5
                // becomes "30.5". LocationUtils.getDistance returns the text that is shown
                // directly.
                distance = LocationUtils.getDistance(LATITUDE + "", LONGITUDE + "", items.get(position).getLatitude() + "", items.get(position).getLongitude() + "");
            }
            // An empty result, from a missing location or from getDistance, is shown as empty text
            // rather than left as the layout's default.
            if (!TextUtils.isEmpty(distance)) {
                ((HospitalViewHolder) holder).tvDistance.setText(distance);

            } else {
                ((HospitalViewHolder) holder).tvDistance.setText("");

            }
            ((HospitalViewHolder) holder).tvHospitalName.setText(items.get(position).getHospName());
            // Only social value 2 shows tvLeft; INVISIBLE rather than GONE keeps its space, so the
            // card layout does not shift.
            if (items.get(position).getSocial() == 2) {
                ((HospitalViewHolder) holder).tvLeft.setVisibility(View.VISIBLE);
            } else {
                ((HospitalViewHolder) holder).tvLeft.setVisibility(View.INVISIBLE);
            }
            ((HospitalViewHolder) holder).tvAddress.setText(items.get(position).getAddress());
            // Loads the team logo the same way DoctorCardAdapter loads avatars: a static resource
            // URL, a 100x100 bitmap and a hospital placeholder. The nested doctor list then gets a
            // fresh DoctorCardAdapter over this team's doctors on every bind.
            Glide.with(context).load(ApiConstants.getStaticResourceUrl(items.get(position).getLogoUrl()))
                    .asBitmap().placeholder(R.mipmap.hospital_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(100, 100).into(((HospitalViewHolder) holder).logoImage);
            ((HospitalViewHolder) holder).doctorList.setLayoutManager(new LinearLayoutManager(context));
            ((HospitalViewHolder) holder).doctorList.setAdapter(new DoctorCardAdapter(context, items.get(position).getDoctorList(), false, items.get(position)));
            ((HospitalViewHolder) holder).tvConsult.setOnClickListener(new View.OnClickListener() {
                // The consult button passes true, so the activity shows this team's doctors for
                // consulting.
                @Override
                public void onClick(View v) {
                    ((CDServiceActivity)context).showDoctors(items.get(position).getDoctorList(),true,items.get(position));
                }
            });

            ((HospitalViewHolder) holder).tvAppoint.setOnClickListener(new View.OnClickListener() {
                // The appointment button passes false with the same doctor list and team.
                @Override
                public void onClick(View v) {
                    ((CDServiceActivity)context).showDoctors(items.get(position).getDoctorList(),false,items.get(position));
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type equals the position, so each hospital card keeps its own holder.
        return position;
    }

    /**
     * tvConsult and tvAppoint are the two action buttons. doctorList is a RecycleViewScroll that
     * hosts the nested doctor cards. logoImage shows the hospital logo.
     */
    class HospitalViewHolder extends RecyclerView.ViewHolder {
        private TextView tvHospitalName;
        private TextView tvLeft;
        private TextView tvDistance;
        private TextView tvAddress;
        private TextView tvConsult;
        private TextView tvAppoint;
        private RecycleViewScroll doctorList;
        private CircleImageView logoImage;

        public HospitalViewHolder(View itemView) {
            super(itemView);
            tvHospitalName = (TextView) itemView.findViewById(R.id.tv_hospital_name);
            tvLeft = (TextView) itemView.findViewById(R.id.tv_left);
            tvDistance = (TextView) itemView.findViewById(R.id.tv_distance);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_hospital_address);
            tvConsult = (TextView) itemView.findViewById(R.id.tv_zxwz);
            tvAppoint = (TextView) itemView.findViewById(R.id.tv_yyjz);
            doctorList = (RecycleViewScroll) itemView.findViewById(R.id.rvs_doctor);
            logoImage = (CircleImageView) itemView.findViewById(R.id.civ_head);
        }

    }

}
