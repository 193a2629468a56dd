/*
 * Serves one ViewPager page per image URL. Each page holds a zoomable PhotoView and an "n/total"
 * counter. When isFullUrl is false, entries are treated as relative paths and resolved through
 * ApiConstants; otherwise they are loaded as given. Tapping a photo finishes the hosting activity.
 * Pages are added to the container in instantiateItem and removed in destroyItem, and the inflated
 * view itself serves as the page key.
 */
package com.obsavan.ui.casemanagementmvp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.casemanagementmvp.view.activity.ImageBrowseActivtiy;
import com.rentaria.api.rxjava.ApiConstants;
import com.utils.ImageManager;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageBrowseAdapter extends PagerAdapter {

    private List<String> imageUrls;
    private boolean isFullUrl;
    private Context context;
    private final LayoutInflater inflater;

    public ImageBrowseAdapter(Context context, List<String> imageUrls, boolean isFullUrl) {
        this.imageUrls = imageUrls;
        this.context = context;
        this.isFullUrl = isFullUrl;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The view is inflated without a root because it is attached manually to the container
        // further down.
        View imageLayout = inflater.inflate(R.layout.image_browse_item, null);
        PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.pv_image);
        TextView index = (TextView) imageLayout.findViewById(R.id.tv_index);
        // Relative paths are resolved against the static resource host
        ImageManager.loadImageDetail(context, isFullUrl ? imageUrls.get(position) : ApiConstants.getStaticResourceUrl(imageUrls.get(position)), photoView, R.mipmap.defalt_img_small);
        // Positions are zero-based, so position 0 of five images shows "1/5".
        index.setText((position + 1) + "/" + imageUrls.size());
        // The tap handler casts context to ImageBrowseActivtiy. The adapter must therefore be
        // built with that activity as its context, or a tap throws ClassCastException.
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            public void onOutsidePhotoTap() {
            }

            @Override
            public void onPhotoTap(View view, float x, float y) {
                ((ImageBrowseActivtiy) context).finish();
            }
        });
        container.addView(imageLayout);
        // The returned view is the page key, which isViewFromObject matches by identity.
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This removes the same view that instantiateItem added and returned for this page.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        return v == obj;
    }
}
