/*
 * Renders a team's doctors as cards inside a RecyclerView. Each card shows the doctor's real name,
 * section and job title (tab separated) and a round avatar loaded through Glide. Tapping a card
 * opens the doctor detail screen for that doctor's id. The doctor list and context are held by
 * BaseListAdapter.
 */
package com.obsavan.ui.chronicdiseaseservicemvp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.chronicdiseaseservicemvp.entity.CDServiceEntity;
import com.rentaria.api.rxjava.ApiConstants;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DoctorCardAdapter extends BaseListAdapter<CDServiceEntity.TeamList.Doctor> {

    private CDServiceEntity.TeamList team;

    public DoctorCardAdapter(Context context, List<CDServiceEntity.TeamList.Doctor> items, boolean hasMore, CDServiceEntity.TeamList team) {
        super(context, items, hasMore);
        this.team = team;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.doctor_item, parent, false);
        return new DoctorCardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The instanceof check already fails for null, so a foreign or missing holder leaves the
        // row untouched.
        if (holder != null && holder instanceof DoctorCardViewHolder) {
            ((DoctorCardViewHolder) holder).llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    // The position captured at bind time picks the doctor, whose id goes into the
                    // bundle under INTENT_DOC_ID for the detail screen.
                    b.putSerializable("INTENT_DOC_ID",items.get(position).getDocId());
                    Navigator.navigateToDoctorDetail(context,b);
                }
            });
            ((DoctorCardViewHolder) holder).tvName.setText(items.get(position).getRealName());
            ((DoctorCardViewHolder) holder).tvSection.setText(items.get(position).getSection() + "\t" + items.get(position).getJobTitle());
            // The stored image path is turned into a full URL by
            // ApiConstants.getStaticResourceUrl. It is decoded as a 100x100 bitmap, and Glide
            // caches it on disk in every form. The default doctor picture is shown until it loads.
            Glide.with(context).load(ApiConstants.getStaticResourceUrl(items.get(position).getHeadImgUrl()))
                    .asBitmap().placeholder(R.mipmap.default_doc_man)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(100, 100).into(((DoctorCardViewHolder) holder).civIcon);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives every row its own type, so RecyclerView
        // never reuses a holder built for one row at another position.
        return position;
    }

    /**
     * Caches the views of doctor_item once per holder; llContainer (id ll) is the whole-row tap
     * target.
     */
    class DoctorCardViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvSection;
        private CircleImageView civIcon;
        private LinearLayout llContainer;

        public DoctorCardViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvSection = (TextView) itemView.findViewById(R.id.tv_section);
            civIcon = (CircleImageView) itemView.findViewById(R.id.civ_icon);
            llContainer = (LinearLayout) itemView.findViewById(R.id.ll);
        }

    }
}
