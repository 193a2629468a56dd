/*
 * Binds a flat list of Medcaer entries, each an icon and a name, with no footer row. Entries with
 * status 1 show their normal icon and dark text, and a click opens the detail screen with the
 * name, ID and appPerson. Entries with any other status show the black-image icon in grey and
 * ignore clicks.
 */
package com.obsavan.ui.appointmentmvp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.Medcaer;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.rentaria.api.rxjava.ApiConstants;

import java.util.List;

public class MedcareListAdapter extends BaseListAdapter<Medcaer> {

    /**
     * Forwarded to the detail screen as INTENT_APP_PERSON; the three-argument constructor sets it
     * to an empty string.
     */
    private String appPerson;

    public MedcareListAdapter(Context context, List<Medcaer> items, boolean isMore) {
        this(context, items, isMore, "");
    }

    public MedcareListAdapter(Context context, List<Medcaer> items, boolean isMore, String appPerson) {
        super(context, items, isMore);
        this.appPerson = appPerson;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the view detached; its params are
        // then replaced with full-width, wrap-height ones.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.medcare_list_item_v2, parent, false);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new MedcareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || !(holder instanceof MedcareViewHolder)) {
            return;
        }
        // A null entry leaves the holder unbound.
        Medcaer medcaer = items.get(position);
        if (medcaer != null) {
            ((MedcareViewHolder) holder).nameText.setText(medcaer.getName());
            if (medcaer.getStatus() == 1) {
                // The entry whose name equals the all-sections string uses a bundled drawable
                // instead of a URL. getName() must be non-null for status-1 entries.
                if (medcaer.getName().equals(context.getString(R.string.tv_all_section))) {
                    Glide.with(context).load(Integer.valueOf(R.drawable.yyjz_icon_qbks)).override(60, 60).into(((MedcareViewHolder) holder).imageView);
                } else {
                    // The placeholder shows while the URL loads; each icon is requested at 60 by
                    // 60.
                    Glide.with(context).load(ApiConstants.getStaticResourceUrl(medcaer.getImgUrl())).placeholder(R.drawable.yyjz_icon_qbks_d).override(60, 60).into(((MedcareViewHolder) holder).imageView);
                }
                ((MedcareViewHolder) holder).nameText.setTextColor(context.getResources().getColor(R.color.tv_bg_black_s7));
            } else {
                Glide.with(context).load(ApiConstants.getStaticResourceUrl(medcaer.getBlackImgUrl())).override(60, 60).into(((MedcareViewHolder) holder).imageView);
                ((MedcareViewHolder) holder).nameText.setTextColor(context.getResources().getColor(R.color.tv_bg_gray_s5));
            }
            holder.itemView.setOnClickListener(new MedcareClickListener(medcaer));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so onCreateViewHolder ignores viewType.
        return 0;
    }

    class MedcareClickListener implements View.OnClickListener {

        private Medcaer medcare;

        public MedcareClickListener(Medcaer medcare) {
            this.medcare = medcare;
        }

        @Override
        public void onClick(View view) {
            // Inactive entries still get a listener, but their clicks are ignored here.
            if (medcare.getStatus() == 1) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("medcare_name", medcare.getName());
                bundle.putSerializable("medcareId", medcare.getId());
                bundle.putSerializable("INTENT_APP_PERSON", appPerson);
                Navigator.openDetail(context, bundle);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reports one row per entry in items.
        return items.size();
    }

    class MedcareViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        private TextView nameText;

        public MedcareViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_pic);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
