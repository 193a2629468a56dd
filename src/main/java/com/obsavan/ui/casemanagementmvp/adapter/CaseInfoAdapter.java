/*
 * Binds CaseInfo items into a RecyclerView using a single item layout. Only AUDITED items are made
 * visible; every other status collapses its row with GONE. A visible row loads its image through
 * the static resource URL and shows the cause-type label when one is present. Tapping the image
 * opens the image browser with the image URLs of the whole list and the tapped adapter position.
 */
package com.obsavan.ui.casemanagementmvp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.casemanagementmvp.entity.CaseInfo;
import com.rentaria.api.rxjava.ApiConstants;
import com.utils.ImageManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CaseInfoAdapter extends BaseListAdapter<CaseInfo> {

    public CaseInfoAdapter(Context context, List<CaseInfo> items, boolean mUseAnimators) {
        super(context, items, mUseAnimators);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its parent's layout params, while
        // leaving the attaching to RecyclerView.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cause_within_item, parent, false);
        return new CaseInfoViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CaseInfoViewHolder) {
            // Holders are recycled, so each branch must set visibility explicitly. A row hidden
            // for a non-audited case may be reused for an audited one, and without the VISIBLE
            // call below it would stay hidden.
            CaseInfo info = items.get(position);
            switch (info.getStatus()) {
                case AUDITED:
                    holder.itemView.setVisibility(View.VISIBLE);
                    ImageManager.loadUrlHead(context, ApiConstants.getStaticResourceUrl(info.getImgUrl()), ((CaseInfoViewHolder) holder).image, R.mipmap.defalt_img_small);
                    // When there is no label, the type layout is hidden rather than left alone, so
                    // a recycled holder never shows the previous case's label.
                    if (info.getDicCauseName() != null && !TextUtils.isEmpty(info.getDicCauseName())) {
                        ((CaseInfoViewHolder) holder).typeLayout.setVisibility(View.VISIBLE);
                        ((CaseInfoViewHolder) holder).typeText.setText(info.getDicCauseName());
                    } else {
                        ((CaseInfoViewHolder) holder).typeLayout.setVisibility(View.GONE);
                    }
                    // The list covers every item, including hidden non-audited ones, so its
                    // indices match adapter positions. For example, position 3 opens imageUrls[3]
                    // whatever the other rows' statuses are. The raw getImgUrl values are stored,
                    // not the resolved static URLs.
                    final List imageUrls = new ArrayList();
                    for (int i = 0; i < items.size(); i++) {
                        imageUrls.add(items.get(i).getImgUrl());
                    }
                    ((CaseInfoViewHolder) holder).image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle data = new Bundle();
                            // The cast holds because ArrayList implements Serializable.
                            data.putSerializable("imageList", (Serializable) imageUrls);
                            // position is the final parameter captured at bind time, and it is
                            // autoboxed to an Integer here.
                            data.putSerializable("imageIndex", position);
                            Navigator.toImageBrowse(context, data);
                        }
                    });
                    break;
                default:
                    holder.itemView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is one view type, matching the single layout inflated in onCreateViewHolder.
        return 0;
    }

    /**
     * Looks up the three views once per inflated row, so binding does not search the hierarchy
     * again.
     */
    class CaseInfoViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private RelativeLayout typeLayout;
        private TextView typeText;

        public CaseInfoViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_content);
            typeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_type);
            typeText = (TextView) itemView.findViewById(R.id.tv_checked_type);
        }
    }
}
