/*
 * Shows case pictures as read-only thumbnails and opens an image browser when one is tapped. Each
 * bound row loads its entry's image URL, resolved through the static resource base, with a small
 * default image while loading or on failure. A tap collects the image URLs of all current items in
 * list order and passes them with the tapped position. The browser can then open on that picture
 * and page through the rest.
 */
package com.obsavan.ui.acs.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.casemanagementmvp.entity.CaseInfo;
import com.rentaria.api.rxjava.ApiConstants;
import com.utils.ImageManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CasePictureAdapter extends BaseListAdapter<CaseInfo> {

    private LayoutInflater inflater;

    public CasePictureAdapter(Context context, List<CaseInfo> datas, boolean isCircleImageView) {
        super(context, datas, isCircleImageView);
        inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the item RecyclerView layout params
        // without adding it to the parent here.
        View view = inflater.inflate(R.layout.cause_add_picture_item, parent, false);
        return new CasePictureAdapter.PictureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The delete button in the item layout is hidden on every bind, so this list never offers
        // removal.
        if (holder instanceof CasePictureAdapter.PictureViewHolder) {
            ((PictureViewHolder) holder).deleteButton.setVisibility(View.GONE);
            String url = items.get(position).getImgUrl();
            ImageManager.loadUrlHead(context, ApiConstants.getStaticResourceUrl(url),
                    ((PictureViewHolder) holder).pictureView, R.mipmap.defalt_img_small);
            ((PictureViewHolder) holder).pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The URL list is rebuilt from items at tap time. For example, tapping the row
                    // bound at position 2 of five pictures sends all five URLs with index 2, the
                    // third picture.
                    List<String> caseImageUrlList = new ArrayList<>();
                    for (CaseInfo info : items) {
                        caseImageUrlList.add(info.getImgUrl());
                    }
                    bundle.putSerializable("imageList", (Serializable) caseImageUrlList);
                    bundle.putSerializable("imageIndex", position);
                    Navigator.openImageBrowser(context, bundle);
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses the same picture layout, so a single view type is enough.
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class PictureViewHolder extends RecyclerView.ViewHolder {

        private ImageView deleteButton;
        private ImageView pictureView;

        public PictureViewHolder(View itemView) {
            super(itemView);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);
            pictureView = (ImageView) itemView.findViewById(R.id.iv_picture);
        }
    }
}
