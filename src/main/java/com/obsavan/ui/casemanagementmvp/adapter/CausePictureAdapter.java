/*
 * Backs a grid of picture URLs held as plain strings, with an add-image tile at the last position.
 * imageLimit caps how many pictures can be picked in total. useStaticUrl decides whether each
 * string goes through ApiConstants.getStaticResourceUrl before loading, and the same flag,
 * inverted, is passed to the image browser. Deleting a picture removes it from the list and, when
 * the host is AskQuestionActivityMvp, also from its current fragment's selectedPhotos.
 */
package com.obsavan.ui.casemanagementmvp.adapter;

import android.app.Activity;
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
import com.obsavan.ui.question_mvp.view.activity.AskQuestionActivityMvp;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.util.ted.PermissionListener;
import com.rentaria.util.ted.TedPermissionUtils;
import com.utils.AlbumContentUtil;
import com.utils.ImageManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CausePictureAdapter extends BaseListAdapter<String> {

    private LayoutInflater inflater;
    /**
     * Compared with items.size() to decide how many more pictures the album may return.
     */
    private int imageLimit=0;
    private boolean useStaticUrl;

    public CausePictureAdapter(Context context, List<String> items, boolean showLoadMore, int imageLimit, boolean useStaticUrl) {
        super(context, items, showLoadMore);
        this.imageLimit = imageLimit;
        this.useStaticUrl = useStaticUrl;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Shorthand for no limit with static URL resolution.
     */
    public CausePictureAdapter(Context context, List<String> items, boolean showLoadMore) {
        this(context, items, showLoadMore, 0, true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 100) {
            // Unlike CaseImageAdapter, the add tile here is inflated against parent, so its layout
            // params come from the layout file.
            View view = inflater.inflate(R.layout.add_image_item, parent, false);
            return new AddImageHolder(view);
        } else {
            View view = inflater.inflate(R.layout.cause_add_picture_item, parent, false);
            return new PictureHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AddImageHolder) {
            // a limit of 0 means no limit; otherwise hide the add button once the limit is reached
            if(imageLimit==0||imageLimit-items.size()>0) {
                ((AddImageHolder) holder).addButton.setVisibility(View.VISIBLE);
            }else {
                ((AddImageHolder) holder).addButton.setVisibility(View.GONE);
            }
            ((AddImageHolder) holder).addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    TedPermissionUtils.checkAlbums(context, new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            // With no limit the album is asked for 9; otherwise it is asked for
                            // the remaining room, so a limit of 5 with 3 pictures asks for 2. The
                            // button is visible only while that remainder is positive.
                            AlbumContentUtil.openAlbum((Activity) context, imageLimit==0?9:imageLimit - items.size());
                        }

                        @Override
                        public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                        }
                    });

                }
            });
        } else if (holder instanceof PictureHolder) {
            String URL = items.get(position);
            // With useStaticUrl false, the string is loaded as given.
            ImageManager.loadUrlHead(context, useStaticUrl?ApiConstants.getStaticResourceUrl(URL):URL, ((PictureHolder) holder).pictureView, R.mipmap.defalt_img_small);
            ((PictureHolder) holder).pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    // The adapter's own list is passed, so the browser gets every picture in
                    // order, with position as the start index.
                    bundle.putSerializable("imageList", (Serializable) items);
                    bundle.putSerializable("imageIndex", position);
                    bundle.putSerializable("intent_need_medcare", !useStaticUrl);
                    Navigator.openImageBrowser(context, bundle);

                }
            });
            ((PictureHolder) holder).deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read before removal so that every equal entry in selectedPhotos
                    // can be dropped too, duplicates included, keeping the fragment's selection in
                    // step with this list.
                    final String url = items.get(position);
                    items.remove(position);
                    if (context instanceof AskQuestionActivityMvp) {
                        Iterator<String> iterator = ((AskQuestionActivityMvp) context).currentFragment.selectedPhotos.iterator();
                        while (iterator.hasNext()) {
                            String image = iterator.next();
                            if (image.equals(url)) {
                                iterator.remove();
                            }
                        }
                    }
                    // Rebinding every row refreshes the positions captured in the click listeners
                    // and the add tile's visibility, which depends on items.size().
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * For example, if getItemCount returns 4, position 3 is the add tile and positions 0 to 2 are
     * pictures.
     */
    @Override
    public int getItemViewType(int position) {
        // the last position holds the add-image button
        return position + 1 == getItemCount() ? 100 : 0;
    }

    @Override
    public List<String> getItems() {
        return items;
    }

    class AddImageHolder extends RecyclerView.ViewHolder {
        private ImageView addButton;

        public AddImageHolder(View itemView) {
            super(itemView);
            addButton = (ImageView) itemView.findViewById(R.id.iv_add);
        }
    }

    class PictureHolder extends RecyclerView.ViewHolder {
        private ImageView deleteButton;
        private ImageView pictureView;

        public PictureHolder(View itemView) {
            super(itemView);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);
            pictureView = (ImageView) itemView.findViewById(R.id.iv_picture);
        }
    }
}
