/*
 * Both touch entry points delegate to ViewPager and turn an IllegalArgumentException into a false
 * return, so that event counts as unhandled. Any other exception still propagates.
 */
package com.obsavan.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览用的ViewPager：页内图片多点缩放时，ViewPager处理触摸可能因手指索引失效而抛出
 * IllegalArgumentException，这里忽略该次事件，不让浏览页崩溃
 */
public class MultiTouchViewPager extends ViewPager {

    public MultiTouchViewPager(Context context) {
        super(context);
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means the pager does not intercept, so the child keeps receiving the
            // gesture.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False tells the parent this event was not consumed; later events still arrive
            // normally.
            return false;
        }
    }
}
