/*
 * Applies to every calendar day, because shouldDecorate always returns true. Each day gets the
 * app's selection drawable and a pale dot of radius 5 beneath it.
 */
package com.obsavan.ui.calender_mvp.decorator;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.obsavan.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * 重写日历的变色方法
 */
public class SelectorDecorator implements DayViewDecorator {

    private final Drawable selector;
    private Activity activity;

    public SelectorDecorator(Activity activity) {
        this.activity = activity;
        // The drawable is loaded once and shared by every decorated day. The activity is kept so
        // each decorate call can read the dot colour from its resources.
        selector = activity.getResources().getDrawable(R.drawable.calender_default_selector);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(selector);
        view.addSpan(new com.prolificinteractive.materialcalendarview.spans.DotSpan(5.0F, activity.getResources().getColor(R.color.color_white_f0f0f0)));
    }
}
