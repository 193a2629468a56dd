/*
 * Adds nothing to NestedScrollView. Its three constructors only pass their arguments through, so
 * scroll reporting comes from the inherited setOnScrollChangeListener.
 */
package com.obsavan.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * 可监听滚动位置的ScrollView：通过setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener)报告滚动
 */
public class ObservableScrollView extends NestedScrollView {

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
