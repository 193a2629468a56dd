/*
 * Tells whether a RecyclerView has scrolled to its bottom, by comparing its scroll offset plus
 * visible extent with the total scroll range.
 */
package com.utils;

import android.support.v7.widget.RecyclerView;

/**
 * 用于RecyclerView滑动事件使用的相关方法
 */

public class RecyclerViewUtils {
    /**
     * 判断RecyclerView是否底部
     * @param recycler
     * @return
     */
    public static boolean onBottom(RecyclerView recycler) {
        if (recycler == null) {
            return false;
        }
        //判断RecyclerView是否到底
        int mCurrentOffset = recycler.computeVerticalScrollOffset() + recycler.computeVerticalScrollExtent();
        int range = recycler.computeVerticalScrollRange();
        // With offset 900 and extent 100 against a range of 1000 this is true; content shorter
        // than the view is also true.
        if (mCurrentOffset >= range) {
            return true;
        }
        return false;
    }
}
