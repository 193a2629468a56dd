/*
 * Extends ViewFlipper with a fixed flip interval and slide animations built by slide. It also
 * guards startFlipping so that a flipper with a single child never animates. Subclasses change
 * only the in and out animations, as the horizontal variant does.
 */
package com.obsavan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 竖向滚动的跑马灯：setViews放入条目后，每隔几秒向上滚出一条
 */
public class MarqueeView extends ViewFlipper {
    /**
     * Each item stays on screen for 3000 ms, and every slide takes 500 ms.
     */
    protected static final int INTERVAL = 3000;
    protected static final int DURATION = 500;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        // The incoming item starts one of its own heights below and slides up to its place, while
        // the outgoing one moves up by one height.
        setInAnimation(slide(0, 0, 1, 0));
        setOutAnimation(slide(0, 0, 0, -1));
    }

    /**
     * 以相对自身大小的比例移动的动画
     */
    protected static Animation slide(float fromX, float toX, float fromY, float toY) {
        // RELATIVE_TO_SELF makes the values fractions of the view's own size, so 1 means one full
        // width or height whatever the size is.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }

    /**
     * 设置滚动的条目，多于一条时开始滚动
     */
    public void setViews(List<View> views) {
        // A null list is ignored, and the current flipping state is left unchanged.
        if (views == null) return;
        for (View view : views) {
            // Views that already have a parent are skipped, including ones already in this
            // flipper, so repeating the same list adds no duplicates; existing children are never
            // removed.
            if (view.getParent() == null) {
                addView(view);
            }
        }
        // With zero or one child the flipper is stopped, so a single item stays still.
        if (getChildCount() > 1) {
            startFlipping();
        } else {
            stopFlipping();
        }
    }

    /**
     * 只有多于一条时才滚动
     */
    @Override
    public void startFlipping() {
        // The guard also covers direct callers, such as an auto-start, when one item or none is
        // present.
        if (getChildCount() > 1) {
            super.startFlipping();
        }
    }
}
