package com.obsavan.ui.calender_mvp.decorator;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.obsavan.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * 用于日历的当天拓展
 */

public class TodayDecorator implements DayViewDecorator {
    private CalendarDay today;
    private final Drawable circle;

    public TodayDecorator(Context context) {
        // today is fixed once, at construction, from CalendarDay.today(). Later calls compare against
        // this same value, and a null value matches no day.
        today = CalendarDay.today();
        circle = context.getResources().getDrawable(R.drawable.calender_circle_transparent_solid_unchecked);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return today != null && day.equals(today);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(circle);
    }
}
