package com.obsavan.ui.calender_mvp.decorator;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.obsavan.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.i;
import com.prolificinteractive.materialcalendarview.j;

/**
 * 用于日历的当天拓展
 */

public class TodayDecorator implements i {
    private CalendarDay today;
    private final Drawable circle;

    public TodayDecorator(Context context) {
        // today is fixed once, at construction, from CalendarDay.a(). Later calls compare against
        // this same value, and a null value matches no day.
        today = CalendarDay.a();
        circle = context.getResources().getDrawable(R.drawable.calender_circle_transparent_solid_unchecked);
    }

    @Override
    public boolean a(CalendarDay day) {
        return today != null && day.equals(today);
    }

    @Override
    public void a(j view) {
        view.a(circle);
    }
}
