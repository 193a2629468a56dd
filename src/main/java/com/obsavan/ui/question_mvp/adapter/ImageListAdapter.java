/*
 * Shows a list of image path strings in one of two styles picked by displayType. Style 1 shows
 * each path as a circular avatar, and style 2 shows it as a full picture. Every path is resolved
 * through ApiConstants.getStaticResourceUrl before loading. Tapping the picture view opens the
 * image preview with the whole list and the tapped index, but only inside
 * QuestionDetailActivityMvp while its keyboard is hidden.
 */
package com.obsavan.ui.question_mvp.adapter;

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
import com.obsavan.ui.question_mvp.view.activity.QuestionDetailActivityMvp;
import com.rentaria.api.rxjava.ApiConstants;
import com.utils.ImageManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.List;

public class ImageListAdapter extends BaseListAdapter<String> {

    /**
     * 1 selects the avatar view and 2 the picture view. Any other value loads nothing and leaves
     * both views as inflated.
     */
    private int displayType;

    public ImageListAdapter(Context context, List<String> items, boolean isInfiniteScroll, int displayType) {
        super(context, items, isInfiniteScroll);
        this.displayType = displayType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is given, so RecyclerView layout params are set by hand.
        View view = LayoutInflater.from(context).inflate(R.layout.head_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (null == holder || !(holder instanceof ImageViewHolder)) {
            return;
        } else {
            // The list holds paths rather than loaded images, so the same list can later be handed
            // to the preview.
            String url = items.get(position);
            switch (displayType) {
                case 1:
                    ((ImageViewHolder) holder).imageView.setVisibility(View.GONE);
                    ((ImageViewHolder) holder).headImage.setVisibility(View.VISIBLE);
                    // An empty string is passed where the doctor adapter passes the doctor's sex.
                    ImageManager.loadUrlImageDoc(context, ApiConstants.getStaticResourceUrl(url), ((ImageViewHolder) holder).headImage, "");
                    break;
                case 2:
                    ((ImageViewHolder) holder).imageView.setVisibility(View.VISIBLE);
                    ((ImageViewHolder) holder).headImage.setVisibility(View.GONE);
                    // The picture style loads into imageView and passes R.mipmap.banner_default to
                    // loadImageDetail.
                    ImageManager.loadImageDetail(context, ApiConstants.getStaticResourceUrl(url), ((ImageViewHolder) holder).imageView, R.mipmap.banner_default);
                    break;
            }

            ((ImageViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In any other host, or while the keyboard is showing, a tap does nothing.
                    if (context instanceof QuestionDetailActivityMvp) {
                        if (!((QuestionDetailActivityMvp) context).isKeyboardShowing()) {
                            Bundle bundle = new Bundle();
                            // The cast requires the list to be Serializable at runtime, or it
                            // throws. The index comes from the final position captured at bind
                            // time, e.g. tapping the third image sends imageIndex 2.
                            bundle.putSerializable("imageList", (Serializable) items);
                            bundle.putSerializable("imageIndex", position);
                            Navigator.toImagePreview(context, bundle);
                        }
                    }
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        // A single layout serves both styles, so the type is always 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        // One row per path; there are no header or footer rows.
        return items.size();
    }

    /**
     * Holds both the avatar and the picture view, and binding shows one and hides the other by
     * displayType.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView headImage;
        private ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            headImage = (CircleImageView) itemView.findViewById(R.id.cv_header);
            imageView = (ImageView) itemView.findViewById(R.id.iv_pic);
        }

    }
}
