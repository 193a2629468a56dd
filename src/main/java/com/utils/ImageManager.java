/*
 * Loads remote and resource images into ImageViews with Glide, picking avatar placeholders by
 * comparing a gender string with the localized boy and girl strings. All avatar loaders cache
 * every variant on disk and resize to OVERRIDE_WIDTH by OVERRIDE_HEIGHT, while the detail loader
 * keeps full size and cross-fades. The static methods take a context on each call; only
 * resourceIdToUri uses the context held by an instance. getThumbnail reads one frame from a media
 * resource bundled with the app.
 */
package com.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velnezo.R;

/**
 * 图片请求管理类
 */

public class ImageManager {
    public static final String ANDROID_RESOURCE = "android.resource://";
    public static final String FOREWARD_SLASH = "/";
    private Context mContext;

    /**
     * Target size in pixels that every avatar load is resized to.
     */
    private final static int OVERRIDE_WIDTH = 100;
    private final static int OVERRIDE_HEIGHT = 100;

    //处理性别的类型
    private static final int SEX_MAN = 1;
    private static final int SEX_WOMAN = 2;
    private static final int SEX_UNKNOW = 3;

    public ImageManager(Context context) {
        mContext = context;
    }

    public Uri resourceIdToUri(int resourceId) {
        return Uri.parse(ANDROID_RESOURCE + mContext.getPackageName() + FOREWARD_SLASH + resourceId);

    }

    /**
     * 请求文档大头像
     */
    public static void loadUrlImageDoc(Context mContext, String url, ImageView view, String sex) {
        int sexType;
        // A null or empty value, or any text other than the two localized strings, falls through
        // to the unknown-gender placeholder.
        if (!TextUtils.isEmpty(sex) && sex.equals(mContext.getString(R.string.boy))) {
            sexType = SEX_MAN;
        } else if (!TextUtils.isEmpty(sex) && sex.equals(mContext.getString(R.string.girl))) {
            sexType = SEX_WOMAN;
        } else {
            sexType = SEX_UNKNOW;
        }
        Glide.with(mContext).load(url).dontAnimate().placeholder((sexType == SEX_MAN) ? R.mipmap.default_doc_man : (sexType == SEX_WOMAN ? R.mipmap.default_doc_weman : R.mipmap.default_header_unsex)).diskCacheStrategy
                (DiskCacheStrategy.ALL).override(OVERRIDE_WIDTH, OVERRIDE_HEIGHT).into(view);
    }

    /**
     * 请求用户大头像
     */
    public static void loadUrlImageUser(Context mContext, String url, ImageView view, String sex) {

        int sexType;
        if (!TextUtils.isEmpty(sex) && sex.equals(mContext.getString(R.string.boy))) {
            sexType = SEX_MAN;
        } else if (!TextUtils.isEmpty(sex) && sex.equals(mContext.getString(R.string.girl))) {
            sexType = SEX_WOMAN;
        } else {
            sexType = SEX_UNKNOW;
        }

        // Same choice as loadUrlImageDoc, but with the user placeholders.
        Glide.with(mContext).load(url).dontAnimate().placeholder((sexType == SEX_MAN) ? R.mipmap.default_user_man : (sexType == SEX_WOMAN ? R.mipmap
                .default_user_weman : R.mipmap.default_header_unsex)).diskCacheStrategy(DiskCacheStrategy
                .ALL).override
                (OVERRIDE_WIDTH, OVERRIDE_HEIGHT).into(view);
    }

    /**
     * 请求文档详情
     */
    public static void loadImageDetail(Context mContext, String url, ImageView view, int defaultResId) {

        // No override here, so the image loads at its own size.
        Glide.with(mContext).load(url).dontAnimate().placeholder(defaultResId).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(view);
    }

    /**
     * 请求头像
     *
     * @param mContext
     * @param resId
     * @param view
     */
    public static void loadUrlHead(Context mContext, int resId, ImageView view, int placeholderResId) {
        // Boxing the id makes Glide load it as a resource id, not as a URL string.
        Glide.with(mContext).load(Integer.valueOf(resId)).dontAnimate().placeholder(placeholderResId).diskCacheStrategy(DiskCacheStrategy.ALL).override(OVERRIDE_WIDTH, OVERRIDE_HEIGHT).into(view);
    }

    public static void loadUrlHead(Context mContext, String url, ImageView view, int placeholderResId) {
        Glide.with(mContext).load(url).dontAnimate().placeholder(placeholderResId).diskCacheStrategy(DiskCacheStrategy
                .ALL).override(OVERRIDE_WIDTH, OVERRIDE_HEIGHT).into(view);
    }


    public static Drawable getThumbnail(Context context, int imageId) {

        // Same Uri shape as resourceIdToUri, built from the context passed in.
        Uri uri = Uri.parse(ANDROID_RESOURCE + context.getPackageName() + FOREWARD_SLASH + imageId);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap source;
        try {
            retriever.setDataSource(context, uri);
            //这里的1000000是以微秒为单位，所以该处是截取1秒的时间帧
            source = retriever.getFrameAtTime(1000000, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // the frame has already been read; a failed release changes nothing here
            }
        }
        // If setDataSource throws, the retriever is still released and the exception reaches the
        // caller.
        return new BitmapDrawable(context.getResources(), source);
    }
}
