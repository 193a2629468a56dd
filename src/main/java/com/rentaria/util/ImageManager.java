/*
 * Wraps Glide and Android media APIs for common image tasks: building android.resource URIs,
 * loading avatars with gender-dependent placeholders, loading detail and rounded-corner images,
 * taking a video frame as a Drawable, and embedding a drawable in text. Only resourceIdToUri uses
 * the Context kept by the instance; the other methods are static and take a Context on each call.
 * Avatar loads decode a single bitmap at a fixed 100x100 size and cache both source and resized
 * data on disk.
 */
package com.rentaria.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rentaria.R;
import com.xiaweizi.cornerslibrary.CornerConfig;
import com.xiaweizi.cornerslibrary.RoundedTransformation;

public class ImageManager {


    public static final String ANDROID_RESOURCE = "android.resource://";
    public static final String FOREWARD_SLASH = "/";
    private Context mContext;

    //上下文的初始化
    public ImageManager(Context context) {
        mContext = context;
    }

    /* 图片 资源文件 */
    public Uri resourceIdToUri(int resourceId) {
        return Uri.parse(ANDROID_RESOURCE + mContext.getPackageName() + FOREWARD_SLASH + resourceId);
    }

    /* 根据性别 对应 头像 加载 图片 */
    private static final int SEX_MAN = 1;
    private static final int SEX_WOMAN = 2;
    private static final int SEX_UNKNOW = 3;

    /**
     *  加载  医生  头像
     * @param context
     * @param url
     * @param imageView
     * @param sex
     */
    public static void loadUrlImageDoc(Context context, String url, ImageView imageView, String sex) {
        int sexNumber = SEX_UNKNOW;
        // The sex string is compared with the localized R.string.boy and R.string.girl texts. An
        // empty string or any other value falls through to the unisex placeholder.
        if (!TextUtils.isEmpty(sex) && sex.equals(context.getString(R.string.boy))) {
            sexNumber = SEX_MAN;
        } else if (!TextUtils.isEmpty(sex) && sex.equals(context.getString(R.string.girl))) {
            sexNumber = SEX_WOMAN;
        }
        /**
         *  默认异常错误  头像展示
         */
        int placeholderResId = (sexNumber == SEX_MAN) ? R.mipmap.default_doc_man :
                (sexNumber == SEX_WOMAN) ? R.mipmap.default_doc_weman : R.mipmap.default_header_unsex;

        // asBitmap decodes a single frame, and the image is decoded at 100x100 px whatever the view
        // size.
        Glide.with(context).load(url)
                .asBitmap()
                .placeholder(placeholderResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(OVERRIDE_WIDTH,OVERRIDE_HEIGHT)
                .into(imageView);
    }

    /**
     *  加载   用户  头像
     * @param context
     * @param url
     * @param imageView
     * @param sex
     */
    public static void loadUrlImageUser(Context context, String url, ImageView imageView, String sex) {
        // Uses the same gender matching as loadUrlImageDoc, but picks the user placeholders
        // instead of the doctor ones.
        int sexNumber = SEX_UNKNOW;
        if (!TextUtils.isEmpty(sex) && sex.equals(context.getString(R.string.boy))) {
            sexNumber = SEX_MAN;
        } else if (!TextUtils.isEmpty(sex) && sex.equals(context.getString(R.string.girl))) {
            sexNumber = SEX_WOMAN;
        }
        /**
         *  默认异常错误  头像展示
         */
        int placeholderResId = (sexNumber == SEX_MAN) ? R.mipmap.default_user_man :
                (sexNumber == SEX_WOMAN) ? R.mipmap.default_user_weman : R.mipmap.default_header_unsex;

        Glide.with(context).load(url)
                .asBitmap()
                .placeholder(placeholderResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(OVERRIDE_WIDTH,OVERRIDE_HEIGHT)
                .into(imageView);
    }

    /**
     *  加载  详情  图片
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadImageDetail(Context context,String url,ImageView imageView,int placeHole){
        // There is no override here, so the image is sized to the view and center-cropped to fill
        // it rather than fixed at 100x100.
        Glide.with(context).load(url)
                .asBitmap()
                .placeholder(placeHole)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * The fixed decode size shared by all avatar loaders; changing it changes the resolution of
     * every avatar in the class.
     */
    private static final int OVERRIDE_WIDTH = 100;
    private static final int OVERRIDE_HEIGHT = 100;



    /**
     *    加载  头像  001
     * @param context
     * @param resResid
     * @param imageView
     * @param placeholderResId
     */
    public static void loadUrlHead(Context context, int resResid, ImageView imageView,int placeholderResId) {
        // Loads from a resource id instead of a URL; otherwise it matches the String overload
        // below.
        Glide.with(context)
                .load(resResid)
                .asBitmap()
                .placeholder(placeholderResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(OVERRIDE_WIDTH,OVERRIDE_HEIGHT)
                .into(imageView);
    }

    /**
     *    加载  头像  002
     * @param context
     * @param url
     * @param imageView
     * @param placeholderResId
     */
    public static void loadUrlHead(Context context, String url,ImageView imageView,int placeholderResId){
        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(placeholderResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(OVERRIDE_WIDTH,OVERRIDE_HEIGHT)
                .into(imageView);
    }

    /**
     *  获取视频 1 秒处的图片帧   Uri
     * @param context
     * @return
     */
    public static Drawable getThumbnail(Context context, int resId) {
        // Builds the same android.resource URI as resourceIdToUri, because this static method has
        // no instance Context to call it with.
        Uri uri = Uri.parse(ANDROID_RESOURCE + context.getPackageName() + FOREWARD_SLASH + resId);
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap bitmap;
        // The finally block releases the retriever even when setDataSource or getFrameAtTime
        // throws. Errors from release itself are swallowed so that they do not replace the
        // original exception.
        try {
            media.setDataSource(context, uri);
            // 1,000,000 µs is 1 s: the nearest sync frame at or before that time.
            bitmap = media.getFrameAtTime(1000000, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC); // unit in microsecond
        } finally {
            try {
                media.release();
            } catch (Exception ignored) {
            }
        }
        // getFrameAtTime can return null, in which case the returned drawable wraps no bitmap.
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     *  设置  图片
     * @param context
     * @param id
     * @return
     */
    public static SpannableString setSpan(Context context,int id){
        // The text "pics" only gives the span something to cover. The ImageSpan spans all four
        // characters, so the drawable replaces the whole string when shown.
        SpannableString content = new SpannableString("pics");
        Drawable drawable = context.getResources().getDrawable(id);
        // An ImageSpan draws its drawable within these bounds, so without them it would draw at
        // zero size; here the bounds are the drawable's intrinsic size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawable,ImageSpan.ALIGN_BASELINE);
        // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the start joins the span, while text
        // inserted at the end stays outside it.
        content.setSpan(imageSpan, 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return content;
    }

    /**
     *   工具类 （圆角）
     * @param context
     * @param url
     * @param target
     * @param cornerType
     * @param radius
     * @param emptryResourceId
     */
    public static void loadRadius(Context context, String url, ImageView target, CornerConfig.CornerType cornerType , int radius, int emptryResourceId){
        // The corner type and radius go into a CornerConfig that RoundedTransformation applies.
        // This path does not call asBitmap or override, so Glide decodes with its defaults before
        // rounding.
        CornerConfig cornerConfig = new CornerConfig();
        cornerConfig.setCornerType(cornerType);
        cornerConfig.setRadius(radius);
        RoundedTransformation transformation = new RoundedTransformation(context, cornerConfig);
        Glide.with(context).load(url).placeholder(emptryResourceId).transform(transformation).diskCacheStrategy(DiskCacheStrategy.ALL).into(target);
    }

}
