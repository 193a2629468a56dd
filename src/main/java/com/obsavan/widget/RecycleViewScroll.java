/*
 * RecyclerView meant to sit inside a scrolling parent. Each constructor switches nested scrolling
 * off so the outer view does the scrolling, and onMeasure lets the list take the full height of
 * its items.
 */
package com.obsavan.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 嵌套在ScrollView中使用的RecyclerView：高度随全部条目展开，由外层滚动
 */
public class RecycleViewScroll extends RecyclerView {

    public RecycleViewScroll(Context context) {
        super(context);
        setNestedScrollingEnabled(false);
    }

    public RecycleViewScroll(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    public RecycleViewScroll(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // 以最大可用高度测量，使所有条目都被布局出来
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
