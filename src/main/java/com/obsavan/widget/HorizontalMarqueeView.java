/*
 * Reuses MarqueeView's timing and flipping and only swaps the animations: the new item enters from
 * one width to the right, and the old one leaves one width to the left.
 */
package com.obsavan.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 横向滚动的跑马灯：条目从右侧滑入、向左滑出
 */
public class HorizontalMarqueeView extends MarqueeView {

    public HorizontalMarqueeView(Context context) {
        this(context, null);
    }

    public HorizontalMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(slide(1, 0, 0, 0));
        setOutAnimation(slide(0, -1, 0, 0));
    }
}
