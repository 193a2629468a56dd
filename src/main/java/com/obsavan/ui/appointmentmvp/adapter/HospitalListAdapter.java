/*
 * Binds HospitalInfo rows followed by a load-more footer. Each row shows a logo, the name, a label
 * shown only when getSocial() is 1, the grade, the distance formatted in metres or kilometres, and
 * the address. Each bound hospital row gets a HospitalClickListener that opens the detail screen
 * with the hospital's name and ID.
 */
package com.obsavan.ui.appointmentmvp.adapter;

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

public class HospitalListAdapter extends BaseListAdapter<HospitalInfo> {

    public HospitalListAdapter(Context context, List<HospitalInfo> items, boolean isMore) {
        super(context, items, isMore);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for view types other than 1 and 257, which are the only ones getItemViewType
        // returns.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                // Inflated with a null root, so the full-width, wrap-height params are set
                // explicitly.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hospital_list_item_v2, null);
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(lp);
                holder = new HospitalViewHolder(view);
                break;

            case 257:
                View loadMoreView = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, null);
                RecyclerView.LayoutParams loadMoreLp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
                loadMoreView.setLayoutParams(loadMoreLp);
                holder = new LoadMoreViewHolder(loadMoreView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer holder is not bound; only hospital rows go on.
        if (holder == null || !(holder instanceof HospitalViewHolder)) {
            return;
        }
        final HospitalInfo hospital = items.get(position);
        // Loads the logo from the static-resource URL and passes hospital_default to ImageManager
        // as the default image.
        ImageManager.loadUrlHead(context, ApiConstants.getStaticResourceUrl(hospital.getLogoUrl()), ((HospitalViewHolder) holder).headerImage, R.mipmap.hospital_default);
        ((HospitalViewHolder) holder).nameText.setText(hospital.getName());
        // Both branches are needed because holders are recycled: a row whose flag is not 1 must
        // hide a label that an earlier row showed.
        if (hospital.getSocial() == 1) {
            ((HospitalViewHolder) holder).sebaoText.setVisibility(View.VISIBLE);
            ((HospitalViewHolder) holder).sebaoText.setText("社保");
        } else {
            ((HospitalViewHolder) holder).sebaoText.setVisibility(View.GONE);
        }
        ((HospitalViewHolder) holder).gradeText.setText(hospital.getGrade());
        ((HospitalViewHolder) holder).distanceText.setText(formatDistance(hospital.getDistance()));
        ((HospitalViewHolder) holder).addressText.setText(hospital.getAddress());
        holder.itemView.setOnClickListener(new HospitalClickListener(hospital));
    }

    /**
     * The last position is the load-more footer (257), all others are hospital items (1). */
    @Override
    public int getItemViewType(int position) {
        // Example: when getItemCount() is 6, position 5 is the footer and positions 0 to 4 are
        // hospitals.
        return (position + 1 == getItemCount()) ? 257 : 1;
    }

    /**
     * Captures the hospital bound at creation, so a click on a recycled view uses the hospital
     * last bound to it.
     */
    class HospitalClickListener implements View.OnClickListener {

        HospitalInfo hospital;

        public HospitalClickListener(HospitalInfo hospital) {
            this.hospital = hospital;
        }

        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            // The extras use the keys hospital_name and hospitalId, which the receiving screen
            // must read with the same keys.
            bundle.putSerializable("hospital_name", hospital.getName());
            bundle.putSerializable("hospitalId", hospital.getHospId());
            Navigator.openDetail(context, bundle);
        }
    }

    class HospitalViewHolder extends RecyclerView.ViewHolder {

        /**
         * 医院Header */
        private CircleImageView headerImage;

        /**
         * 医院名称 */
        private TextView nameText;

        /**
         * 社保 */
        private TextView sebaoText;

        /**
         * 等级 */
        private TextView gradeText;

        /**
         * 距离 */
        private TextView distanceText;

        /**
         * 地址 */
        private TextView addressText;

        /**
         * HIS */
        private TextView hisText;

        public HospitalViewHolder(View itemView) {
            super(itemView);
            headerImage = (CircleImageView) itemView.findViewById(R.id.iv_hospital_header);
            nameText = (TextView) itemView.findViewById(R.id.tv_hospital_name);
            sebaoText = (TextView) itemView.findViewById(R.id.tv_sebao);
            gradeText = (TextView) itemView.findViewById(R.id.tv_grade);
            distanceText = (TextView) itemView.findViewById(R.id.tv_distance);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);
            hisText = (TextView) itemView.findViewById(R.id.tv_his);
        }
    }

    /**
     * 格式化距离为　m / km */
    private String formatDistance(double distance) {
        String format = "";
        // Example: 850 is formatted with pattern "#" and gets the suffix m; 2345 is divided to
        // 2.345, formatted with "#.#" and gets the suffix km. NaN fails both comparisons, so the
        // empty string is returned.
        if (distance < 1000) {
            format = NumberUtils.formatDoubleVal("#", distance / 1.0) + "m";
        } else if (distance >= 1000) {
            format = NumberUtils.formatDoubleVal("#.#", distance / 1000) + "km";
        }
        return format;
    }
}
