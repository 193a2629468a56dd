/*
 * Backs a grid of case images in which each CaseInfo is one thumbnail and the last adapter
 * position is an add-image tile. Binding a thumbnail loads its resolved URL with Glide, sets a
 * status overlay from the item's CaseStatus, and wires a tap to open the image browser at that
 * index. The add tile opens the album picker once album permission is granted. Deleting calls back
 * into the hosting CaseDetailActivityMvp before removing the item, so the activity's upload list
 * and this adapter's items must stay in the same order.
 */
package com.obsavan.ui.casemanagementmvp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseListAdapter;
import com.obsavan.ui.casemanagementmvp.entity.CaseInfo;
import com.obsavan.ui.casemanagementmvp.status.CaseStatus;
import com.obsavan.ui.casemanagementmvp.view.activity.CaseDetailActivityMvp;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.ted.PermissionListener;
import com.rentaria.util.ted.TedPermissionUtils;
import com.utils.AlbumContentUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CaseImageAdapter extends BaseListAdapter<CaseInfo> {

    /**
     * Created once from the constructor's context and reused for every holder.
     */
    private LayoutInflater inflater;

    public CaseImageAdapter(Context context, List<CaseInfo> items, boolean showLoadMore) {
        super(context, items, showLoadMore);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // 100 is the add-tile type that getItemViewType returns for the last position; every other
        // type gets an image holder.
        if (viewType == 100) {
            View view = inflater.inflate(R.layout.add_image_item, null);
            return new AddImageHolder(view);
        } else {
            View view = inflater.inflate(R.layout.cause_add_picture_item, parent, false);
            return new CaseImageHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof AddImageHolder) {
            ((AddImageHolder) holder).addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A denial does nothing, so the album opens only after permission is granted;
                    // the context is cast to Activity for openAlbum.
                    TedPermissionUtils.checkAlbums(context, new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            AlbumContentUtil.openAlbum((Activity) context, 9);
                        }

                        @Override
                        public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                        }
                    });

                }
            });
        } else if (holder instanceof CaseImageHolder) {
            String URL = items.get(position).getImgUrl();
            // Collects every item's raw URL in list order so the browser can page through all
            // images starting at this position; unlike the URL loaded below, these are not passed
            // through getStaticResourceUrl.
            final List<String> imgUrls = new ArrayList<String>();
            for (int i = 0; i < items.size(); i++) {
                imgUrls.add(items.get(i).getImgUrl());
            }
            // Turns the stored path into a loadable URL; the small default image shows until Glide
            // finishes.
            String imgUrl = ApiConstants.getStaticResourceUrl(URL);
            Glide.with(context).load(imgUrl).placeholder(R.mipmap.defalt_img_small).centerCrop().into(((CaseImageHolder) holder).pictureView);
            ((CaseImageHolder) holder).pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("imageList", (Serializable) imgUrls);
                    bundle.putSerializable("imageIndex", position);
                    Navigator.openImageBrowser(context, bundle);

                }
            });

            // Each status sets its own overlay: NEW shows the new_ label with the layout's
            // original icon and a delete button, and AUDITED shows the cause name without delete.
            // AUDIT_FAILURE and DEFAULT show the icon_cw mark with delete, and any other status
            // hides the overlay.
            switch (items.get(position).getStatus()) {
                case NEW:
                    ((CaseImageHolder) holder).statusInfo.setVisibility(View.GONE);
                    ((CaseImageHolder) holder).deleteButton.setVisibility(View.VISIBLE);

                    ((CaseImageHolder) holder).statusInfo.setVisibility(View.VISIBLE);
                    ((CaseImageHolder) holder).causeNameView.setText(context.getString(R.string.new_));
                    ((CaseImageHolder) holder).statusIcon.setImageDrawable(((CaseImageHolder) holder).defaultStatusIcon);
                    break;
                case AUDITED:
                    ((CaseImageHolder) holder).deleteButton.setVisibility(View.GONE);

                    ((CaseImageHolder) holder).statusInfo.setVisibility(View.VISIBLE);
                    ((CaseImageHolder) holder).causeNameView.setText(items.get(position).getDicCauseName());
                    ((CaseImageHolder) holder).statusIcon.setImageDrawable(((CaseImageHolder) holder).defaultStatusIcon);
                    break;
                case AUDIT_FAILURE:
                case DEFAULT:
                    ((CaseImageHolder) holder).statusInfo.setVisibility(View.VISIBLE);
                    ((CaseImageHolder) holder).statusIcon.setImageResource(R.mipmap.icon_cw);
                    ((CaseImageHolder) holder).deleteButton.setVisibility(View.VISIBLE);
                    break;
                default:
                    ((CaseImageHolder) holder).statusInfo.setVisibility(View.GONE);
                    break;

            }
            // audited images cannot be deleted
            if (!(items.get(position).getStatus() == CaseStatus.AUDITED)){
                ((CaseImageHolder) holder).deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity drops the upload (or notes the server image) at this index
                        // before the item is removed and the list refreshed. The context must be a
                        // CaseDetailActivityMvp, and its upload list must line up with these items.
                        ((CaseDetailActivityMvp) context).removeUploadAt(position);
                        // position was captured when this row was bound; notifyDataSetChanged
                        // rebinds every row, so later rows get listeners with their shifted
                        // positions, e.g. deleting index 1 of four items makes the old index 2
                        // rebind as 1.
                        items.remove(position);
                        notifyDataSetChanged();
                    }
                });
            }

        }
    }

    /**
     * For example, if getItemCount returns 4, positions 0 to 2 get type 0 and position 3 gets 100.
     */
    @Override
    public int getItemViewType(int position) {
        // the last position holds the add-image button
        return position + 1 == getItemCount() ? 100 : 0;
    }


    /**
     * Returns the adapter's own list, so callers see deletions made here, and their own changes
     * show after a notify call.
     */
    @Override
    public List<CaseInfo> getItems() {
        return items;
    }

    class AddImageHolder extends RecyclerView.ViewHolder {
        private ImageView addButton;

        public AddImageHolder(View itemView) {
            super(itemView);
            addButton = (ImageView) itemView.findViewById(R.id.iv_add);
        }
    }

    class CaseImageHolder extends RecyclerView.ViewHolder {
        private ImageView statusIcon;
        private ImageView deleteButton;
        private ImageView pictureView;
        private TextView causeNameView;
        private RelativeLayout statusInfo;
        /**
         * Kept from the layout at construction so NEW and AUDITED rows can restore it after a
         * recycled holder showed icon_cw.
         */
        private Drawable defaultStatusIcon;

        public CaseImageHolder(View itemView) {
            super(itemView);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);
            pictureView = (ImageView) itemView.findViewById(R.id.iv_picture);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_status);
            statusInfo = (RelativeLayout) itemView.findViewById(R.id.rl_status_info);
            causeNameView = (TextView) itemView.findViewById(R.id.tv_cause_dic_name);
            defaultStatusIcon = statusIcon.getDrawable();
        }
    }
}
