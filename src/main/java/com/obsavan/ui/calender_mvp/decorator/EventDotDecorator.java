package com.obsavan.ui.calender_mvp.decorator;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.i;
import com.prolificinteractive.materialcalendarview.j;

import java.util.Collection;
import java.util.HashSet;

/**
 * 在指定日期下方画出彩色圆点
 */
public class EventDotDecorator implements i {

    private int color;
    private HashSet<CalendarDay> dates;

    /**
     * The dates are copied into a HashSet, so later changes to the caller's collection are not
     * seen and lookups use CalendarDay equality.
     */
    public EventDotDecorator(int color, Collection<CalendarDay> dates) {
        this.color = color;
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean a(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void a(j view) {
        view.a(new com.prolificinteractive.materialcalendarview.b.a_2(5.0F, color));
    }
}
