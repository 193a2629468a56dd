/*
 * VideoView whose measuring ignores the video's own size and aspect ratio and takes whatever size
 * the parent's specs allow.
 */
package com.obsavan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 铺满父布局的VideoView（不按视频比例留边），用于启动页和引导页的视频
 */
public class VideoViewCus extends VideoView {

    public VideoViewCus(Context context) {
        super(context);
    }

    public VideoViewCus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoViewCus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 yields the spec size for EXACTLY and AT_MOST and 0 for
        // UNSPECIFIED, so the view fills what the parent offers.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
